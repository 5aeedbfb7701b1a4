// Stand-in for PhotoView's PhotoView: an ImageView that reports taps on its photo (no zoom).
package com.github.chrisbanes.photoview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

class PhotoView(context: Context) : AppCompatImageView(context) {
    private var photoTapListener: OnPhotoTapListener? = null

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val rect = photoRect() ?: return false
            if (!rect.contains(e.x, e.y)) return false
            photoTapListener?.onPhotoTap(this@PhotoView, (e.x - rect.left) / rect.width(), (e.y - rect.top) / rect.height())
            return true
        }
    })

    fun setOnPhotoTapListener(listener: OnPhotoTapListener) {
        photoTapListener = listener
    }

    /** Where the photo is drawn in this view, or the whole view for a drawable with no size. */
    private fun photoRect(): RectF? {
        val d = drawable ?: return null
        if (d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return RectF(0f, 0f, width.toFloat(), height.toFloat())
        val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        imageMatrix.mapRect(rect)
        rect.offset(paddingLeft.toFloat(), paddingTop.toFloat())
        return rect
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent) = detector.onTouchEvent(event)
}
