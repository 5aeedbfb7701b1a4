/*
 * Reads the response stored in the holder and hands onNext either the sale info or, when the
 * response is not a success, null.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.SaleInfoResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class GetSaleInfoOnResult(private val result: Ref.ObjectRef<BaseResponse<*>?>, private val onNext: (SaleInfoResponse?) -> Unit) : () -> Unit {
    override fun invoke() {
        if (result.element.isSuccess()) {
            // A null data passes through as null, while data of another type makes the cast throw.
            onNext(result.element?.data as SaleInfoResponse?)
        } else {
            onNext(null)
        }
    }
}
