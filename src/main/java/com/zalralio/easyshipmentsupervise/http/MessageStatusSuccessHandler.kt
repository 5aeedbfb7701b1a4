/*
 * Runs after messageStatusFetch has filled the shared reference and reduces the response to a
 * single flag telling the callback whether quantity is non-zero.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.MessageStatusResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class MessageStatusSuccessHandler(private val result: Ref.ObjectRef<BaseResponse<*>>, private val onNext: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        if (result.element.isSuccess()) {
            // A quantity of 3 gives true and 0 gives false, while null data falls through the
            // elvis to false.
            onNext.invoke((result.element?.data as MessageStatusResponse?)?.let { it.quantity != 0 } ?: false)
        } else {
            onNext.invoke(false)
        }
    }

}
