/*
 * Reports any error thrown during the message-status request as false, discarding the throwable.
 */
package com.zalralio.easyshipmentsupervise.http

internal class MessageStatusErrorHandler(private val onNext: (Boolean) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext.invoke(false)
    }

}
