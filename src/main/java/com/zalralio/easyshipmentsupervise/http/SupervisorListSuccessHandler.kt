/*
 * Reads the response the fetch stored in the shared holder and passes its supervisor list data to
 * onNext on success, or null if the check fails.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.SupervisorListResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class SupervisorListSuccessHandler(
    private val result: Ref.ObjectRef<BaseResponse<SupervisorListResponse?>?>,
    private val onNext: (SupervisorListResponse?) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Every path calls onNext exactly once, so callers can count on one callback per
        // invocation.
        if (result.element.isSuccess()) onNext(result.element?.data) else onNext(null)
    }
}
