/*
 * Fetches sale plan messages for the given page, storing the response in the holder that a result
 * callback reads.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.Page
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun fetchSalePlanMessage(result: Ref.ObjectRef<BaseResponse<*>?>, page: Page) {
    result.element = HttpUtils.service.getSalePlanMessage(page).call()
}
