/*
 * Sends an AddSaleCustRequest through HttpUtils.service and writes the response into the caller's
 * holder, replacing its earlier value.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.AddSaleCustRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun addSaleCustCall(request: AddSaleCustRequest,
                            result: Ref.ObjectRef<BaseResponse<*>?>): Unit {
    result.element = HttpUtils.service.addSaleCust(request).call()
}
