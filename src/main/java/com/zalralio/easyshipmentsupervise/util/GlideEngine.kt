/*
 * Supplies the photo picker's image engine as a single object; getInstance hands back that same
 * object, exposed as static for Java callers.
 */
package com.zalralio.easyshipmentsupervise.util

import com.huantansheng.easyphotos.engine.ImageEngine

/**
 * 相册的图片加载引擎
 */
object GlideEngine : ImageEngine {
    @JvmStatic
    fun getInstance(): GlideEngine = this
}
