/*
 * Fetches sale info with an empty body, storing the response in the holder that a result callback
 * reads.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import com.zalralio.network.model.EmptyBody
import kotlin.jvm.internal.Ref

suspend fun fetchSaleInfo(result: Ref.ObjectRef<BaseResponse<*>?>) {
    result.element = HttpUtils.service.getSaleInfo(EmptyBody()).call()
}
