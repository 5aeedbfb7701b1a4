package com.zalralio.easyshipmentsupervise

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalralio.easyshipmentsupervise.http.HttpUtils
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
        // A fresh server per test, so state written by one test never reaches another.
        server = StubServer().start()
    }

    override fun after() {
        server.stop()
    }

    /** Runs the main looper until [condition] holds, as network replies arrive on other threads. */
    fun await(condition: () -> Boolean) {
        // The deadline is 10 s; past it the assert fails with "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // Runs work posted to the paused main looper, where the callbacks from other threads
            // land.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Waits for the next screen the app starts and opens it as the host would. */
    fun awaitStarted(): Activity {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // peek leaves the intent queued; nextStartedActivity below consumes it.
        await { app.peekNextStartedActivity() != null }
        val intent = app.nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() runs create, start and resume, as the host would.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The dialog on screen, if any. */
    fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
}

/** Logs in as the login screen does (password 123456); user 1, the supervisor, by default. */
fun BackendRule.logIn(phone: String = "13800000001") {
    var done = false
    // The callback gets true on a successful login.
    HttpUtils.login(phone, "123456") { done = it }
    await { done }
}

/** Lays the list out tall enough for all its rows and returns their views. */
fun RecyclerView.rows(): List<View> {
    // 1080 wide exactly, and up to 20000 tall, so every row is bound, not just one screenful.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
    // Children exist only after layout.
    layout(0, 0, measuredWidth, measuredHeight)
    return (0 until childCount).map { getChildAt(it) }
}

/**
 * Throws if the view has no child with id.
 */
fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
