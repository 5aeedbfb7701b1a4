/*
 * Shows a list of Media as a RecyclerView of thumbnails and picks one of two row layouts from each
 * item's type field. getItemViewType chooses the layout, and onCreateViewHolder inflates the
 * matching holder. onBindViewHolder works out the type again for the same position, loads the
 * image and sets up its click. Taps on a picture are reported to onItemClickListener by position,
 * while taps on a video open VideoActivity directly.
 */
package com.zalralio.easyshipmentsupervise.main.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.OnItemClickListener
import com.zalralio.easyshipmentsupervise.global.VideoActivity
import com.zalralio.easyshipmentsupervise.model.Media
import com.zalralio.easyshipmentsupervise.util.GlideUtil

class MediaAdapter(
        var context: Context,
        var data: List<Media>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Optional; while it is null, taps on picture rows do nothing. Video rows never use it.
     */
    var onItemClickListener: OnItemClickListener? = null

    /**
     * These are adapter view-type codes, separate from Media.type values: TYPE_PIC is 0, while
     * picture media carry type 1.
     */
    companion object {
        val TYPE_PIC = 0
        val TYPE_VIDEO = 1
    }

    override fun getItemViewType(position: Int): Int {
        // Only type 1 counts as a picture; any other value, for example 0 or 2, uses the video
        // layout.
        return if (data[position].type == 1) TYPE_PIC else TYPE_VIDEO
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_PIC) {
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_media_pic, parent, false)
            return PicViewHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_media_video, parent, false)
            return VideoViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, position: Int) {
        val media = data[position]
        // Calls getItemViewType again so that the cast below matches the holder created for this
        // position.
        if (getItemViewType(position) == TYPE_PIC) {
            val holder = mHolder as PicViewHolder
            Glide.with(context).load(media.url).into(holder.iv_photo)
            holder.iv_photo.setOnClickListener {
                // Sends the position captured when this row was bound.
                onItemClickListener?.onItemClick(position)
            }
        } else {
            val holder = mHolder as VideoViewHolder
            // Video rows show a cover loaded through GlideUtil from the media url instead of
            // loading the url as a plain image.
            GlideUtil.loadCover(holder.iv_video, media.url,context)
            holder.iv_video.setOnClickListener {
                val bundle = Bundle()
                // The address travels under the key "url", so the screen being opened has to read
                // that same key.
                bundle.putString("url", media.url)
                ActivityUtils.startActivity(bundle, VideoActivity::class.java)
            }
        }
    }

    inner class PicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_photo: ImageView = itemView.findViewById(R.id.iv_photo)
    }

    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_video: ImageView = itemView.findViewById(R.id.iv_video)
    }
}
