/*
 * Reports null when the task list request fails, and discards the throwable.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.TaskListResponse

class TaskListOnError(private val onNext: (TaskListResponse?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
