/*
 * Sends the SMS code to the shared service for checking and stores the response in the given
 * holder for a success handler.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.RequestCheckCode
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun checkSmsCodeCall(result: Ref.ObjectRef<BaseResponse<*>?>, code: RequestCheckCode) {
    val apiCall = HttpUtils.service.checkSmsCode(code)
    result.element = call(apiCall)
}
