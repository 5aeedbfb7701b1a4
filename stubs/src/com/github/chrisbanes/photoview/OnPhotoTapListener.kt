// Stand-in for PhotoView's OnPhotoTapListener: a tap on the photo, at x and y relative to its size (0-1).
package com.github.chrisbanes.photoview

import android.widget.ImageView

fun interface OnPhotoTapListener {
    fun onPhotoTap(view: ImageView, x: Float, y: Float)
}
