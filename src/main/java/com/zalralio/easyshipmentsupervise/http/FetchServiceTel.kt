/*
 * Requests the service telephone record and writes the response into the given holder, which the
 * matching success handler reads once this call has finished.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.ServiceTel
import com.zalralio.easyshipmentsupervise.model.ServiceTelRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun fetchServiceTel(result: Ref.ObjectRef<BaseResponse<ServiceTel?>?>, request: ServiceTelRequest) {
    result.element = HttpUtils.service.getServiceTel(request).call()
}
