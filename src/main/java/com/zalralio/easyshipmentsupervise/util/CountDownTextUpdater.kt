/*
 * Renders each remaining-seconds value onto a view, so a stream counting down to 0, as
 * CountDownStart emits, ends with the view usable again.
 */
package com.zalralio.easyshipmentsupervise.util

import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.ychbase.app.string

import io.reactivex.functions.Consumer

/**
 * 根据剩余秒数更新按钮文字，倒计时结束时恢复可点击
 */
internal class CountDownTextUpdater(private val view: TextView) : Consumer<Long> {
    override fun accept(remaining: Long) {
        // Only 0 re-enables the view with the re-get text; every other value, negatives included,
        // keeps it disabled and shows that count.
        if (remaining == 0L) {
            RxView.enabled(view)
                .accept(true)
            RxTextView.text(view)
                .accept(string(R.string.re_get))
        } else {
            RxView.enabled(view)
                .accept(false)
            RxTextView.text(view)
                .accept(string(R.string.count_down_hint).format(remaining))
        }
    }
}
