/*
 * Shows a list of image URLs, loading each through Glide into iv_photo. Tapping an image reports
 * its adapter position to onItemClickListener. Nothing here changes data.
 */
package com.zalralio.easyshipmentsupervise.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.OnItemClickListener

class PicAdapter(var context: Context, var data: MutableList<String>) : RecyclerView.Adapter<PicAdapter.ViewHolder>() {


    /**
     * 点击事件
     */
    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_media_pic, parent, false))
    }
    override fun getItemCount(): Int {
        // The count follows data directly, so an empty list shows no rows and no placeholder.
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val picUrl = data[position]
        Glide.with(context).load(picUrl).into(holder.iv_photo);
        // The listener is set on iv_photo rather than on itemView.
        holder.iv_photo.setOnClickListener {
            onItemClickListener?.onItemClick(position)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_photo: ImageView = itemView.findViewById(R.id.iv_photo)
    }

}
