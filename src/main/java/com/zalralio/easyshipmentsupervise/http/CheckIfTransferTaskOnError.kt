/*
 * Error handler for the transfer task check; every failure is passed on as null.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.CheckIfTransfer

class CheckIfTransferTaskOnError(private val onNext: (CheckIfTransfer?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
