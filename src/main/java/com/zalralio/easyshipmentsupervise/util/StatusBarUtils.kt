/*
 * Changes the status bar through the activity's window: sets its color, switches its icons between
 * dark and light, and lets content draw beneath a transparent bar.
 */
package com.zalralio.easyshipmentsupervise.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.annotation.ColorInt

/**
 * 状态栏颜色、文字颜色与沉浸
 */
object StatusBarUtils {
    fun setColor(activity: Activity, @ColorInt color: Int) {
        activity.window.statusBarColor = color
    }

    fun setTextDark(activity: Activity, dark: Boolean) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only exists from API 23 (M), so on older versions the
        // call does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = activity.window.decorView
        // Only the light-status-bar bit is set or cleared; every other flag on the decor view is
        // kept as it was.
        decor.systemUiVisibility = if (dark) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /** 内容延伸到透明的状态栏下 */
    fun fullScreen(activity: Activity) {
        val decor = activity.window.decorView
        // LAYOUT_FULLSCREEN draws content under the status bar, and LAYOUT_STABLE keeps the insets
        // steady while the bars show or hide.
        decor.systemUiVisibility = decor.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        activity.window.statusBarColor = Color.TRANSPARENT
    }
}
