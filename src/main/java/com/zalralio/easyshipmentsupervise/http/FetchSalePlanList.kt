/*
 * Sends the sale plan list request and puts the response into the holder, which a result callback
 * reads afterwards.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.SalePlanListRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun fetchSalePlanList(result: Ref.ObjectRef<BaseResponse<*>?>, request: SalePlanListRequest) {
    result.element = HttpUtils.service.getSalePlanList(request).call()
}
