/*
 * Runs once an update-check request has filled the shared holder, and passes the update details to
 * onNext, or null when there are none.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.UpdateResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import com.zalralio.ychbase.app.iLog
import kotlin.jvm.internal.Ref

internal class CheckUpdateCallback(private val result: Ref.ObjectRef<BaseResponse<UpdateResponse?>?>,
                                   private val onNext: (UpdateResponse?) -> Unit) : () -> Unit {
    override fun invoke() {
        // When the response is not a success, onNext gets null.
        if (result.element.isSuccess()) {
            // A successful response with null data also sends null, since the elvis branch runs
            // only when data is null; otherwise let returns Unit.
            result.element!!.data?.let { response ->
                iLog("app更新", response.toString())
                onNext(response)
            } ?: onNext(null)
        } else {
            onNext(null)
        }
    }

}
