/*
 * Hands the task list from the stored response to onNext when the response counts as successful,
 * and null otherwise.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.TaskListResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class TaskListOnResult(
    private val result: Ref.ObjectRef<BaseResponse<TaskListResponse>?>,
    private val onNext: (TaskListResponse?) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (result.element.isSuccess()) {
            // A successful response without data also yields null, which looks the same to callers
            // as a failure.
            onNext(result.element?.data)
        } else {
            onNext(null)
        }
    }
}
