/*
 * Base activity that, on creation, paints the status bar white with dark text when the subclass
 * sets isDark, and the primary colour otherwise. isLoading shows or hides the shared Loading
 * dialog, and launch runs a suspend block in GlobalScope, handing any Exception to an optional
 * handler.
 */
package com.zalralio.easyshipmentsupervise.global

import android.graphics.Color
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.util.StatusBarUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setColor(
            this,
            if (isDark) Color.parseColor("#FFFFFF") else resources.getColor(R.color.colorPrimary)
        )
        StatusBarUtils.setTextDark(this, isDark)
    }

    abstract var isDark: Boolean

    /**
     * Posts to runOnUiThread so that code running in a launch coroutine, off the main thread, can
     * still toggle the dialog.
     */
    open fun isLoading(isShow: Boolean) {
        runOnUiThread {
            if (isShow) {
                Loading.show(this)
            } else {
                Loading.hide()
            }
        }
    }

    fun launch(block: suspend () -> Unit): Job = launch(block, null)

    //异常交给 onCatch 处理，未传入时直接忽略
    fun launch(block: suspend () -> Unit, onCatch: (suspend (e: Exception) -> Unit)?): Job =
        GlobalScope.launch {
            try {
                block()
            } catch (e: Exception) {
                onCatch?.invoke(e)
            }
        }
}
