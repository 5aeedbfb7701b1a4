/*
 * On login failure, logs the throwable, shows its message as a toast when it has one, and reports
 * false.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.ychbase.app.eLog
import com.zalralio.ychbase.app.toast

class LoginOnError(private val onNext: (Boolean) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        eLog("HttpUtils", "登录失败：$it")
        it.message?.let { message ->
            message.toast()
        }
        onNext(false)
    }
}
