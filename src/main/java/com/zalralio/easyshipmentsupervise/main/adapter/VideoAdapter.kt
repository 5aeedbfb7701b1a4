/*
 * Shows picked video covers followed by an add tile, with the row count capped at MAX. The item
 * type picks the layout, and binding loads a cover through GlideUtil only for photo rows. A tap on
 * a row reports its position to onItemClickListener. The remove view deletes that entry from the
 * shared data list and redraws every row.
 */
package com.zalralio.easyshipmentsupervise.main.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.OnItemClickListener
import com.zalralio.easyshipmentsupervise.util.GlideUtil

class VideoAdapter(val context: Context, val data: MutableList<String>) :
    RecyclerView.Adapter<VideoAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null

    /**
     * The add tile sits one past the last entry unless that slot equals MAX. With MAX 1, empty
     * data makes position 0 the add tile, and one entry makes position 0 a photo.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == data.size && position != MAX) TYPE_ADD else TYPE_PHOTO
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == TYPE_ADD) {
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_add, parent, false))
        } else {
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.__picker_item_video, parent, false))
        }
    }

    /**
     * The count is the data size plus one for the add tile, never above MAX. With MAX 1 it is
     * always 1: size 0 gives 1, and size 1 or more is capped to 1.
     */
    override fun getItemCount(): Int {
        return if (data.size + 1 > MAX) MAX else data.size + 1
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        if (getItemViewType(position) == TYPE_PHOTO) {
            GlideUtil.loadCover(holder.ivPhoto, data[position], context)
        }
        holder.itemView.setOnClickListener {
            if (null != onItemClickListener) {
                onItemClickListener?.onItemClick(position)
            }
        }
        // Removal uses the position captured at bind time, and the full redraw rebinds every row
        // so later clicks see updated positions. The safe call adds no listener when the inflated
        // layout has no view with that id.
        holder.vSelected?.setOnClickListener {
            data.removeAt(position)
            notifyDataSetChanged()
        }
    }

    companion object{
        val TYPE_ADD = 1
        val TYPE_PHOTO = 2
        val MAX = 1
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPhoto = itemView.findViewById<ImageView>(R.id.iv_photo)
        val vSelected: ImageView? = itemView.findViewById(R.id.v_selected)
    }
}
