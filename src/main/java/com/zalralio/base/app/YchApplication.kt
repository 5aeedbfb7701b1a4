/*
 * Initialises the utility library with the application context at start-up and holds the server
 * environment for the whole process, PUBLISH unless something changes it.
 */
package com.zalralio.base.app

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.zalralio.ychbase.app.YchEnvironment

/**
 * 应用基类：初始化工具库，保存服务器环境
 */
open class YchApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
    }

    companion object {
        var environment = YchEnvironment.PUBLISH
    }
}
