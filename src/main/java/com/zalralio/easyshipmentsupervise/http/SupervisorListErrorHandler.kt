/*
 * Converts any throwable from the supervisor list request into onNext(null), so error and empty
 * outcomes reach callers the same way.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.SupervisorListResponse

class SupervisorListErrorHandler(private val onNext: (SupervisorListResponse?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
