/*
 * Reports any error from the service telephone request as onNext(null), without passing the
 * throwable on.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.ServiceTel

class ServiceTelErrorHandler(private val onNext: (ServiceTel?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
