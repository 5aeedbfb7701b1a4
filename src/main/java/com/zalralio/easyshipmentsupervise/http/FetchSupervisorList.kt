/*
 * Fetches the supervisor list and replaces whatever the holder held with the new response; nothing
 * is returned, so callers must read the holder after this suspend call completes.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.SupervisorListRequest
import com.zalralio.easyshipmentsupervise.model.SupervisorListResponse
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun fetchSupervisorList(
    result: Ref.ObjectRef<BaseResponse<SupervisorListResponse?>?>,
    request: SupervisorListRequest
) {
    result.element = HttpUtils.service.getSupervisorList(request).call()
}
