// Stand-in for EasyPhotos' SelectCallback (com.huantansheng.easyphotos.callback), 2.x form.
package com.huantansheng.easyphotos.callback

import com.huantansheng.easyphotos.models.album.entity.Photo

abstract class SelectCallback {
    abstract fun onResult(photos: ArrayList<Photo>?, paths: ArrayList<String>?, isOriginal: Boolean)
}
