/*
 * Success handler that tells onNext whether the response in the shared holder passes isSuccess, so
 * the outcome is a plain flag.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class ChangePassOnSuccess(
    private val onNext: (Boolean) -> Unit, private val result: Ref.ObjectRef<BaseResponse<*>?>
) : () -> Unit {
    override fun invoke() {
        onNext(result.element.isSuccess())
    }
}
