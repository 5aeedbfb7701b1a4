/*
 * Requests the message status with an empty body and stores the response in result for
 * MessageStatusSuccessHandler to read.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import com.zalralio.network.model.EmptyBody
import kotlin.jvm.internal.Ref

suspend fun messageStatusFetch(result: Ref.ObjectRef<BaseResponse<*>>) {
    result.element = HttpUtils.service.getMessageStatus(EmptyBody()).call()
}
