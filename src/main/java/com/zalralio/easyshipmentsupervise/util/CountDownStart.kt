/*
 * Starts a 60-second countdown on a text view: it disables the view and shows the hint for 60 at
 * once, then returns the stream of remaining seconds.
 */
package com.zalralio.easyshipmentsupervise.util

import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.ychbase.app.string

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * 禁用按钮并开始60秒倒计时，发出剩余秒数
 */
internal class CountDownStart(
    private val view: TextView,
    private val listener: (Long) -> Unit
) : Function<Boolean, Observable<Long>> {
    override fun apply(connected: Boolean): Observable<Long> {
        RxView.enabled(view)
            .accept(false)
        RxTextView.text(view).accept(
            string(R.string.count_down_hint)
                .format(60L)
        )
        // Emits ticks 0 to 59 on the io scheduler; each becomes 1 to 60 elapsed seconds for the
        // listener, and 60 minus that is emitted, e.g. tick 0 gives 59, tick 59 gives 0.
        return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
            .take(60)
            .map {
                val temp = it + 1
                listener(temp)
                60 - temp
            }
    }
}
