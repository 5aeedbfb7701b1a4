/*
 * Passes the task flow list from the shared holder to onNext when the response succeeded, and null
 * otherwise, so both outcomes use one callback.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.TaskFlow
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class TaskFlowListSuccessHandler(
    private val result: Ref.ObjectRef<BaseResponse<List<TaskFlow>?>?>,
    private val onNext: (List<TaskFlow>?) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Both this handler and its error counterpart end in a single onNext call.
        if (result.element.isSuccess()) onNext(result.element?.data) else onNext(null)
    }
}
