/*
 * An error callback that ignores the throwable and reports a failed sale plan message fetch as
 * null.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.SalePlanMessageResponse

class GetSalePlanMessageOnError(private val onNext: (SalePlanMessageResponse?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
