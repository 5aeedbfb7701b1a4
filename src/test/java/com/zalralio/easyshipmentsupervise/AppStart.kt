/*
 * Starts the StubServer and the package's launcher activity, then keeps building each activity the
 * previous one started until none is left. It prints the last activity's class, its visible texts,
 * the texts of any dialog still showing, and the latest toast. After each launch the main looper
 * is idled 300 times with a 10 ms sleep, roughly three seconds, so replies from background threads
 * can post back.
 */
package com.zalralio.easyshipmentsupervise

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/**
 * Starts the app as the host would: the stand-in server, then the manifest's launcher activity and
 * whatever it opens, and prints what the user sees. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val server = StubServer().start()
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (intent != null) {
            // setup() takes the activity through create, start, resume and visible before it is
            // read.
            activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            // The sleeps give network threads time between idles; 300 × 10 ms is about 3 s per
            // screen.
            repeat(300) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
            // nextStartedActivity consumes the intent, so the loop ends once a screen starts
            // nothing new.
            intent = shadowOf(app).nextStartedActivity
        }
        println("Activity: ${activity!!.javaClass.name}")
        println("Screen: ${texts(activity.window.decorView)}")
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("Dialog: ${texts(it.window!!.decorView)}") }
        ShadowToast.getTextOfLatestToast()?.let { println("Toast: $it") }
        server.stop()
    }

    /**
     * Collects in child order the non-blank texts of shown TextViews, including buttons and edit
     * fields; a hidden view drops its whole subtree.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        else -> emptyList()
    }
}
