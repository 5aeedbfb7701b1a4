/*
 * Shows image paths or URLs from data in cells, with one add cell at the end while fewer than MAX
 * images exist. Each cell reports its position to onItemClickListener. A photo's v_selected view
 * removes that entry from data and redraws the whole list.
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

class PhotoAdapter(val context: Context, val data: MutableList<String>) : RecyclerView.Adapter<PhotoAdapter.ViewHolder>() {

    companion object {
        val TYPE_ADD = 1
        val TYPE_PHOTO = 2
        val MAX = 9
    }

    /**
     * The add cell sits just past the last photo. With 3 photos, position 3 is TYPE_ADD. With 9
     * photos, the MAX check keeps any position 9 a photo.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == data.size && position != MAX) {
            TYPE_ADD
        } else {
            TYPE_PHOTO
        }
    }

    /**
     * 点击事件
     */
    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == TYPE_ADD) {
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_add, parent, false))
        } else {
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.__picker_item_photo, parent, false))
        }
    }

    override fun getItemCount(): Int {
        // One extra slot for the add cell, capped at MAX. 3 photos give 4 items, and 8 or more
        // give 9.
        return if ((data.size + 1) > MAX) {
            MAX
        } else {
            (data.size + 1)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The add cell's position equals data.size, so only photo cells may index data.
        if (getItemViewType(position) == TYPE_PHOTO) {
            Glide.with(context)
                .load(data[position])
                .thumbnail(0.1f)
                .into(holder.ivPhoto!!)
        }

        // For the add cell the reported position equals data.size, so the listener can tell it
        // from a photo.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(position)
        }

        holder.vSelected?.setOnClickListener {
            // notifyDataSetChanged rebinds every cell, so the positions captured in these
            // listeners match data again after the removal.
            data.removeAt(position)
            notifyDataSetChanged()
        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Nullable because findViewById returns null when the inflated layout has no such id.
         */
        val ivPhoto: ImageView? = itemView.findViewById(R.id.iv_photo)
        val vSelected: ImageView? = itemView.findViewById(R.id.v_selected)
    }

}
