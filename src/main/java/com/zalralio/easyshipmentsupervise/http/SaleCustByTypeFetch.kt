/*
 * Sends the SaleCustByTypeRequest through HttpUtils.service and writes the BaseResponse into the
 * shared holder, where the paired success callback reads it afterwards.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.SaleCustByTypeRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class SaleCustByTypeFetch(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val request: SaleCustByTypeRequest
) {
    suspend fun run() {
        result.element = HttpUtils.service.getSaleCustByType(request).call()
    }
}
