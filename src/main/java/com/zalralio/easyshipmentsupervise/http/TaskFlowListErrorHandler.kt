/*
 * Ignores the throwable from the task flow request and reports the failure to onNext as null.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.TaskFlow

class TaskFlowListErrorHandler(private val onNext: (List<TaskFlow>?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
