/*
 * Completes a login by reading the response that loginFetch left in the shared reference, so it
 * must run after that fetch. On success it marks the app logged in, keeps the token, caches the
 * user's details and the entered credentials, shows a toast and reports true; otherwise it reports
 * false.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.base.app.manager.AppManager
import com.zalralio.easyshipmentsupervise.model.LoginResponse
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import com.zalralio.ychbase.app.iLog
import com.zalralio.ychbase.app.toast
import com.zalralio.ychbase.manager.CacheManager
import kotlin.jvm.internal.Ref

class LoginOnResult(
    private val result: Ref.ObjectRef<BaseResponse<LoginResponse>?>,
    private val username: String,
    private val password: String,
    private val onNext: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (result.element.isSuccess()) {
            val data = result.element!!.data
            iLog("HttpUtils", "登录成功：$data")
            AppManager.login = true
            // data is asserted non-null, so a successful response without data throws here before
            // any cache field is written.
            AppManager.token = data!!.token
            CacheManager.userId = data.userId
            CacheManager.phone = username
            CacheManager.password = password
            CacheManager.name = data.name
            CacheManager.dataRole = data.dataRole
            // A missing portrait is cached as an empty string.
            CacheManager.headUrl = data.headPortrait ?: ""
            CacheManager.selfOperation = data.isSelfOperation
            "登录成功".toast()
            onNext(true)
        } else {
            onNext(false)
        }
    }
}
