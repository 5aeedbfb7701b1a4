/*
 * Turns any error thrown by an order-info request into a null delivered to onNext, so callers get
 * one callback shape.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.OrderInfoResponse

internal class OrderInfoFailure(
    private val onNext: (OrderInfoResponse?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
