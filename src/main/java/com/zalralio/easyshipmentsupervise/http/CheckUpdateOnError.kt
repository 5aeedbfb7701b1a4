package com.zalralio.easyshipmentsupervise.http

/**
 * Any failure yields null, so callers treat it as no update information.
 */
class CheckUpdateOnError(private val onNext: (Any?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
