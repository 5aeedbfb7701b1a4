/*
 * Tests the splash and login flow against the StubServer. It covers the first-launch consent
 * dialog, the version check and a failed check, the disagree and think-again dialogs, the
 * role-based home after login, refusing wrong or empty input, the agreement tick that gates the
 * login button, and going straight home with a stored login. BackendRule gives each test a fresh
 * server, and server.served lists the requested paths, which tests use to prove a request was or
 * was not made.
 */
package com.zalralio.easyshipmentsupervise.account

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatButton
import com.rengwuxian.materialedittext.MaterialEditText
import com.zalralio.base.app.manager.AppManager
import com.zalralio.easyshipmentsupervise.BackendRule
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.main.MainActivity
import com.zalralio.easyshipmentsupervise.main.SplashActivity
import com.zalralio.easyshipmentsupervise.sale.main.SellMainActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartAndLoginTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * Looked up on each use, so it is the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun firstLaunchAsksForConsentThenChecksForUpdatesAndOpensLogin() {
        // With no stored consent, the splash shows the agreement dialog before making any request.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        backend.await { backend.shownDialog() != null }

        backend.shownDialog()!!.findViewById<View>(R.id.btn_agree).performClick()

        // After agreeing, the splash opens login and stores the consent, and the server saw
        // exactly one request, the version check.
        assertEquals(LoginActivity::class.java.name, backend.awaitStarted().javaClass.name)
        assertTrue(AppManager.isAgreeProtocol)
        assertEquals(listOf("app/common/my/checkVersionUpgrade"), backend.server.served)
    }

    @Test
    fun aFailedUpdateCheckGoesOnToTheNormalStart() {
        // Consent is already given and the server is stopped, so the version check fails, yet
        // login must still open.
        AppManager.isAgreeProtocol = true
        backend.server.stop()
        Robolectric.buildActivity(SplashActivity::class.java).setup()

        assertEquals(LoginActivity::class.java.name, backend.awaitStarted().javaClass.name)
    }

    @Test
    fun disagreeingOffersToThinkAgainWhichShowsTheAgreementAgain() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        backend.await { backend.shownDialog() != null }
        val agreement = backend.shownDialog()!!

        // Disagreeing closes the agreement and shows a second dialog; "think again" on it brings
        // the agreement back.
        agreement.findViewById<View>(R.id.btn_disagree).performClick()
        val second = backend.shownDialog()!!
        assertFalse(agreement.isShowing)
        second.findViewById<View>(R.id.btn_think).performClick()

        assertTrue(agreement.isShowing)
        // While consent is undecided, nothing is stored and nothing is requested.
        assertFalse(AppManager.isAgreeProtocol)
        assertTrue(backend.server.served.isEmpty())
    }

    /**
     * Fills both fields and ticks the agreement so the button is enabled, then clicks login; each
     * caller waits for its own outcome.
     */
    private fun login(phone: String, password: String): Activity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<MaterialEditText>(R.id.et_username).setText(phone)
        login.findViewById<MaterialEditText>(R.id.et_password).setText(password)
        login.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        login.findViewById<AppCompatButton>(R.id.btn_login).performClick()
        return login
    }

    @Test
    fun aSupervisorLogsInToTheSupervisorsHome() {
        // User 13800000001 is the supervisor: MainActivity opens, the role is cached, and the
        // login screen finishes.
        val login = login("13800000001", "123456")

        assertEquals(MainActivity::class.java.name, backend.awaitStarted().javaClass.name)
        assertEquals("SUPERVISOR", CacheManager.currentRole)
        assertTrue(login.isFinishing)
    }

    @Test
    fun aSalesmanLogsInToTheSalesmansHome() {
        // User 13800000002 is a salesman and goes to the sales home with that role cached.
        login("13800000002", "123456")

        assertEquals(SellMainActivity::class.java.name, backend.awaitStarted().javaClass.name)
        assertEquals("SALESMAN", CacheManager.currentRole)
    }

    @Test
    fun aWrongPasswordLeavesTheLoginScreenAsItIs() {
        // A wrong password shows a toast, the screen stays, nothing starts, and the typed password
        // is kept.
        val login = login("13800000001", "111111")
        backend.await { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }

        assertFalse(login.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("111111", login.findViewById<MaterialEditText>(R.id.et_password).text.toString())
    }

    @Test
    fun anEmptyFieldIsRefusedWithoutARequest() {
        // An empty password is rejected on the device, so the toast is already there without
        // waiting and the server is never called.
        login("13800000001", "")

        assertEquals(app.getString(R.string.phone_or_password_error), ShadowToast.getTextOfLatestToast())
        assertTrue(backend.server.served.isEmpty())
    }

    @Test
    fun theLoginButtonStaysOffUntilTheAgreementIsTicked() {
        // The login button starts disabled and is enabled by ticking the agreement alone.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val button = login.findViewById<AppCompatButton>(R.id.btn_login)
        assertFalse(button.isEnabled)

        login.findViewById<CheckBox>(R.id.cb_agree).isChecked = true

        assertTrue(button.isEnabled)
    }

    @Test
    fun aLaterStartWithAStoredLoginGoesStraightToTheRolesHome() {
        // These values are persisted through SharedPreferences, so setting them reproduces a
        // previous session's stored login.
        AppManager.isAgreeProtocol = true
        CacheManager.phone = "13800000003"
        CacheManager.password = "123456"
        CacheManager.currentRole = "SALESMAN"

        Robolectric.buildActivity(SplashActivity::class.java).setup()

        // The stored SALESMAN role picks the sales home, and no agreement dialog appears.
        assertEquals(SellMainActivity::class.java.name, backend.awaitStarted().javaClass.name)
        assertNull(backend.shownDialog())
    }
}
