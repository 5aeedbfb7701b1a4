/*
 * Provides app-wide helpers built on the application from Utils.getApp(): toasts that may be
 * called from any thread, string and color resource lookups, and info and error logging.
 */
package com.zalralio.ychbase.app

import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils

/**
 * 任意线程可调用的提示
 */
fun toast(msg: String) {
    // Off the main thread the call posts itself to the UI thread through ThreadUtils, and on that
    // run it takes this branch.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show()
    } else {
        ThreadUtils.runOnUiThread { toast(msg) }
    }
}

/**
 * Resolves the string resource before showing it.
 */
fun toast(@StringRes id: Int) = toast(string(id))

@JvmName("toastText")
fun String.toast() = toast(this)

fun string(@StringRes id: Int): String = Utils.getApp().getString(id)

fun color(@ColorRes id: Int): Int = ContextCompat.getColor(Utils.getApp(), id)

fun iLog(tag: String, msg: String) {
    Log.i(tag, msg)
}

fun eLog(tag: String, msg: String) {
    Log.e(tag, msg)
}
