/*
 * Sends the customer edit request through the shared HTTP service and stores the response in
 * result, where EditSaleCustResult reads it.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.AddSaleCustRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal suspend fun editSaleCustCall(result: Ref.ObjectRef<BaseResponse<*>?>, request: AddSaleCustRequest) {
    val call = HttpUtils.service.editSaleCust(request)
    result.element = call.call()
}
