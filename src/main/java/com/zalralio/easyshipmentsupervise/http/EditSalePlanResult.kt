/*
 * Runs after editSalePlanCall has filled the shared holder, and passes onNext the isSuccess
 * verdict on that response as true or false.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class EditSalePlanResult(private val onNext: (Boolean) -> Unit,
                                  private val result: Ref.ObjectRef<BaseResponse<*>?>) : () -> Unit {
    override fun invoke() {
        onNext(result.element.isSuccess())
    }
}
