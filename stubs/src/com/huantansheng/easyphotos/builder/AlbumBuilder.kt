// Stand-in for EasyPhotos' AlbumBuilder (com.huantansheng.easyphotos): the album's settings.
package com.huantansheng.easyphotos.builder

import android.app.Activity
import android.content.Intent
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.ui.EasyPhotosActivity

class AlbumBuilder internal constructor(private val activity: Activity) {
    internal var count = 1
    internal var videoMaxSecond = 0
    internal var maxFileSize = 0L
    internal var filter = ""
    internal var crop = false
    internal var freeStyleCrop = false
    internal lateinit var callback: SelectCallback

    fun setCount(count: Int) = apply { this.count = count }

    /** The system picker offers no camera here. */
    fun enableSystemCamera(enable: Boolean) = this

    fun setVideoMaxSecond(seconds: Int) = apply { videoMaxSecond = seconds }

    fun setMaxFileSize(bytes: Long) = apply { maxFileSize = bytes }

    /** "video" picks videos; anything else picks images. */
    fun filter(type: String) = apply { filter = type }

    fun isCrop(crop: Boolean) = apply { this.crop = crop }

    fun setFreeStyleCropEnabled(enable: Boolean) = apply { freeStyleCrop = enable }

    /** The system picker already returns as soon as a single item is picked. */
    fun enableSingleCheckedBack(enable: Boolean) = this

    /** Opens the album; the callback gets the picked items once, unless the user cancels. */
    fun start(callback: SelectCallback) {
        if (count < 1) return // nothing left to pick
        this.callback = callback
        EasyPhotosActivity.pending = this
        activity.startActivity(Intent(activity, EasyPhotosActivity::class.java))
    }
}
