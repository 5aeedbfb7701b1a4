/*
 * Reactive Streams subscriber that drives a countdown text view: it disables the view on
 * subscribe, shows each count in the hint, and on completion re-enables it with the re-get text.
 */
package com.zalralio.easyshipmentsupervise.util

import android.widget.TextView

import com.zalralio.easyshipmentsupervise.R
import com.zalralio.ychbase.app.eLog
import com.zalralio.ychbase.app.string

import kotlin.jvm.internal.Ref

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class CountDownSubscriber(
    private val view: TextView,
    private val subscription: Ref.ObjectRef<Subscription?>
) : Subscriber<Long> {
    override fun onSubscribe(s: Subscription) {
        view.isEnabled = false
        // The subscription goes into the caller's shared ref so it can be cancelled from outside;
        // requesting Long.MAX_VALUE lifts backpressure.
        subscription.element = s
        subscription.element?.request(Long.MAX_VALUE)
    }

    override fun onNext(t: Long?) {
        view.text = string(R.string.count_down_hint)
            .format(t)
    }

    override fun onComplete() {
        view.isEnabled = true
        view.text = string(R.string.re_get)
        subscription.element?.cancel()
    }

    override fun onError(t: Throwable?) {
        t?.printStackTrace()
        eLog("RxBus", t?.message.toString())
    }
}
