/*
 * Error callback: whatever Throwable arrives, onNext receives false.
 */
package com.zalralio.easyshipmentsupervise.http

class ReadAllMessageFailure(private val onNext: (isSuccess: Boolean) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(false)
    }
}
