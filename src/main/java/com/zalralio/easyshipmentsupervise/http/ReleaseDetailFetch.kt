/*
 * Runs the release-detail request through HttpUtils.service and writes the BaseResponse into the
 * shared holder for the paired success callback to read.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.RequestWithId
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class ReleaseDetailFetch(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val request: RequestWithId
) {
    suspend fun run() {
        result.element = HttpUtils.service.getReleaseDetail(request).call()
    }
}
