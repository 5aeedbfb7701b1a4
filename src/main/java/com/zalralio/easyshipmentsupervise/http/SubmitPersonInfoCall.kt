/*
 * Awaits submitPersonInfo on HttpUtils.service and writes the response into the caller's holder,
 * the same holder type SubmitPersonInfoResult reads.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.SubmitPersonInfoRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun submitPersonInfoCall(
    result: Ref.ObjectRef<BaseResponse<*>>,
    request: SubmitPersonInfoRequest
) {
    result.element = HttpUtils.service.submitPersonInfo(request).call()
}
