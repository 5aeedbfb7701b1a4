/*
 * Runs after a fetch has filled the shared reference and passes the callback the response data as
 * a province list when isSuccess holds, otherwise null.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.Province
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class BaseAreaListSuccessHandler(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (List<Province>?) -> Unit
) : () -> Unit {

    override fun invoke() {
        if (result.element.isSuccess()) {
            // A null response or null data reaches the callback as null.
            onNext.invoke(result.element?.data as List<Province>?)
        } else {
            onNext.invoke(null)
        }
    }
}
