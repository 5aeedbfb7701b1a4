/*
 * Fetches the department list for the given request through the shared HTTP service and stores the
 * typed response in result, where GetAllDeptDownListResult later takes the list from it.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.Department
import com.zalralio.easyshipmentsupervise.model.DeptDownListRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

internal suspend fun getAllDeptDownListCall(result: Ref.ObjectRef<BaseResponse<ArrayList<Department>>?>, request: DeptDownListRequest) {
    val call = HttpUtils.service.getAllDeptDownList(request)
    result.element = call.call()
}
