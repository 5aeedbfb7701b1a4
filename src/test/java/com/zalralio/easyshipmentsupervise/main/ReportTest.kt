/*
 * Walks the load and unload report screens end to end, from opening them, through their input
 * checks, to the posted record showing in the task detail. Before each test, permissions are
 * granted, the last known location is set and a user is logged in. The helpers chain started
 * screens by hand: started takes the next started intent and builds its activity, and answer
 * passes a finished screen's result back to the screen that asked. The assertions read both the
 * screens and backend.server's stored flows, releases and files.
 */
package com.zalralio.easyshipmentsupervise.main

import com.zalralio.easyshipmentsupervise.logIn
import com.zalralio.easyshipmentsupervise.rows
import com.zalralio.easyshipmentsupervise.text
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalralio.easyshipmentsupervise.BackendRule
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.main.adapter.PhotoAdapter
import com.zalralio.easyshipmentsupervise.position.SearchPositionActivity
import com.zalralio.easyshipmentsupervise.position.SelectPositionActivity
import com.zalralio.easyshipmentsupervise.sale.awaitTicking
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class ReportTest {
    @get:Rule
    val backend = BackendRule()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The same bytes are compared later against the file the server stored.
     */
    private val photo = byteArrayOf(1, 2, 3)

    @Before
    fun grantAndLocate() {
        // Granting these up front means no permission prompt interrupts the flows.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // The device stands at Dalian's port.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 38.9275; longitude = 121.6605 })
        // Logs in after the location is set.
        backend.logIn()
    }

    /** The next screen the app started, built as the host would, with the intent that started it. */
    private fun <T : Activity> started(): Pair<T, Intent> {
        // Waits until a screen is started, then takes its intent off the queue, so the next call
        // sees the screen started after it.
        backend.await { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        // setup runs the activity through create, start and resume before it is handed back.
        return Robolectric.buildActivity(type, intent).setup().get() to intent
    }

    /** Hands the result [from] finished with to [to], as the answer to [request]. */
    private fun answer(to: Activity, request: Intent, from: Activity) =
        shadowOf(to).receiveResult(request, shadowOf(from).resultCode, shadowOf(from).resultIntent)

    /** The report screen a home row's report button opens (rows: tasks 83, 82, 81, 73, 72, 71, ...). */
    private fun <T : Activity> reportFromRow(row: Int): T {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // FragmentPagerAdapter tags pages "android:switcher:<pager id>:<position>", so position 0
        // is the first tab's page.
        val list = home.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:0")!!
            .requireView().findViewById<RecyclerView>(R.id.list_order)
        // The first page holds 20 rows; row 5 is task 71 and row 0 is task 83.
        backend.await { list.adapter!!.itemCount == 20 }
        list.rows()[row].findViewById<View>(R.id.btn_report).performClick()
        return started<T>().first
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.refuses(message: String) {
        // Submits, then reads the latest toast as the reason the report was refused.
        findViewById<View>(R.id.btn_submit).performClick()
        assertEquals(message, ShadowToast.getTextOfLatestToast())
    }

    private fun Dialog.tap(text: String) {
        val found = ArrayList<View>()
        // findViewsWithText also matches views whose text only contains the given text, so the
        // next line keeps the exact match.
        window!!.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        found.first { (it as TextView).text == text }.performClick()
    }

    /** Plays the system picker behind the album that [list]'s add cell opens, handing back [bytes] as [name]. */
    private fun Activity.pick(list: Int, name: String, bytes: ByteArray) {
        val cells = findViewById<RecyclerView>(list)
        // The last cell is the add cell, which opens the album screen.
        cells.rows().last().performClick()
        val (album, _) = started<Activity>()
        val file = File(app.cacheDir, name).apply { writeBytes(bytes) }
        // The album starts the system picker; its intent is taken from the queue and answered with
        // a file Uri.
        shadowOf(album).receiveResult(shadowOf(app).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Once a picture is added, position 0 is no longer the add cell.
        backend.await { cells.adapter!!.getItemViewType(0) != PhotoAdapter.TYPE_ADD }
    }

    /** Opens the place picker from the report's location row. */
    private fun Activity.openPlaces(): Pair<SelectPositionActivity, Intent> {
        findViewById<View>(R.id.ll_location).performClick()
        val (select, request) = started<SelectPositionActivity>()
        val places = select.findViewById<RecyclerView>(R.id.list_position)
        // Waits for more than one place, so the list holds nearby places beyond the device's own.
        backend.await { (places.adapter?.itemCount ?: 0) > 1 }
        return select to request
    }

    /** Remark, the device's own place and a photo, then confirms; returns the task detail opened after. */
    private fun Activity.sendWith(remark: String): OrderDetailActivity {
        (findViewById<ViewGroup>(R.id.et_content).getChildAt(0) as EditText).setText(remark)
        val (select, request) = openPlaces()
        // Picks the place at the device's own location and closes the picker.
        select.findViewById<View>(R.id.tv_end).performClick()
        answer(this, request, select)
        pick(R.id.list_pic, "hold.jpg", photo)
        findViewById<View>(R.id.btn_submit).performClick()
        // Submitting shows a confirmation dialog; confirming posts the report and opens the task
        // detail.
        backend.shownDialog()!!.tap("确定")
        return started<OrderDetailActivity>().first
    }

    private fun OrderDetailActivity.page(position: Int): View =
        supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:$position")!!.requireView()

    @Test
    fun endOfLoadingNeedsWeightPackingAndRemarkThenPostsWithItsMediaAndShowsInTheDetail() {
        val report = reportFromRow<ReportLoadActivity>(5)
        // rb_6 chooses the end of loading, which shows the weight row.
        report.findViewById<View>(R.id.rb_6).performClick()
        assertEquals(View.VISIBLE, report.findViewById<View>(R.id.ll_real_weight).visibility)
        report.refuses("请输入实装量")
        val weight = report.findViewById<EditText>(R.id.et_weight)
        weight.setText("1200.5")
        // Replacing "12" with "3" turns "1200.5" into "300.5".
        weight.text.replace(0, 2, "3")
        // Appending "1.5" would make "300.51.5", which is not a number, so the text stays "300.5".
        weight.text.insert(weight.length(), "1.5")
        assertEquals("300.5", weight.text.toString())
        report.type(R.id.et_weight, "1500.5")
        report.refuses("请选择包装规格")
        report.findViewById<View>(R.id.ll_rule).performClick()
        // Confirming the packing dialog without a change picks 散货.
        backend.shownDialog()!!.tap("确定")
        assertEquals("散货", report.findViewById<TextView>(R.id.tv_bag).text)
        report.refuses("请输入备注")
        report.pick(R.id.list_video, "hold.mp4", byteArrayOf(4, 5))

        val detail = report.sendWith("装货完成，已封仓")
        // Row 5 opened task 71, and the detail opens on it.
        assertEquals(71L, detail.intent.getLongExtra("key_id", 0))
        val list = detail.page(1).findViewById<RecyclerView>(R.id.list_superview)
        backend.await { list.adapter?.itemCount == 1 }
        val flow = list.rows()[0]
        // The address comes from the device's location at Dalian's port.
        assertEquals(listOf("装货结束", "实装量：1500.5吨 包装规则：散货", "装货完成，已封仓", "辽宁省大连市中山区港湾街1号"),
            listOf(R.id.tv_title, R.id.tv_spe, R.id.tv_info, R.id.tv_address).map { flow.text(it) })
        assertEquals(2, flow.findViewById<RecyclerView>(R.id.list_media).rows().size)
        val stored = backend.server.data.getAsJsonArray("flows").last().asJsonObject
        // The stored picture URL's path, minus its leading slash, is the key of the uploaded bytes
        // on the server.
        assertArrayEquals(photo, backend.server.files[URI(stored["picture"].asString).path.trimStart('/')])
        assertEquals("大连港大港港区", stored["lbsName"].asString)
    }

    @Test
    fun aReleaseAndTheEndOfUnloadingChangeTheStatisticsAndTheTasksGoods() {
        val report = reportFromRow<ReportUnloadActivity>(0)
        // rb_2 chooses a release, which loads the task's statistics.
        report.findViewById<View>(R.id.rb_2).performClick()
        val stats = listOf(R.id.tv_loadedQuantity, R.id.tv_releasedQuantity, R.id.tv_remainReleaseQuantity,
            R.id.tv_remainUnloadQuantity, R.id.tv_unloadedQuantity)
        backend.await { report.window.decorView.text(R.id.tv_loadedQuantity).isNotEmpty() }
        // Remaining release is 3200.0 − 1000.5 = 2199.5, and remaining unload is 3200.0 − 1200.25
        // = 1999.75.
        assertEquals(listOf("3200.0", "1000.5", "2199.5", "1999.75", "1200.25"), stats.map { report.window.decorView.text(it) })
        report.refuses("请输入放货量")
        report.type(R.id.et_release_weight, "500")
        report.type(R.id.et_name, "周立新")
        report.type(R.id.et_phone, "13700000021")
        report.type(R.id.et_car, "粤A12345")
        val detail = report.sendWith("第三批放货")
        val releases = detail.page(2).findViewById<RecyclerView>(R.id.list_release)
        // The two seeded releases plus this one make 3.
        backend.await { releases.adapter?.itemCount == 3 }
        assertEquals(listOf("第三批放货", "周立新", "粤A12345"), backend.server.data.getAsJsonArray("releases").last().asJsonObject
            .let { r -> listOf("remark", "consignee", "truckNumber").map { r[it].asString } })

        // A fresh screen with the same intent reloads the statistics after the release.
        val again = Robolectric.buildActivity(ReportUnloadActivity::class.java, report.intent).setup().get()
        again.findViewById<View>(R.id.rb_4).performClick()
        // Released is now 1000.5 + 500 = 1500.5, which leaves 3200 − 1500.5 = 1699.5 to release.
        backend.await { again.window.decorView.text(R.id.tv_releasedQuantity) == "1500.5" }
        assertEquals("1699.5", again.window.decorView.text(R.id.tv_remainReleaseQuantity))
        again.refuses("请输入卸货量")
        // 1999.75 is exactly the remaining unload quantity.
        again.type(R.id.et_unload_weight, "1999.75")
        again.findViewById<View>(R.id.ll_rule).performClick()
        backend.shownDialog()!!.tap("确定")
        // rb_yes marks this as the last batch, which the server stores as isLastBatch 1.
        again.findViewById<View>(R.id.rb_yes).performClick()
        val goods = again.sendWith("卸货完毕").page(2)
        backend.await { goods.findViewById<RecyclerView>(R.id.list_unLoad).adapter?.itemCount == 2 }
        // Lets the number animation finish before the totals are read.
        idleFor(1500)
        // Unloaded is 1200.25 + 1999.75 = 3200.
        assertEquals(listOf("3200", "3200", "1500.5"),
            listOf(R.id.tv_total_load, R.id.tv_total_unload, R.id.tv_total_release).map { goods.text(it) })
        assertEquals(1, backend.server.data.getAsJsonArray("flows").last().asJsonObject["isLastBatch"].asInt)
    }

    @Test
    fun aPlaceFoundByKeywordComesBackThroughThePickerToTheReport() {
        // Built directly from its intent, with task 71 and order 7, rather than from a home row.
        val report = Robolectric.buildActivity(ReportLoadActivity::class.java, Intent(app, ReportLoadActivity::class.java)
            .putExtra(ReportLoadActivity.KEY_TASK_ID, 71L).putExtra(ReportLoadActivity.KEY_ORDER_ID, 7L)).setup().get()
        val (select, request) = report.openPlaces()
        val places = select.findViewById<RecyclerView>(R.id.list_position)
        val around = places.rows().map { it.text(R.id.title) }
        assertEquals(listOf("大连港大港港区", "大连港大港港区", "大连港客运站"), around.take(3))
        // The device's own place plus the first page of 20 nearby places.
        assertEquals(21, around.size)
        backend.awaitTicking { select.findViewById<SmartRefreshLayout>(R.id.refresh).autoLoadMore() }
        // Waits until the second page has been added.
        backend.awaitTicking { places.adapter!!.itemCount > 21 }
        val all = places.rows().map { it.text(R.id.title) }
        // the device's own place, then each of the 22 places within 10 km once
        assertEquals(listOf(23, 22), listOf(all.size, all.drop(1).toSet().size))
        assertFalse(all.contains("大连港大窑湾港区")) // over 20 km away, beyond the 10 km bound

        // The search screen is started from the picker, so its result goes back to the picker
        // first.
        select.findViewById<View>(R.id.layout_search).performClick()
        val (search, searchRequest) = started<SearchPositionActivity>()
        search.findViewById<EditText>(R.id.et_search).setText("大窑湾")
        val found = search.findViewById<RecyclerView>(R.id.list_position)
        backend.await { found.adapter?.itemCount == 2 }
        // Picks the second of the two keyword results.
        found.rows()[1].performClick()
        // The result passes back in two steps: from search to picker, then from picker to report.
        answer(select, searchRequest, search)
        answer(report, request, select)
        // The location row shows the place name, then its address on a second line.
        assertEquals("大窑湾保税港区\n辽宁省大连市金州区保税港区", report.findViewById<TextView>(R.id.tv_location).text.toString())
    }
}
