/*
 * Runs after infoFetch has filled the shared reference and passes the callback the data as an
 * InfoResponse when isSuccess holds, otherwise null.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.InfoResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class InfoSuccessHandler(private val result: Ref.ObjectRef<BaseResponse<*>>, private val onNext: (InfoResponse?) -> Unit) : () -> Unit {
    override fun invoke() {
        if (result.element.isSuccess()) {
            // Null data arrives at the callback as null.
            onNext.invoke(result.element?.data as InfoResponse?)
        } else {
            onNext.invoke(null)
        }
    }

}
