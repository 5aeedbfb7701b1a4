/*
 * Turns view clicks into RxBinding subscriptions that run a callback, and drives a
 * verification-code countdown on a TextView. The countdown passes one Unit through
 * CountDownNetworkCheck and then CountDownStart, delivers every item on the main thread to
 * CountDownTextUpdater, and hands the result to CountDownSubscriber together with the shared
 * countDown ref, which destroyCountDown later cancels and clears.
 */
package com.zalralio.easyshipmentsupervise.util

import android.view.View
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.jvm.internal.Ref
import org.reactivestreams.Subscription

/**
 * 点击事件与验证码倒计时
 */
object RxBus {
    /**
     * Shared holder for the running countdown's Subscription; only CountDownSubscriber and
     * destroyCountDown touch it here.
     */
    private val countDown = Ref.ObjectRef<Subscription?>()

    fun clicks(view: View, action: () -> Unit) {
        RxView.clicks(view).subscribe { action() }
    }

    /**
     * The JVM name keeps this extension apart from the two-argument clicks on the JVM.
     */
    @JvmName("viewClicks")
    fun View.clicks(action: () -> Unit) = clicks(this, action)

    /**
     * 有网络时禁用按钮并开始60秒倒计时，结束后恢复
     */
    fun countDown(view: TextView) {
        // Items move to the main thread before the text updater runs, and the LATEST strategy
        // keeps only the newest item when the subscriber falls behind.
        Observable.just(Unit)
            .flatMap(CountDownNetworkCheck)
            .flatMap(CountDownStart(view) {})
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(CountDownTextUpdater(view))
            .toFlowable(BackpressureStrategy.LATEST)
            .subscribe(CountDownSubscriber(view, countDown))
    }

    /**
     * Cancels any running countdown; a second call or a call with none running does nothing.
     */
    fun destroyCountDown() {
        countDown.element?.cancel()
        // Clearing the ref keeps a later cancel from hitting an already finished subscription.
        countDown.element = null
    }
}
