/*
 * Imitates the push client reporting that a notification was opened, then checks which screen the
 * app starts. Each call to opened broadcasts the callback name and the extras JSON, then idles the
 * main looper so the receiver runs. Only the CONSIGNOR type is expected to open a task detail,
 * keyed by its relId.
 */
package com.zalralio.easyshipmentsupervise.main

import com.zalralio.easyshipmentsupervise.logIn
import android.content.Intent
import android.os.Looper
import cn.jpush.android.service.JPushMessageReceiver
import com.zalralio.easyshipmentsupervise.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule
    val backend = BackendRule()

    /** Plays the push client: the notification with [extras] was opened. */
    private fun opened(extras: String) {
        val app = RuntimeEnvironment.getApplication()
        // setPackage keeps the broadcast inside the app, and EXTRA_CALLBACK names the client
        // callback being played.
        app.sendBroadcast(Intent(JPushMessageReceiver.ACTION).setPackage(app.packageName)
            .putExtra(JPushMessageReceiver.EXTRA_CALLBACK, "onNotifyMessageOpened")
            .putExtra(JPushMessageReceiver.EXTRA_EXTRAS, extras))
        // Runs the main looper so the receiver handles the broadcast before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anOpenedConsignorPushOpensItsTaskAndOtherPushTypesDoNot() {
        backend.logIn()
        opened("""{"pushType":"OTHER","relId":"83"}""")
        // The OTHER type starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())

        opened("""{"pushType":"CONSIGNOR","relId":"83"}""")
        val detail = backend.awaitStarted()
        assertEquals(OrderDetailActivity::class.java, detail.javaClass)
        // The relId, sent as the string "83", arrives as the long extra 83.
        assertEquals(83L, detail.intent.getLongExtra("key_id", 0))
    }
}
