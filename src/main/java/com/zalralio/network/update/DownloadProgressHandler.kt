/*
 * A Handler bound to the given looper, whose subclasses receive download progress as bytes read,
 * total length and a done flag.
 */
package com.zalralio.network.update

import android.os.Handler
import android.os.Looper

/**
 * 在 looper 所在线程接收下载进度
 */
abstract class DownloadProgressHandler(looper: Looper) : Handler(looper) {

    abstract fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean)
}
