/*
 * Loads the task flow list for the given request and puts the response in the holder that
 * TaskFlowListSuccessHandler later reads.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.RequestWithId
import com.zalralio.easyshipmentsupervise.model.TaskFlow
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun fetchTaskFlowList(result: Ref.ObjectRef<BaseResponse<List<TaskFlow>?>?>, request: RequestWithId) {

    result.element = HttpUtils.service.getTaskFlowList(request).call()
}
