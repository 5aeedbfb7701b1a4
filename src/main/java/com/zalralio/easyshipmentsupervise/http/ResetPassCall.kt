/*
 * Awaits resetPass on HttpUtils.service and stores the response in the caller's holder, the same
 * holder type ResetPassResult reads.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.RequestRestPass
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun resetPassCall(
    result: Ref.ObjectRef<BaseResponse<*>>,
    pass: RequestRestPass
) {
    result.element = HttpUtils.service.resetPass(pass).call()
}
