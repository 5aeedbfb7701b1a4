/*
 * Gates a countdown on connectivity: offline, it shows the network-error toast and emits nothing;
 * online, it emits one true.
 */
package com.zalralio.easyshipmentsupervise.util

import com.blankj.utilcode.util.NetworkUtils
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.ychbase.app.toast

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 倒计时开始前检查网络，无网络时提示并结束
 */
internal object CountDownNetworkCheck : Function<Any, Observable<Boolean>> {
    override fun apply(trigger: Any): Observable<Boolean> {
        if (!NetworkUtils.isConnected()) {
            toast(R.string.network_error)
            // An empty stream completes with no items, so no countdown starts after it.
            return Observable.empty()
        }
        return Observable.just(true)
    }
}
