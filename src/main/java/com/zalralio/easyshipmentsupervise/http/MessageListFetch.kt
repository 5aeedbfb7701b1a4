/*
 * Requests one page of messages and stores the whole response in result, where
 * MessageListSuccessHandler reads it afterwards.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.Page
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun messageListFetch(result: Ref.ObjectRef<BaseResponse<*>>, param: Page) {
    result.element = HttpUtils.service.getMessageList(param).call()
}
