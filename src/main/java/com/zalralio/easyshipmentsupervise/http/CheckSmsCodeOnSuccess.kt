/*
 * Success handler for the SMS code check that turns the stored response into a pass or fail flag
 * for onNext.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.CheckCodeResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class CheckSmsCodeOnSuccess(
    private val result: Ref.ObjectRef<BaseResponse<*>?>, private val onNext: (Boolean) -> Unit
) : () -> Unit {
    /**
     * Reports true only when the response succeeds, data is present and isPass equals 1.
     */
    override fun invoke() {
        if (result.element.isSuccess()) {
            (result.element?.data as CheckCodeResponse?)?.let {
                onNext.invoke(it.isPass == 1)
                // Returning here skips the fallback false below, so onNext runs exactly once.
                return
            }
        }
        onNext.invoke(false)
    }
}
