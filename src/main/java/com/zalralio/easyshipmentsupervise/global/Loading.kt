package com.zalralio.easyshipmentsupervise.global

import android.content.Context

import androidx.appcompat.app.AppCompatDialog

import com.zalralio.easyshipmentsupervise.R

/**
 * Keeps one shared dialog; calling show again closes the one shown before, so hide closes the only
 * one.
 */
object Loading {

    private var dialog: AppCompatDialog? = null

    fun show(context: Context) {
        hide()
        AppCompatDialog(context, R.style.YchDialog).apply {
            dialog = this
            setContentView(R.layout.layout_loading)
            setCanceledOnTouchOutside(false)
            // The user cannot dismiss it, so each show needs a matching hide.
            setCancelable(false)
            show()
        }
    }

    fun hide() {
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

}
