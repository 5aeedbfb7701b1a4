/*
 * Reads the response stored in the holder and hands onNext either the sale plan messages or, when
 * the response is not a success, null.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.SalePlanMessageResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class GetSalePlanMessageOnResult(private val result: Ref.ObjectRef<BaseResponse<*>?>, private val onNext: (SalePlanMessageResponse?) -> Unit) : () -> Unit {
    override fun invoke() {
        if (result.element.isSuccess()) {
            // A null data passes through as null, while data of another type makes the cast throw.
            onNext(result.element?.data as SalePlanMessageResponse?)
        } else {
            onNext(null)
        }
    }
}
