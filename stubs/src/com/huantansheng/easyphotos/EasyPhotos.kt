// Stand-in for EasyPhotos (com.github.HuanTanSheng:EasyPhotos, fork with crop): the album entry point.
package com.huantansheng.easyphotos

import android.app.Activity
import com.huantansheng.easyphotos.builder.AlbumBuilder
import com.huantansheng.easyphotos.engine.ImageEngine

object EasyPhotos {
    /** The album is the system picker: it has no camera button and draws no thumbnails itself. */
    @JvmStatic
    fun createAlbum(activity: Activity, isShowCamera: Boolean, imageEngine: ImageEngine) =
        AlbumBuilder(activity)
}
