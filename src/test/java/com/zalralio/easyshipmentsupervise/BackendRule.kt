package com.zalralio.easyshipmentsupervise

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** Runs the stand-in backend for one test; the app reaches it as its HTTP proxy. */
class BackendRule : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        server = StubServer().start()
    }

    override fun after() {
        server.stop()
    }

    /** Runs the main looper until [condition] holds, as network replies arrive on other threads. */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Waits for the next screen the app starts and opens it as the host would. */
    fun awaitStarted(): Activity {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        await { app.peekNextStartedActivity() != null }
        val intent = app.nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The dialog on screen, if any. */
    fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
}
