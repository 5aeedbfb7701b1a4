/*
 * Full-screen image viewer that takes a list of strings from the KEY_DATA extra and a start index
 * from KEY_POSITION, and pages through them with a ViewPager. Each page is a zoomable PhotoView
 * filled by Glide, and tapping a photo closes the activity.
 */
package com.zalralio.easyshipmentsupervise.global

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.zalralio.easyshipmentsupervise.R

import kotlinx.android.synthetic.main.activity_photo_view.*

class PhotoViewActivity : BaseActivity() {

    // Lazy, so the extras are first read in onCreate; a missing bundle or list throws there.
    private val data by lazy { intent.extras!!.getStringArrayList(KEY_DATA)!! }
    private val position by lazy { intent.extras!!.getInt(KEY_POSITION, 0) }
    override var isDark = false

    companion object {
        const val KEY_DATA = "key_data"
        const val KEY_POSITION = "key_POSITION"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_view)
        view_pager.adapter = SamplePagerAdapter()
        // Passing false jumps to the start page without a scroll animation.
        view_pager.setCurrentItem(position, false)
    }

    inner class SamplePagerAdapter : PagerAdapter() {

        override fun getCount() = data.size

        override fun isViewFromObject(view: View, `object`: Any) = view == `object`

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val photoView = PhotoView(container.context)
            photoView.setOnPhotoTapListener { _, _, _ -> finish() }
            Glide.with(this@PhotoViewActivity).load(data[position]).into(photoView)
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return photoView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the same PhotoView that instantiateItem added and returned as the page key.
            container.removeView(`object` as View)
        }

    }

}
