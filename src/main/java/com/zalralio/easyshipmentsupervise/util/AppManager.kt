/*
 * Logs the user out by clearing the login flag, token and cached phone and password, then
 * replacing every open screen with LoginActivity.
 */
package com.zalralio.easyshipmentsupervise.util

import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentsupervise.account.LoginActivity
import com.zalralio.ychbase.manager.CacheManager
import com.zalralio.base.app.manager.AppManager as LoginState

/**
 * 退出登录：清除登录信息并回到登录页
 */
object AppManager {
    fun logout() {
        LoginState.login = false
        LoginState.token = ""
        CacheManager.phone = ""
        CacheManager.password = ""
        // Finishing first leaves the login screen as the only activity started afterwards.
        ActivityUtils.finishAllActivities()
        ActivityUtils.startActivity(LoginActivity::class.java)
    }
}
