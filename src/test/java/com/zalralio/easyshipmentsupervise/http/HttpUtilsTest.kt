/*
 * Drives the HTTP helpers against the test backend and asserts what each callback receives and
 * what the helpers store. Calls are asynchronous, so each test sets a local from its callback and
 * waits on it through backend.await before asserting. Some tests change backend.server before the
 * request, either by adding to its data or by stopping it, so the response carries that change.
 * Login is checked through AppManager and CacheManager, and the server's token table must hold the
 * token the app keeps.
 */
package com.zalralio.easyshipmentsupervise.http

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.google.gson.JsonArray
import com.zalralio.base.app.manager.AppManager
import com.zalralio.easyshipmentsupervise.BackendRule
import com.zalralio.easyshipmentsupervise.model.UpdateResponse
import com.zalralio.ychbase.manager.CacheManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HttpUtilsTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun loginWithTheRightPasswordCachesTheUser() {
        // Null until the callback runs; a Boolean? rather than a Boolean, so the wait can tell
        // "not yet" from false.
        var result: Boolean? = null
        HttpUtils.login("13800000001", "123456") { result = it }
        backend.await { result != null }

        assertEquals(true, result)
        assertTrue(AppManager.login)
        // The token the app keeps must be one the server handed out.
        assertTrue(backend.server.tokens.containsKey(AppManager.token))
        // The user fields come from the login response, while phone and password are the values
        // passed in.
        assertEquals(1L, CacheManager.userId)
        assertEquals("13800000001", CacheManager.getPhone())
        assertEquals("123456", CacheManager.getPassword())
        assertEquals("王监管", CacheManager.name)
        assertEquals("SUPERVISOR", CacheManager.getDataRole())
    }

    @Test
    fun loginWithAWrongPasswordAnswersFalseWithTheServersMessage() {
        var result: Boolean? = null
        HttpUtils.login("13800000001", "654321") { result = it }
        backend.await { result != null }

        assertEquals(false, result)
        assertFalse(AppManager.login)
        // On failure the callback gets false, and the server's message reaches the user as a
        // toast.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun checkUpdateDeliversTheServersUpdate() {
        // Edits the server's stored update answer before the request, so the response carries
        // these values.
        backend.server.data.getAsJsonObject("update").apply {
            addProperty("isUpdate", 1)
            addProperty("url", "http://test.api.shipment.example/app.apk")
            add("contentList", JsonArray().apply { add("修复问题") })
        }
        var update: UpdateResponse? = null
        HttpUtils.checkUpdate { update = it }
        backend.await { update != null }

        assertEquals(1, update!!.isUpdate)
        assertEquals(listOf("修复问题"), update!!.contentList)
        assertEquals("http://test.api.shipment.example/app.apk", update!!.url)
    }

    /** A provider whose documents can't be opened: it hands out no file. */
    class NoFileProvider : ContentProvider() {
        /**
         * Every method is a stub; openFile returning null is what makes documents under this
         * provider unopenable.
         */
        override fun onCreate() = true
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? = null
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun aPictureThatCantBeOpenedIsLeftOutOfTheUpload() {
        // Registers the provider under the authority "nofile", so the first Uri below resolves to
        // it.
        Robolectric.setupContentProvider(NoFileProvider::class.java, "nofile")
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.cacheDir, "held.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        var urls: List<String>? = null
        // The first Uri cannot be opened and the second points at a real file of three bytes.
        HttpUtils.uploadPicWithUri(app, listOf(Uri.parse("content://nofile/1"), Uri.fromFile(file))) { urls = it }
        backend.await { urls != null }

        // Only the readable picture comes back; only the last path segment is compared, because
        // the rest of the URL comes from the server.
        assertEquals(listOf("held.jpg"), urls!!.map { it.substringAfterLast('/') })
    }

    @Test
    fun aFailedRequestReachesTheErrorStep() {
        // Stopping the server makes the request fail.
        backend.server.stop()
        // A flag separate from update, because the error step delivers null, and a wait on update
        // != null would never end.
        var delivered = false
        var update: UpdateResponse? = null
        HttpUtils.checkUpdate {
            delivered = true
            update = it
        }
        backend.await { delivered }

        // The error step hands the callback null.
        assertNull(update)
    }
}
