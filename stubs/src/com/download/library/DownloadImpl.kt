// Stand-in for the AgentWeb Downloader (com.download.library): DownloadImpl.with(context)...enqueue(listener).
package com.download.library

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object DownloadImpl {
    fun with(context: Context) = DownloadRequest(context.applicationContext)
}

/** One download: set its target and URL, then enqueue it. */
class DownloadRequest internal constructor(private val context: Context) {
    private lateinit var target: File
    private lateinit var url: String
    private var uniquePath = true

    fun target(file: File) = apply { target = file }

    /** False keeps the target path as given; true moves a download clear of an existing file. */
    fun setUniquePath(unique: Boolean) = apply { uniquePath = unique }

    /** Downloads always go ahead here: there is no network-type check to override. */
    fun setForceDownload(force: Boolean) = this

    fun url(url: String) = apply { this.url = url }

    /** Downloads on a background thread; the listener is called on the main thread. */
    fun enqueue(listener: DownloadListenerAdapter) {
        val file = if (uniquePath && target.exists()) {
            File(target.parentFile, "${System.currentTimeMillis()}-${target.name}")
        } else target
        val main = Handler(Looper.getMainLooper())
        val extra = Extra()
        Thread {
            val error = try {
                download(file, extra, main, listener)
                null
            } catch (e: Exception) {
                e
            }
            main.post { listener.onResult(error, Uri.fromFile(file), url, extra) }
        }.start()
    }

    private fun download(file: File, extra: Extra, main: Handler, listener: DownloadListenerAdapter) {
        val started = SystemClock.elapsedRealtime()
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            if (connection.responseCode !in 200..299) {
                throw IOException("HTTP ${connection.responseCode} for $url")
            }
            val length = connection.contentLengthLong
            val userAgent = System.getProperty("http.agent") ?: ""
            val disposition = connection.getHeaderField("Content-Disposition")
            val mimetype = connection.contentType ?: ""
            main.post { listener.onStart(url, userAgent, disposition, mimetype, length, extra) }
            file.parentFile?.mkdirs()
            var downloaded = 0L
            var reported = 0L
            connection.inputStream.use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        downloaded += n
                        val now = SystemClock.elapsedRealtime()
                        // progress at most every 100 ms, and once at the end
                        if (now - reported >= 100) {
                            reported = now
                            val done = downloaded
                            main.post { listener.onProgress(url, done, length, now - started) }
                        }
                    }
                }
            }
            val done = downloaded
            val used = SystemClock.elapsedRealtime() - started
            main.post { listener.onProgress(url, done, length, used) }
        } finally {
            connection.disconnect()
        }
    }
}
