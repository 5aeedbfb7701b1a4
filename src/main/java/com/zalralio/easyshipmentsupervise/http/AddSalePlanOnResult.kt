/*
 * Builds a callback passing result.element.isSuccess() to onNext; it reads the holder when
 * invoked, not when built.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

fun addSalePlanOnResult(
        onNext: (Boolean) -> Unit,
        result: Ref.ObjectRef<BaseResponse<*>?>
): () -> Unit {
    return { onNext(result.element.isSuccess()) }
}
