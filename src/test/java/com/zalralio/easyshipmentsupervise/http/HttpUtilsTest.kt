package com.zalralio.easyshipmentsupervise.http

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
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HttpUtilsTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun loginWithTheRightPasswordCachesTheUser() {
        var result: Boolean? = null
        HttpUtils.login("13800000001", "123456") { result = it }
        backend.await { result != null }

        assertEquals(true, result)
        assertTrue(AppManager.login)
        assertTrue(backend.server.tokens.containsKey(AppManager.token))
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
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun checkUpdateDeliversTheServersUpdate() {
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

    @Test
    fun aFailedRequestReachesTheErrorStep() {
        backend.server.stop()
        var delivered = false
        var update: UpdateResponse? = null
        HttpUtils.checkUpdate {
            delivered = true
            update = it
        }
        backend.await { delivered }

        assertNull(update)
    }
}
