/*
 * Sends the login request and stores the typed response in the shared reference, where
 * LoginOnResult reads it once this suspend call has returned.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.LoginRequest
import com.zalralio.easyshipmentsupervise.model.LoginResponse
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

suspend fun loginFetch(
    result: Ref.ObjectRef<BaseResponse<LoginResponse>?>,
    request: LoginRequest
) {
    result.element = HttpUtils.service.login(request).call()
}
