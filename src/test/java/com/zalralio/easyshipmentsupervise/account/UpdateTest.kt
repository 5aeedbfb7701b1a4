/*
 * Tests the in-app update flow. offer() places a 5420-byte package and an update record on the
 * StubServer, starts the splash, and returns the dialog listing the release notes. The tests then
 * cancel an optional update, download a package that does not count as this app's (an optional
 * update goes on to login, a forced one finishes the splash), and accept a package whose name and
 * signature match this app, which goes to the installer through the FileProvider.
 */
package com.zalralio.easyshipmentsupervise.account

import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.zalralio.base.app.manager.AppManager
import com.zalralio.easyshipmentsupervise.BackendRule
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.main.SplashActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @get:Rule
    val backend = BackendRule()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * 5 × 1024 + 300 = 5420 bytes; the progress dialog reports this as max 5 and progress 5.
     */
    private val apk = ByteArray(5 * 1024 + 300) { it.toByte() }
    /**
     * The download target; after a rejected package the tests expect it to be empty.
     */
    private val downloads get() = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
    private lateinit var splash: SplashActivity

    /**
     * Puts a newer version on the server, starts the app and returns the update dialog it shows;
     * without [granted] installs, the user first grants them in settings, which answers cancelled.
     */
    private fun offer(force: Int, granted: Boolean = true): AlertDialog {
        // Consent is stored so the splash goes straight to the version check.
        AppManager.isAgreeProtocol = true
        // Whether the app may install packages; false makes it ask for that permission first.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(granted)
        // Served at the path that the update record's url ends with.
        backend.server.files["files/app-1.7.0.apk"] = apk
        backend.server.data.add("update", JsonParser.parseString("""{"isUpdate": 1, "isForceUpdate": $force,
            "contentList": ["修复已知问题", "新增数据统计"], "url": "http://prod.api.shipment.example/files/app-1.7.0.apk"}"""))
        splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Accepting the permission prompt opens the unknown-sources settings; the grant is then
        // turned on, and the settings screen answers RESULT_CANCELED.
        if (!granted) {
            backend.await { backend.shownDialog() is AlertDialog }
            (backend.shownDialog() as AlertDialog).press(DialogInterface.BUTTON_POSITIVE)
            val settings = shadowOf(app).nextStartedActivity
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.action)
            shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
            shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Whichever way the permission went, the update dialog must follow.
        backend.await { backend.shownDialog() is AlertDialog }
        val dialog = backend.shownDialog() as AlertDialog
        // The notes appear in the dialog's list in the same order the server sent them.
        val notes = dialog.findViewById<RecyclerView>(R.id.rv_item)!!
        assertEquals(listOf("修复已知问题", "新增数据统计"), (0 until notes.childCount).map {
            notes.getChildAt(it).findViewById<TextView>(R.id.tv_hint).text.toString()
        })
        return dialog
    }

    /**
     * Clicks the button, then drains the main-thread tasks the click posted.
     */
    private fun AlertDialog.press(which: Int) {
        getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun cancellingAnOptionalUpdateGoesOnToTheNormalStart() {
        // Cancelling an optional update continues to login.
        offer(0).press(DialogInterface.BUTTON_NEGATIVE)

        assertEquals(LoginActivity::class.java, backend.awaitStarted().javaClass)
    }

    @Test
    fun aForeignPackageIsDiscardedAndAnOptionalUpdateGoesOnToTheNormalStart() {
        // No archive info is registered for the downloaded file, so it does not count as this
        // app's package and is discarded.
        offer(0, granted = false).press(DialogInterface.BUTTON_POSITIVE)

        assertEquals(LoginActivity::class.java, backend.awaitStarted().javaClass)
        // Exactly one progress dialog was shown, and it ended at its maximum.
        val progress = ShadowDialog.getShownDialogs().filterIsInstance<ProgressDialog>().single()
        assertEquals(listOf(5, 5), listOf(progress.max, progress.progress))
        assertEquals(0, downloads.list()!!.size)
    }

    @Test
    fun aForcedUpdateHasNoCancelAndClosesTheAppOnAForeignPackage() {
        // A forced update hides the cancel button.
        val dialog = offer(1)
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)

        dialog.press(DialogInterface.BUTTON_POSITIVE)

        // Rejecting the package closes the splash, keeps no file, and starts nothing else.
        backend.await { splash.isFinishing }
        assertEquals(0, downloads.list()!!.size)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aPackageOfThisAppSignedAlikeGoesToTheInstaller() {
        // The installed app is given this signature, and the downloaded package is later made to
        // carry it too.
        val signature = Signature("30820122")
        val packages = shadowOf(app.packageManager)
        packages.getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(signature)
        // The click runs without idling, so the task that reports the finished download has not
        // run yet.
        offer(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The package manager can't read a made-up package: tell it what the downloaded file holds
        // before the main looper hears that the download is done (it runs only the click till then).
        shadowOf(Looper.getMainLooper()).runOneTask()
        // Polls the file system for up to 10 s instead of idling the looper, which would handle
        // the finished download too early.
        val end = System.currentTimeMillis() + 10_000
        while (downloads.list().isNullOrEmpty() && System.currentTimeMillis() < end) Thread.sleep(5)
        // The only file in downloads is the downloaded package; it is given this app's name and
        // signature.
        packages.setPackageArchiveInfo(downloads.listFiles()!!.single().path, PackageInfo().apply {
            packageName = app.packageName
            signatures = arrayOf(signature)
        })

        // The installer intent is a VIEW with the APK MIME type and a content Uri from the app's
        // FileProvider.
        backend.await { shadowOf(app).peekNextStartedActivity() != null }
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.zalralio.easyshipmentsupervise.fileprovider", install.data!!.authority)
        // Read permission is granted on the Uri, and reading it returns exactly the bytes the
        // server sent.
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertArrayEquals(apk, app.contentResolver.openInputStream(install.data!!)!!.readBytes())
    }
}

