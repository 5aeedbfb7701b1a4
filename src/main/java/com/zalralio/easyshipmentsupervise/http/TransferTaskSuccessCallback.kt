/*
 * Turns a finished transfer task into a Boolean for onNext, judged from the response kept in a
 * shared mutable holder.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class TransferTaskSuccessCallback(
    private val onNext: (Boolean) -> Unit,
    private val result: Ref.ObjectRef<BaseResponse<*>?>
) : () -> Unit {

    override fun invoke() {
        // The holder is read when the callback runs, not when it is built, so the response must be
        // stored before invocation.
        onNext.invoke(result.element.isSuccess())
    }

}
