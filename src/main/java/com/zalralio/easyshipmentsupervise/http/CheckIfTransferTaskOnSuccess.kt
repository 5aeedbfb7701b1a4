/*
 * Success handler for the transfer task check that passes the stored data on as CheckIfTransfer,
 * or null when isSuccess fails.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.CheckIfTransfer
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class CheckIfTransferTaskOnSuccess(
    private val result: Ref.ObjectRef<BaseResponse<*>?>, private val onNext: (CheckIfTransfer?) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (result.element.isSuccess()) {
            // Null data casts to null, while data of another type throws ClassCastException.
            onNext(result.element?.data as CheckIfTransfer?)
        } else {
            onNext(null)
        }
    }
}
