/*
 * Runs after deptDownListFetch has filled the shared reference and passes the callback the data as
 * a department list when isSuccess holds, otherwise null.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.Department
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class DeptDownListSuccessHandler(
    private val result: Ref.ObjectRef<BaseResponse<*>>,
    private val onNext: (List<Department>?) -> Unit
) : () -> Unit {

    override fun invoke() {
        if (result.element.isSuccess()) {
            // A null response or null data reaches the callback as null.
            onNext.invoke(result.element?.data as List<Department>?)
        } else {
            onNext.invoke(null)
        }
    }
}
