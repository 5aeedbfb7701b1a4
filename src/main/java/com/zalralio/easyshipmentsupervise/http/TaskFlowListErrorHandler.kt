package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.TaskFlowListResponse

/**
 * Discards the throwable and passes null, matching how the success handler reports a failed
 * response.
 */
class TaskFlowListErrorHandler(private val onNext: (List<TaskFlowListResponse?>?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
