/*
 * Sends the customer visit edit request through the shared HTTP service and stores the response in
 * result, where EditSaleCustVisitResult reads it.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.AddSaleCustVisitRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal suspend fun editSaleCustVisitCall(result: Ref.ObjectRef<BaseResponse<*>?>, request: AddSaleCustVisitRequest) {
    val call = HttpUtils.service.editSaleCustVisit(request)
    result.element = call.call()
}
