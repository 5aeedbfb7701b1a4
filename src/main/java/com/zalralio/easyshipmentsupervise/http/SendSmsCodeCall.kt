/*
 * Awaits sendSmsCode on HttpUtils.service and places the response in the caller's holder, the same
 * holder type SendSmsCodeResult reads.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.RequestSendSmsCode
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun sendSmsCodeCall(
    result: Ref.ObjectRef<BaseResponse<*>>,
    code: RequestSendSmsCode
) {
    result.element = HttpUtils.service.sendSmsCode(code).call()
}
