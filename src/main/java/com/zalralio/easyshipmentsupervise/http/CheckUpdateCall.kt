/*
 * Requests update information with an empty body and stores the response in a holder typed for
 * UpdateResponse, so readers need no cast.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.UpdateResponse
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import com.zalralio.network.model.EmptyBody
import kotlin.jvm.internal.Ref

suspend fun checkUpdateCall(result: Ref.ObjectRef<BaseResponse<UpdateResponse?>?>) {
    val apiCall = HttpUtils.service.checkUpdate(EmptyBody())
    result.element = call(apiCall)
}
