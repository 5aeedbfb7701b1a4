// Stand-in for the AgentWeb Downloader's DownloadListenerAdapter (com.download.library).
package com.download.library

import android.net.Uri

/** Download events, all called on the main thread; the defaults do nothing. */
open class DownloadListenerAdapter {
    open fun onStart(
        url: String,
        userAgent: String,
        contentDisposition: String?,
        mimetype: String,
        contentLength: Long,
        extra: Extra
    ) {
    }

    open fun onProgress(url: String, downloaded: Long, length: Long, usedTime: Long) {}

    /** throwable is null on success; path is the downloaded file. */
    open fun onResult(throwable: Throwable?, path: Uri, url: String, extra: Extra?): Boolean = false
}
