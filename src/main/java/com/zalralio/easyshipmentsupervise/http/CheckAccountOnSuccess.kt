/*
 * Success handler for the account check that passes the stored response's data on as
 * CheckPhoneResponse, or null when isSuccess fails.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.CheckPhoneResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class CheckAccountOnSuccess(
    private val result: Ref.ObjectRef<BaseResponse<*>?>, private val onNext: (CheckPhoneResponse?) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (result.element.isSuccess()) {
            // Null data casts to null, while data of another type throws ClassCastException.
            onNext(result.element?.data as CheckPhoneResponse?)
        } else {
            onNext(null)
        }
    }
}
