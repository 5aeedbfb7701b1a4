// Stand-in for EasyPhotos' Photo (com.huantansheng.easyphotos.models.album.entity).
package com.huantansheng.easyphotos.models.album.entity

import android.net.Uri

/**
 * One picked item. path is the content uri string from Android Q on, a readable file path before;
 * cropPath is the cropped image's file path, empty when not cropped.
 */
data class Photo(
    val name: String,
    val uri: Uri,
    val path: String,
    val type: String,
    val size: Long,
    var cropPath: String = ""
)
