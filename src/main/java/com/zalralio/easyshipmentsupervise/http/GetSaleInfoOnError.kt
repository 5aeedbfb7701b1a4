/*
 * An error callback that ignores the throwable and reports a failed sale info fetch as null.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.SaleInfoResponse

class GetSaleInfoOnError(private val onNext: (SaleInfoResponse?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
