/*
 * Turns any error thrown while fetching messages into a null list response for the callback.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.MessageListResponse

internal class MessageListErrorHandler(private val onNext: (MessageListResponse?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext.invoke(null)
    }

}
