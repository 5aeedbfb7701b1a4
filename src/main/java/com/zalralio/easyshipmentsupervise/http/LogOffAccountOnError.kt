/*
 * Reports any failure of the log-off request as onNext(false) and ignores the throwable itself.
 */
package com.zalralio.easyshipmentsupervise.http

class LogOffAccountOnError(private val onNext: (Boolean) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(false)
    }
}
