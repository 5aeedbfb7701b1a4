/*
 * Runs after messageListFetch has filled the shared reference and passes the callback the data as
 * a MessageListResponse when isSuccess holds, otherwise null.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.MessageListResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class MessageListSuccessHandler(private val result: Ref.ObjectRef<BaseResponse<*>>, private val onNext: (MessageListResponse?) -> Unit) : () -> Unit {
    override fun invoke() {
        if (result.element.isSuccess()) {
            // Null data arrives at the callback as null.
            onNext.invoke(result.element?.data as MessageListResponse?)
        } else {
            onNext.invoke(null)
        }
    }

}
