/*
 * Error handler for the update check; any failure is reported as a null UpdateResponse.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.UpdateResponse

class CheckUpdateOnError(private val onNext: (UpdateResponse?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
