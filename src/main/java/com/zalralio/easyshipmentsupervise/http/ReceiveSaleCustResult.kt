/*
 * Completion callback: reads the holder at invocation time and reports to onNext whether that
 * response passes isSuccess().
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class ReceiveSaleCustResult(
    private val onNext: (isSuccess: Boolean) -> Unit,
    private val result: Ref.ObjectRef<BaseResponse<*>>
) : () -> Unit {
    override fun invoke() {
        onNext(result.element.isSuccess())
    }
}
