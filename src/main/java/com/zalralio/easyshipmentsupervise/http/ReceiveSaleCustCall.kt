/*
 * Awaits receiveSaleCust on HttpUtils.service and writes the response into the caller's holder,
 * the same holder type ReceiveSaleCustResult reads.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun receiveSaleCustCall(
    result: Ref.ObjectRef<BaseResponse<*>>,
    request: RequestWithId
) {
    result.element = HttpUtils.service.receiveSaleCust(request).call()
}
