/*
 * Hands the task goods info from the stored response to onNext when the response counts as
 * successful, and null otherwise.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.OrderSupervisionInfo
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class TaskGoodsInfoOnResult(
    private val result: Ref.ObjectRef<BaseResponse<OrderSupervisionInfo>?>,
    private val onNext: (OrderSupervisionInfo?) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (result.element.isSuccess()) {
            // A successful response without data also yields null, so callers see it the same way
            // as a failure.
            onNext(result.element?.data)
        } else {
            onNext(null)
        }
    }
}
