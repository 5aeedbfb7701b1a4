/*
 * Holds one download progress handler, and each call replaces the previous one.
 */
package com.zalralio.network.update

/**
 * 保存当前下载的进度回调
 */
object ProgressHelper {
    private var handler: DownloadProgressHandler? = null

    fun setProgressHandler(handler: DownloadProgressHandler) {
        this.handler = handler
    }
}
