/*
 * An error callback that ignores the throwable and reports a failed sale plan list fetch as null.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.SalePlanListResponse

class GetSalePlanListOnError(private val onNext: (SalePlanListResponse?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
