/*
 * Tests forgotten-password reset and password change against the StubServer through BackendRule.
 * The reset test replaces RxJava's IO scheduler with a TestScheduler, so work scheduled there runs
 * only when the test advances the clock, and it reads each issued SMS code straight from the
 * server's data. The @After hook resets the Rx hooks so later tests get real schedulers again.
 * canLogIn calls HttpUtils.login directly and waits for its boolean answer.
 */
package com.zalralio.easyshipmentsupervise.account

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zalralio.easyshipmentsupervise.BackendRule
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.mine.SettingActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PasswordTest {
    @get:Rule
    val backend = BackendRule()

    @After
    fun resetRx() = RxJavaPlugins.reset()

    /**
     * result starts as null, so the wait ends only after the callback has run, whether it says
     * true or false.
     */
    private fun canLogIn(phone: String, password: String): Boolean {
        var result: Boolean? = null
        HttpUtils.login(phone, password) { result = it }
        backend.await { result != null }
        return result!!
    }

    /**
     * Matches only the most recent toast's exact text; if that text is already showing, the wait
     * ends at once.
     */
    private fun awaitToast(text: String) = backend.await { ShadowToast.getTextOfLatestToast() == text }

    /**
     * Reads data.smsCodes[phone].code from the server; each send replaces it, which is how the
     * test tells sends apart.
     */
    private fun code(phone: String) =
        backend.server.data.getAsJsonObject("smsCodes").getAsJsonObject(phone).get("code").asString

    @Test
    fun aForgottenPasswordIsResetWithTheSmsCode() {
        // Must be installed before the screens start so the countdown lands on this clock.
        val clock = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { clock }
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The forgotten-password link opens the phone-entry screen, taken as the next started
        // activity.
        login.findViewById<TextView>(R.id.tv_forget).performClick()
        val send = backend.awaitStarted()
        // An unregistered number is refused with a toast, and no new screen starts.
        send.findViewById<EditText>(R.id.et_phone).setText("13900000009")
        send.findViewById<TextView>(R.id.btn_next).performClick()
        awaitToast("该手机号未注册")
        send.findViewById<EditText>(R.id.et_phone).setText("13800000001")
        send.findViewById<TextView>(R.id.btn_next).performClick()

        // The registered number moves on to code entry, and the first code has already been
        // issued.
        val input = backend.awaitStarted()
        assertEquals(InputCodeActivity::class.java, input.javaClass)
        val resend = input.findViewById<TextView>(R.id.btn_get_code)
        val first = code("13800000001")
        // After 59 of the 60 seconds the resend button is still disabled; await { true } idles the
        // looper once so main-thread updates land first.
        clock.advanceTimeBy(59, TimeUnit.SECONDS)
        backend.await { true }
        assertFalse(resend.isEnabled)
        // The 60th second re-enables the button.
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        backend.await { resend.isEnabled }
        // Resending issues a new code that differs from the first.
        resend.performClick()
        awaitToast("发送成功")
        val second = code("13800000001")
        assertNotEquals(first, second)
        // A full minute later the button enables again for a third send.
        clock.advanceTimeBy(60, TimeUnit.SECONDS)
        backend.await { resend.isEnabled }
        resend.performClick()
        // This polls the server for a changed code instead of a toast, because the latest toast
        // still reads "发送成功" from the previous send.
        backend.await { code("13800000001") != second }
        val third = code("13800000001")
        // The superseded second code is rejected, so only the latest code counts.
        input.findViewById<EditText>(R.id.et_verify_code).setText(second)
        input.findViewById<TextView>(R.id.btn_submit).performClick()
        awaitToast("验证码错误，请重新输入")
        // The third, current code is accepted and leads on to setting a password.
        input.findViewById<EditText>(R.id.et_verify_code).setText(third)
        input.findViewById<TextView>(R.id.btn_submit).performClick()

        // Both fields hold the same value, so submitting sets the new password and returns to
        // login.
        val set = backend.awaitStarted()
        set.findViewById<EditText>(R.id.et_password).setText("654321")
        set.findViewById<EditText>(R.id.et_password_again).setText("654321")
        set.findViewById<TextView>(R.id.btn_submit).performClick()
        assertEquals(LoginActivity::class.java, backend.awaitStarted().javaClass)
        // The new password now logs in and the old one no longer does.
        assertTrue(canLogIn("13800000001", "654321"))
        assertFalse(canLogIn("13800000001", "123456"))
    }

    @Test
    fun thePasswordChangesOnlyWithTheRightOldOne() {
        // The account logs in with its original password before the change.
        assertTrue(canLogIn("13800000002", "123456"))
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.cl_change_password).performClick()
        val change = backend.awaitStarted()
        // The wrong old password is refused with a toast, and the same screen is reused for the
        // retry.
        change.findViewById<EditText>(R.id.et_old_password).setText("111111")
        change.findViewById<EditText>(R.id.et_new_password).setText("654321")
        change.findViewById<EditText>(R.id.et_new_password_again).setText("654321")
        change.findViewById<TextView>(R.id.btn_submit).performClick()
        awaitToast("原密码错误")
        // Only the old field is corrected; both new fields still hold 654321.
        change.findViewById<EditText>(R.id.et_old_password).setText("123456")
        change.findViewById<TextView>(R.id.btn_submit).performClick()

        // A successful change sends the user back to login, where the new password works.
        assertEquals(LoginActivity::class.java, backend.awaitStarted().javaClass)
        assertTrue(canLogIn("13800000002", "654321"))
    }
}
