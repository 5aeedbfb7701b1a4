/*
 * Calls the service's readAllMessage endpoint with an empty body and stores the response in the
 * shared reference.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import com.zalralio.network.model.EmptyBody
import kotlin.jvm.internal.Ref

suspend fun readAllMessageFetch(result: Ref.ObjectRef<BaseResponse<*>?>) {
    result.element = HttpUtils.service.readAllMessage(EmptyBody()).call()
}
