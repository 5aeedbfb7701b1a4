/*
 * When invoked, reads the shared response holder and passes its data to onNext on success, or null
 * otherwise, so the fetch must fill the holder first.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.SalesmanInfoResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class SalesmanInfoSuccessHandler(
    private val result: Ref.ObjectRef<BaseResponse<SalesmanInfoResponse?>?>,
    private val onNext: (SalesmanInfoResponse?) -> Unit
) : () -> Unit {
    override fun invoke() {
        // A successful response whose data is null also gives onNext(null), which callers cannot
        // tell apart from a failure.
        if (result.element.isSuccess()) onNext(result.element?.data) else onNext(null)
    }
}
