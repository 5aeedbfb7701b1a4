/*
 * Requests the task goods info for the given id request and stores the response in the shared
 * reference that TaskGoodsInfoOnResult reads afterwards.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.OrderSupervisionInfo
import com.zalralio.easyshipmentsupervise.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun taskGoodsInfoFetch(
    result: Ref.ObjectRef<BaseResponse<OrderSupervisionInfo>?>,
    request: RequestWithId
) {
    result.element = HttpUtils.service.getTaskGoodsInfo(request).call()
}
