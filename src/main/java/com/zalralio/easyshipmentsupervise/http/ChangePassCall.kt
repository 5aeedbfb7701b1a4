/*
 * Sends the password change request through the shared service and stores the response in the
 * given holder for a success handler to read.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.ChangePassRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun changePassCall(result: Ref.ObjectRef<BaseResponse<*>?>, request: ChangePassRequest) {
    val apiCall = HttpUtils.service.changePass(request)
    result.element = call(apiCall)
}
