/*
 * Fetches salesman info with an empty body, storing the response in a holder typed to that
 * response, so its data needs no cast.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.SalesmanInfoResponse
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import com.zalralio.network.model.EmptyBody
import kotlin.jvm.internal.Ref

suspend fun fetchSalesmanInfo(result: Ref.ObjectRef<BaseResponse<SalesmanInfoResponse?>?>) {
    result.element =  HttpUtils.service.getSalesmanInfo(EmptyBody()).call()
}
