/*
 * Passes the list payload to onNext after a fetch has filled the shared holder: the data when
 * isSuccess holds, else null.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.SaleCustResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class SaleCustByTypeSuccess(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (List<SaleCustResponse>?) -> Unit
) : () -> Unit {
    override fun invoke() {
        dispatch()
    }

    /**
     * Because of type erasure the cast checks only that data is a List, so wrong element types
     * surface later, when the elements are used.
     */
    private fun dispatch() {
        onNext(
            if (result.element.isSuccess()) result.element?.data as List<SaleCustResponse>? else null)
    }
}
