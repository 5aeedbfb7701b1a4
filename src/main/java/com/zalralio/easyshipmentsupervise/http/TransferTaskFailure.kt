/*
 * Error callback: any Throwable is reported to onNext as false.
 */
package com.zalralio.easyshipmentsupervise.http

class TransferTaskFailure(private val onNext: (isSuccess: Boolean) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(false)
    }
}
