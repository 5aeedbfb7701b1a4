/*
 * Turns any throwable into onNext(null), dropping the error, so callers see a failure only as
 * missing salesman info.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.SalesmanInfoResponse

class SalesmanInfoErrorHandler(private val onNext: (SalesmanInfoResponse?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
