/*
 * Holds three app-wide values, each delegated to Preference under the shared FILE name with its
 * own default.
 */
package com.zalralio.base.app.manager

import com.zalralio.ychbase.manager.Preference

/**
 * 登录状态、令牌与协议同意状态，重启后仍在
 */
object AppManager {
    private const val FILE = "ych_app"

    var login: Boolean by Preference(FILE, false)
    var token: String by Preference(FILE, "")
    var isAgreeProtocol: Boolean by Preference(FILE, false)
}
