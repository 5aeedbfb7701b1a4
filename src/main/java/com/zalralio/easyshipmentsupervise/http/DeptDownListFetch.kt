/*
 * Requests the department drop-down list with the given parameters and stores the whole response
 * in result, where DeptDownListSuccessHandler reads it afterwards.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.DeptDownListRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun deptDownListFetch(result: Ref.ObjectRef<BaseResponse<*>>, param: DeptDownListRequest) {
    result.element = HttpUtils.service.getDeptDownList(param).call()
}
