/*
 * Adds push setup on top of the base app: appInit holds it, and onCreate calls it only after
 * super.onCreate and only when consent is already stored.
 */
package com.zalralio.easyshipmentsupervise

import cn.jpush.android.api.JPushInterface
import com.zalralio.base.app.YchApplication
import com.zalralio.base.app.manager.AppManager

class MyApplication : YchApplication() {

    override fun onCreate() {
        super.onCreate()
        // 已同意隐私协议时直接初始化，否则等待用户在启动页同意
        if (AppManager.isAgreeProtocol) {
            appInit()
        }
    }

    /**
     * 需在用户同意隐私协议后才能初始化的第三方服务：推送
     */
    fun appInit() {
        JPushInterface.init(this)
    }
}
