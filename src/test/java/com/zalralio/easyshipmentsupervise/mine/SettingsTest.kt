/*
 * Checks three confirmed actions on SettingActivity: logging out, closing the account and clearing
 * the caches. Each test logs in through HttpUtils.login directly. confirm then opens Settings,
 * clicks a row, presses the dialog's positive button and idles the main looper. That lets the
 * action's work run before the assertions read AppManager, CacheManager, the stub server or the
 * cache folders.
 */
package com.zalralio.easyshipmentsupervise.mine

import android.content.DialogInterface
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.zalralio.base.app.manager.AppManager
import com.zalralio.easyshipmentsupervise.BackendRule
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.account.LoginActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.main.SplashActivity
import com.zalralio.ychbase.manager.CacheManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val backend = BackendRule()

    private val app get() = RuntimeEnvironment.getApplication()

    private fun logIn(phone: String): Boolean {
        var result: Boolean? = null
        // The callback fills result, and null means no answer yet, so the wait holds until the
        // login returns true or false.
        HttpUtils.login(phone, "123456") { result = it }
        backend.await { result != null }
        return result!!
    }

    /** Opens Settings, clicks [id] and confirms the dialog it asks. */
    private fun confirm(id: Int) {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(id).performClick()
        (backend.shownDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun loggingOutClearsTheStoredLoginAndTheNextStartAsksForIt() {
        logIn("13800000001")

        confirm(R.id.btn_exit)

        assertEquals(LoginActivity::class.java, backend.awaitStarted().javaClass)
        assertFalse(AppManager.login)
        // Concatenating the token, phone and password checks that all three are empty in one
        // assertion.
        assertEquals("", AppManager.token + CacheManager.phone + CacheManager.password)
        // With the protocol marked agreed, the splash is expected to open LoginActivity; the
        // single appLogin count below shows the splash made no login call of its own.
        AppManager.isAgreeProtocol = true
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(LoginActivity::class.java, backend.awaitStarted().javaClass)
        assertEquals(1, backend.server.served.count { it == "app/common/user/appLogin" })
    }

    @Test
    fun aClosedAccountLogsOutAndCanNoLongerLogIn() {
        logIn("13800000002")

        confirm(R.id.cl_logout)

        assertEquals(LoginActivity::class.java, backend.awaitStarted().javaClass)
        assertFalse(AppManager.login)
        // After the account is closed, the same phone is refused with a toast, while a different
        // account still logs in.
        assertFalse(logIn("13800000002"))
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast())
        assertTrue(logIn("13800000001"))
    }

    @Test
    fun clearingTheCacheEmptiesBothCachesOnceConfirmed() {
        // externalCacheDir is null unless external storage reads as mounted, so the state is set
        // before the folders are made.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val caches = listOf(app.cacheDir, app.externalCacheDir!!)
        caches.forEach { File(it, "pictures").mkdirs(); File(it, "pictures/a.jpg").writeText("x") }

        confirm(R.id.cl_clear_cache)

        assertEquals("清理成功", ShadowToast.getTextOfLatestToast())
        // Both cache roots must end up with no entries at all, so the pictures folder created
        // above has to go too, not just its file.
        caches.forEach { assertEquals(0, it.list()!!.size) }
    }
}
