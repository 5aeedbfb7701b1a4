/*
 * Passes the release-data payload to onNext after a fetch has filled the shared holder: the data
 * when isSuccess holds, else null.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.ReleaseData
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class ReleaseDataSuccess(
    private val result: Ref.ObjectRef<BaseResponse<*>?>,
    private val onNext: (ReleaseData?) -> Unit
) : () -> Unit {
    override fun invoke() {
        dispatch()
    }

    /**
     * Reads the holder at call time, so it must follow the fetch; data of another type throws
     * ClassCastException at the cast.
     */
    private fun dispatch() {
        onNext(
            if (result.element.isSuccess()) result.element?.data as ReleaseData? else null)
    }
}
