/*
 * Error handler for the SMS code check: any throwable reports false.
 */
package com.zalralio.easyshipmentsupervise.http

class CheckSmsCodeOnError(private val onNext: (Boolean) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(false)
    }
}
