/*
 * Shows a video's frame at the one-second mark as a center-cropped cover in an ImageView, loading
 * the url through Glide bound to the given context.
 */
package com.zalralio.easyshipmentsupervise.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object GlideUtil {
    /**
     * 加载视频第一秒的画面作为封面
     */
    fun loadCover(imageView: ImageView, url: String, context: Context) {
        // Glide's frame() takes microseconds, so 1000000 selects the frame at 1 s; these options
        // are set as the request manager's defaults rather than on this one load.
        Glide.with(context)
            .setDefaultRequestOptions(RequestOptions().frame(1000000).centerCrop())
            .load(url)
            .into(imageView)
    }
}
