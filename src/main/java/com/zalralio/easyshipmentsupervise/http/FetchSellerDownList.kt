/*
 * Sends the seller down-list request through the shared HTTP service and stores the response in
 * the caller's holder instead of returning it, so a success handler can read it later.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.DeptDownListRequest
import com.zalralio.easyshipmentsupervise.model.Seller
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun fetchSellerDownList(
    result: Ref.ObjectRef<BaseResponse<List<Seller>?>?>,
    request: DeptDownListRequest
) {
    result.element = HttpUtils.service.getSellerDownList(request).call()
}
