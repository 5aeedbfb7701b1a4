/*
 * Sends the account check request carrying a phone through the shared service and stores the
 * response in the given holder.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.RequestWithPhone
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun checkAccountCall(result: Ref.ObjectRef<BaseResponse<*>?>, phone: RequestWithPhone) {
    val apiCall = HttpUtils.service.checkAccount(phone)
    result.element = call(apiCall)
}
