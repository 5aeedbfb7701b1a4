/*
 * Requests the task list with the given request and stores the response in the shared reference
 * that TaskListOnResult reads afterwards.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.TaskListRequest
import com.zalralio.easyshipmentsupervise.model.TaskListResponse
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun taskListFetch(
    result: Ref.ObjectRef<BaseResponse<TaskListResponse>?>,
    request: TaskListRequest
) {
    result.element = HttpUtils.service.getTaskList(request).call()
}
