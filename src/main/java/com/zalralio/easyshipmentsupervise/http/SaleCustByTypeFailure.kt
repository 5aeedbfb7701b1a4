/*
 * Turns any error thrown by a customer-by-type request into a null list passed to onNext.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.SaleCustResponse

internal class SaleCustByTypeFailure(
    private val onNext: (List<SaleCustResponse>?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
