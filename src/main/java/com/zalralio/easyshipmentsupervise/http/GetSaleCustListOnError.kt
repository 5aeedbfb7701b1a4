/*
 * An error callback that ignores the throwable and reports a failed customer list fetch as null.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.SaleCustListResponse

class GetSaleCustListOnError(private val onNext: (SaleCustListResponse?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
