/*
 * Runs the order-info request through HttpUtils.service and stores the resulting BaseResponse in
 * the shared holder, where a success callback reads it afterwards.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class OrderInfoFetch(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val request: RequestWithId
) {
    suspend fun run() {
        result.element = HttpUtils.service.getOrderInfo(request).call()
    }
}
