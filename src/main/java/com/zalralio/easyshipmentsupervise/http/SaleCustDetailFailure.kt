/*
 * Turns any error thrown by a customer-detail request into a null passed to onNext.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.SaleCustDetailResponse

internal class SaleCustDetailFailure(
    private val onNext: (SaleCustDetailResponse?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
