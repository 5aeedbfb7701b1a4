/*
 * Names the three server environments: publish, develop and test.
 */
package com.zalralio.ychbase.app

/**
 * 服务器环境：正式、开发、测试
 */
enum class YchEnvironment {
    PUBLISH, DEVELOP, TEST
}
