/*
 * Requests info with the given parameters and stores the whole response in result, where
 * InfoSuccessHandler reads it afterwards.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.InfoRequest
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun infoFetch(result: Ref.ObjectRef<BaseResponse<*>>, param: InfoRequest) {
    result.element = HttpUtils.service.getInfo(param).call()
}
