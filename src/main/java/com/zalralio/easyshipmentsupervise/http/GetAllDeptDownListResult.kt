/*
 * Reads the department list response that getAllDeptDownListCall left in the shared holder, and
 * passes its data to onNext when isSuccess holds, or null otherwise.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.Department
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal class GetAllDeptDownListResult(private val result: Ref.ObjectRef<BaseResponse<ArrayList<Department>>?>,
                                        private val onNext: (ArrayList<Department>?) -> Unit) : () -> Unit {
    override fun invoke() {
        if (result.element.isSuccess()) {
            // A successful response can still pass null here when its data field is null.
            onNext(result.element?.data)
        } else {
            onNext(null)
        }
    }

}
