package com.zalralio.easyshipmentsupervise

import android.os.Looper
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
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
}
