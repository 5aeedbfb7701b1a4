/*
 * Error handler for the account check; every failure is passed on as a null response.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.CheckPhoneResponse

class CheckAccountOnError(private val onNext: (CheckPhoneResponse?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
