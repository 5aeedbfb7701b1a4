/*
 * Runs the customer-detail request through HttpUtils.service and stores its BaseResponse in the
 * shared holder, so whatever reads the holder must wait until run() returns.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class SaleCustDetailFetch(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val request: RequestWithId
) {
    suspend fun run() {
        result.element = HttpUtils.service.getSaleCustDetail(request).call()
    }
}
