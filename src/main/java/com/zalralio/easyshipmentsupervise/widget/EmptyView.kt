/*
 * Builds the empty-state view in code instead of from a layout: a frame holding one gray, centered
 * text view that fills it and shows desc. The desc setter writes through to that text view once
 * createView has run. Before then only the stored value changes, and createView applies it when
 * the view is built.
 */
package com.zalralio.easyshipmentsupervise.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.banzhi.statusmanager.interfaces.ViewLoader
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.ychbase.app.string

class EmptyView : ViewLoader {

    //描述文字
    var desc: String = string(R.string.empty_hint)
        set(value) {
            tvDesc?.text = value
            field = value
        }

    //图标
    var icon: Int = R.mipmap.kong
        set(value) {
            ivIcon?.setImageResource(value)
            field = value
        }

    private var tvDesc: AppCompatTextView? = null
    private var ivIcon: AppCompatImageView? = null

    override fun createView(): View {
        val view = FrameLayout(context)
        view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)

        val textView = AppCompatTextView(context)
        textView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textView.gravity = Gravity.CENTER
        textView.setTextColor(Color.GRAY)
        // The textSize property is in scaled pixels, so this is 16sp.
        textView.textSize = 16F
        textView.text = desc
        // Kept so that later desc changes reach the text on screen.
        tvDesc = textView
        view.addView(textView)
        return view
    }

    constructor(context: Context) : super(context)
}
