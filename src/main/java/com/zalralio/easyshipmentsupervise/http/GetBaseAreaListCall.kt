/*
 * Requests the base area list with an empty request body and stores the untyped response in result
 * for a later reader.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import com.zalralio.network.model.EmptyBody
import kotlin.jvm.internal.Ref

internal suspend fun getBaseAreaListCall(result: Ref.ObjectRef<BaseResponse<*>?>) {
    val call = HttpUtils.service.getBaseAreaList(EmptyBody())
    result.element = call.call()

}
