/*
 * Opens the detail of task 83 and checks its three pages: the order info, the flow records and the
 * goods. It also follows the links out to the release record, the photo viewer and the video
 * player. Lists fill asynchronously, so each assertion waits through backend.await for its data,
 * and the goods page is idled so its number animation settles. One test destroys the screen before
 * the flow records arrive and collects any uncaught exception from any thread.
 */
package com.zalralio.easyshipmentsupervise.main

import com.zalralio.easyshipmentsupervise.logIn
import com.zalralio.easyshipmentsupervise.rows
import com.zalralio.easyshipmentsupervise.text
import android.content.ClipboardManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.zalralio.easyshipmentsupervise.BackendRule
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.PhotoViewActivity
import com.zalralio.easyshipmentsupervise.global.VideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class TaskDetailTest {
    @get:Rule
    val backend = BackendRule()

    private val app get() = RuntimeEnvironment.getApplication()

    /** The detail of task 83 (order DD20230528008, unloading), opened as a row opens it. */
    private fun detail(): OrderDetailActivity {
        // Logs in before the screen is built, so its requests carry a session.
        backend.logIn()
        val intent = Intent(app, OrderDetailActivity::class.java).putExtra("key_id", 83L)
        return Robolectric.buildActivity(OrderDetailActivity::class.java, intent).setup().get()
    }

    private fun OrderDetailActivity.page(position: Int): View =
        supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:$position")!!.requireView()

    /** The flow records, once they came: the release first (newest), then the unloading with its media. */
    private fun OrderDetailActivity.flows(): List<View> {
        val list = page(1).findViewById<RecyclerView>(R.id.list_superview)
        backend.await { list.adapter?.itemCount == 2 }
        return list.rows()
    }

    @Test
    fun theDetailShowsTheOrderItsFlowRecordsAndItsGoods() {
        val detail = detail()
        val info = detail.page(0)
        // Waits until the order code is shown, which means the order info has arrived.
        backend.await { info.text(R.id.ddbh).isNotEmpty() }
        assertEquals(
            listOf("DD20230528008", "顺航168/陈海", "玉米", "3200", "2023-05-28 ±2天", "锦州港 辽宁省锦州市经济技术开发区",
                "广州港 广东省广州市南沙区", "赵双岗", "2023-05-30 09:12", "卸货港就近，转交监卸"),
            listOf(R.id.ddbh, R.id.name, R.id.goods, R.id.weight, R.id.date, R.id.start, R.id.end, R.id.person, R.id.time, R.id.bz)
                .map { info.text(it) })
        // The copy button puts the order code on the clipboard.
        info.findViewById<View>(R.id.btn_copy).performClick()
        assertEquals("DD20230528008", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)

        val (released, unloading) = detail.flows()
        assertEquals(listOf("已放货", "放货量：600.0吨", "第一批放货"), listOf(R.id.tv_title, R.id.tv_spe, R.id.tv_info).map { released.text(it) })
        assertEquals(listOf("卸货中", "广州港南沙港区"), listOf(R.id.tv_title, R.id.tv_address).map { unloading.text(it) })
        val media = unloading.findViewById<RecyclerView>(R.id.list_media).rows()
        // Two photos and a video, with the video last.
        assertEquals(3, media.size)
        assertNotNull(media[2].findViewById<View>(R.id.iv_video))
        backend.await { media[0].findViewById<ImageView>(R.id.iv_photo).drawable != null }
        // The first photo was loaded from the server's seeded file.
        assertTrue(backend.server.served.contains("files/seed/unload1.png"))

        val goods = detail.page(2)
        backend.await { goods.findViewById<RecyclerView>(R.id.list_release).adapter != null }
        // Lets the total-number animations finish before they are read.
        idleFor(1500)
        assertEquals(listOf("3200", "1200.25", "1000.5"),
            listOf(R.id.tv_total_load, R.id.tv_total_unload, R.id.tv_total_release).map { goods.text(it) })
        assertEquals(listOf("2023-05-28", "散货", "1600.5"),
            listOf(R.id.tv_date, R.id.tv_rule, R.id.tv_weight).map { goods.findViewById<RecyclerView>(R.id.list_load).rows()[0].text(it) })
        // The seeded releases add up: 600.0 + 400.5 = 1000.5, the total released.
        assertEquals(listOf("2023-06-04", "400.5"),
            listOf(R.id.tv_date, R.id.tv_weight).map { goods.findViewById<RecyclerView>(R.id.list_release).rows()[1].text(it) })
    }

    @Test
    fun leavingTheDetailBeforeItsFlowRecordsComeIsNoCrash() {
        backend.logIn()
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Catches exceptions from background threads too; the earlier handler is put back in
        // finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            val intent = Intent(app, OrderDetailActivity::class.java).putExtra("key_id", 83L)
            // Destroyed straight after setup, while the flow request is still outstanding.
            Robolectric.buildActivity(OrderDetailActivity::class.java, intent).setup().destroy()
            backend.await { "app/supervision/task/queryTaskFlowList" in backend.server.served }
            // Gives the response time to arrive on its background thread; idling then runs
            // anything it posted to the main thread.
            Thread.sleep(300)
            idleFor(100)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun aReleasesCheckOpensItsRecordWithItsPhotos() {
        val releases = detail().page(2).findViewById<RecyclerView>(R.id.list_release)
        backend.await { releases.adapter?.itemCount == 2 }
        // Opens the newest release, 600.0 tons.
        releases.rows()[0].findViewById<View>(R.id.tv_check).performClick()

        val release = backend.awaitStarted() as ReleaseActivity
        backend.await { release.window.decorView.text(R.id.tv_weight).isNotEmpty() }
        assertEquals(listOf("600.0吨", "2023-06-03", "周立新", "13700000021", "粤A12345", "第一批放货"),
            listOf(R.id.tv_weight, R.id.tv_time, R.id.tv_person, R.id.tv_phone, R.id.tv_car, R.id.tv_remark)
                .map { release.window.decorView.text(it) })
        val photos = release.findViewById<RecyclerView>(R.id.lit_pic).rows()
        assertEquals(2, photos.size)
        // Tapping the second photo opens the viewer at index 1.
        photos[1].findViewById<View>(R.id.iv_photo).performClick()
        val viewer = backend.awaitStarted() as PhotoViewActivity
        assertEquals(1, viewer.findViewById<ViewPager>(R.id.view_pager).currentItem)
    }

    @Test
    fun aPhotoOpensTheViewerAtItAndAVideoPlaysInThePlayer() {
        val detail = detail()
        val media = detail.flows()[1].findViewById<RecyclerView>(R.id.list_media).rows()

        media[1].findViewById<View>(R.id.iv_photo).performClick()
        val viewer = backend.awaitStarted() as PhotoViewActivity
        val pager = viewer.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(1, pager.currentItem)
        assertEquals(2, pager.adapter!!.count)
        // Waits until both pages are laid out and both images have loaded.
        backend.await { pager.childCount == 2 && (0..1).all { (pager.getChildAt(it) as ImageView).drawable != null } }

        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The active network is set to connected Wi-Fi before the video opens.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        media[2].findViewById<View>(R.id.iv_video).performClick()
        val video = backend.awaitStarted() as VideoActivity
        val player = video.findViewById<JzvdStd>(R.id.jz_video)
        assertEquals("http://prod.api.shipment.example/files/seed/unload.mp4", player.jzDataSource.currentUrl)
        // The player has the URL and is preparing.
        assertEquals(Jzvd.STATE_PREPARING, player.state)
    }
}
