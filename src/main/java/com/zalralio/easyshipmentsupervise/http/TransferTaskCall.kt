/*
 * Awaits transferTask on HttpUtils.service and stores the response in a holder whose element may
 * be null.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.TransferTask
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

/**
 * The holder is written only after call() returns.
 */
suspend fun transferTaskCall(
    result: Ref.ObjectRef<BaseResponse<*>?>,
    task: TransferTask
) {
    result.element = HttpUtils.service.transferTask(task).call()
}
