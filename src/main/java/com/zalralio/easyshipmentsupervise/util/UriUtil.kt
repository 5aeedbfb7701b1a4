/*
 * Returns a file path for a Uri: a Uri with no scheme or with the file scheme gives its own path,
 * and any other Uri is copied into the cache directory, whose copy's path comes back.
 */
package com.zalralio.easyshipmentsupervise.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Uri 对应的文件路径；content 类型的 Uri 先复制到缓存目录
 */
fun getPathFromUri(context: Context, uri: Uri): String? {
    if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
    // The name is the last segment's text after its final slash, or "upload"; an earlier copy with
    // the same name is overwritten.
    val file = File(context.cacheDir, uri.lastPathSegment?.substringAfterLast('/') ?: "upload")
    // If the resolver gives no stream, the function returns null and no path is produced.
    context.contentResolver.openInputStream(uri)?.use { input ->
        file.outputStream().use { input.copyTo(it) }
    } ?: return null
    return file.path
}
