/*
 * Sends the sale plan edit request through the shared HTTP service and stores the response in
 * result, where EditSalePlanResult reads it.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.AddSalePlanRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal suspend fun editSalePlanCall(result: Ref.ObjectRef<BaseResponse<*>?>, request: AddSalePlanRequest) {
    val call = HttpUtils.service.editSalePlan(request)
    result.element = call.call()
}
