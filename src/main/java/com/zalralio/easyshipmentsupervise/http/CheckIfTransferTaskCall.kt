/*
 * Sends the transfer task check for an id through the shared service and stores the response in
 * the given holder.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun checkIfTransferTaskCall(result: Ref.ObjectRef<BaseResponse<*>?>, id: RequestWithId) {
    val apiCall = HttpUtils.service.checkIfTransferTask(id)
    result.element = call(apiCall)
}
