/*
 * Shows a list of strings as rows numbered from 1, each inflated from item_update_hint. The list
 * is read again on every bind, so changes to it appear only after the adapter is notified.
 */
package com.zalralio.easyshipmentsupervise.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.zalralio.easyshipmentsupervise.R

class UpdateHintAdapter(var context: Context, var data: List<String>) : RecyclerView.Adapter<UpdateHintAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_update_hint, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The number shown is the position plus one, so the first string reads "1." and the fifth
        // reads "5.".
        holder.tv_position.text = "${position + 1}."
        holder.tv_hint.text = data[position]
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_position = itemView.findViewById<AppCompatTextView>(R.id.tv_position)
        var tv_hint = itemView.findViewById<AppCompatTextView>(R.id.tv_hint)
    }
}
