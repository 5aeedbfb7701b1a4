// Stand-in for EasyPhotos' album screen (com.huantansheng.easyphotos.ui): a hidden activity that runs
// the system picker, then uCrop, and hands the result to the album's SelectCallback.
package com.huantansheng.easyphotos.ui

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import com.huantansheng.easyphotos.builder.AlbumBuilder
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.yalantis.ucrop.UCrop
import java.io.File

/**
 * It opens the system picker with the pending album's type and multi-select flag. It then drops
 * items past the count, size or video-length limits, optionally sends the first item through
 * uCrop, and calls back once before clearing pending. Unlike EasyPhotos' own grid album, there are
 * no thumbnails, no camera and no original-size choice.
 */
class EasyPhotosActivity : Activity() {
    private var request: AlbumBuilder? = null
    private val photos = ArrayList<Photo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val request = pending ?: return finish()
        this.request = request
        if (savedInstanceState == null) {
            val pick = Intent(Intent.ACTION_GET_CONTENT)
                .setType(mimeOf(request))
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, request.count > 1)
            startActivityForResult(pick, REQUEST_PICK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val request = request ?: return finish()
        // cancelled or failed: the album closes without calling back
        if (resultCode != RESULT_OK || data == null) return finish()
        when (requestCode) {
            REQUEST_PICK -> {
                val clip = data.clipData
                val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri }
                else listOfNotNull(data.data)
                uris.take(request.count).mapNotNullTo(photos) { photoOf(it, request) }
                if (request.crop && photos.isNotEmpty()) {
                    val out = File(cacheDir, "crop_${System.currentTimeMillis()}.jpg")
                    UCrop.of(photos[0].uri, Uri.fromFile(out))
                        .withOptions(UCrop.Options().apply { setFreeStyleCropEnabled(request.freeStyleCrop) })
                        .start(this)
                } else {
                    deliver(request)
                }
            }
            UCrop.REQUEST_CROP -> {
                UCrop.getOutput(data)?.path?.let { photos[0].cropPath = it }
                deliver(request)
            }
        }
    }

    private fun deliver(request: AlbumBuilder) {
        pending = null
        // isOriginal is always false, as no original-size option is offered here.
        request.callback.onResult(photos, ArrayList(photos.map { it.path }), false)
        finish()
    }

    /** The picked item, or null when it breaks the size or video length limit. */
    private fun photoOf(uri: Uri, request: AlbumBuilder): Photo? {
        var name = uri.lastPathSegment ?: ""
        var size = 0L
        contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)
            ?.use { c ->
                if (c.moveToFirst()) {
                    c.getString(0)?.let { name = it }
                    size = c.getLong(1)
                }
            }
        if (request.maxFileSize > 0 && size > request.maxFileSize) return null
        val type = contentResolver.getType(uri) ?: mimeOf(request)
        if (type.startsWith("video") && request.videoMaxSecond > 0) {
            val retriever = MediaMetadataRetriever()
            val millis = try {
                retriever.setDataSource(this, uri)
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
            } catch (e: RuntimeException) {
                null // length unknown: let it through
            } finally {
                retriever.release()
            }
            if (millis != null && millis > request.videoMaxSecond * 1000L) return null
        }
        val path = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> uri.toString()
            uri.scheme == "file" -> uri.path!!
            else -> copyToCache(uri, name).absolutePath
        }
        return Photo(name, uri, path, type, size)
    }

    private fun copyToCache(uri: Uri, name: String): File {
        val file = File(cacheDir, "album_${System.currentTimeMillis()}_$name")
        contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }

    private fun mimeOf(request: AlbumBuilder) = if (request.filter == "video") "video/*" else "image/*"

    companion object {
        private const val REQUEST_PICK = 1
        /** The album that start() opened; read by the next EasyPhotosActivity. */
        internal var pending: AlbumBuilder? = null
    }
}
