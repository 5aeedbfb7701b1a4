/*
 * Covers the Mine screens of both roles. The tests switch between the supervisor and salesman
 * homes, with the role kept in CacheManager, send feedback, and read the supervisor's counters and
 * data charts. Two tests replace the head picture through changeHead, which feeds the picker and
 * uCrop results into the album activity and checks the upload. awaitPicture then empties Glide's
 * caches and reopens Mine, so the picture has to be fetched from the stub server again.
 */
package com.zalralio.easyshipmentsupervise.mine

import com.zalralio.easyshipmentsupervise.logIn
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.github.mikephil.charting.charts.PieChart
import com.yalantis.ucrop.UCrop
import com.zalralio.easyshipmentsupervise.BackendRule
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.TabPagerAdapter
import com.zalralio.easyshipmentsupervise.main.MainActivity
import com.zalralio.easyshipmentsupervise.sale.main.SellMainActivity
import com.zalralio.easyshipmentsupervise.sale.mine.SellInfoActivity
import com.zalralio.ychbase.manager.CacheManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URI
import java.time.Duration
import javax.imageio.ImageIO
import com.zalralio.easyshipmentsupervise.sale.mine.MineActivity as SaleMineActivity

@RunWith(RobolectricTestRunner::class)
class MineTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * A getter, so each use reads the application of the current test's environment.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Runs the main looper past the counters' one-second animation. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * setup runs the activity through create, start and resume before it is returned.
     */
    private fun <T : Activity> open(type: Class<T>): T = Robolectric.buildActivity(type).setup().get()

    @Test
    fun aUserWithBothRolesSwitchesBetweenTheHomesAndTheChoiceIsKept() {
        backend.logIn("13800000003")
        // The user logged in here has both roles; starting from SUPERVISOR makes the first tap
        // switch to the sale home and store SALESMAN.
        CacheManager.currentRole = "SUPERVISOR"
        val mine = open(MineActivity::class.java)

        mine.findViewById<View>(R.id.tv_change).performClick()
        assertEquals(SellMainActivity::class.java, backend.awaitStarted().javaClass)
        assertEquals("SALESMAN", CacheManager.currentRole)
        assertTrue(mine.isFinishing)

        open(SaleMineActivity::class.java).findViewById<View>(R.id.tv_change).performClick()
        assertEquals(MainActivity::class.java, backend.awaitStarted().javaClass)
        assertEquals("SUPERVISOR", CacheManager.currentRole)
    }

    @Test
    fun feedbackIsSentOnceATypeIsPicked() {
        backend.logIn("13800000002")
        val feedback = open(FeedbackActivity::class.java)
        val submit = feedback.findViewById<View>(R.id.btn_submit)
        assertFalse(submit.isEnabled)
        (feedback.findViewById<ViewGroup>(R.id.et_content).getChildAt(0) as EditText).setText("列表加载慢")

        // Text is already entered but submit stays off until a type is picked; position 2 is
        // expected to be stored as SUGGESTION.
        feedback.findViewById<RecyclerView>(R.id.rv_type).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertTrue(submit.isEnabled)
        submit.performClick()

        backend.await { feedback.isFinishing }
        val stored = backend.server.data.getAsJsonArray("feedback").single().asJsonObject
        // Joining three fields into one string checks type, content and the userId of the account
        // logged in above in one assertion.
        assertEquals("SUGGESTION|列表加载慢|2", "${stored["type"].asString}|${stored["content"].asString}|${stored["userId"]}")
    }

    @Test
    fun mineShowsTheSupervisorsCountersAndDataShowsBothCharts() {
        backend.logIn("13800000001")
        val mine = open(MineActivity::class.java)
        // The counters animate up from 0, so each poll first runs the looper two seconds before
        // num_in is read.
        backend.await { settle(); mine.findViewById<TextView>(R.id.num_in).text.toString() != "0" }
        assertEquals(listOf("7", "4", "7"), listOf(R.id.num_in, R.id.num_out, R.id.num_doing).map {
            mine.findViewById<TextView>(it).text.toString()
        })

        mine.findViewById<View>(R.id.layout_data).performClick()
        val data = backend.awaitStarted()
        val pager = data.findViewById<ViewPager>(R.id.view_pager)
        backend.await { pager.adapter != null }
        settle()
        // Each page's root view is taken from the fragment the pager's adapter returns for
        // positions 0 and 1.
        val pages = (0..1).map { (pager.adapter as TabPagerAdapter).getItem(it).requireView() }
        assertEquals(listOf("7", "17"), pages.map { it.findViewById<TextView>(R.id.tv_num).text.toString() })
        // Each page's pie chart has two slices, so four labels come back in page order.
        assertEquals(listOf("监装任务 1", "监卸任务 4", "监装任务 7", "监卸任务 4"), pages.flatMap { page ->
            page.findViewById<PieChart>(R.id.pieCart).data!!.dataSet.entries.map { it.label }
        })
    }

    /**
     * Encodes a blank RGB image of the given size as PNG bytes, so the exact uploaded bytes can be
     * compared later.
     */
    private fun png(width: Int, height: Int) = ByteArrayOutputStream().also {
        ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", it)
    }.toByteArray()

    /**
     * Taps [screen]'s head picture and plays the system picker and uCrop in the album it opens;
     * returns the URL of the cropped picture, once it is uploaded, stored as the user's head picture
     * and shown on [screen].
     */
    private fun changeHead(screen: Activity, userId: Long): String {
        val head = screen.findViewById<ImageView>(R.id.iv_head)
        val before = head.drawable
        // The permissions are granted before the head is tapped, so the album started next can go
        // straight to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        screen.findViewById<View>(R.id.layout_head).performClick()
        val album = shadowOf(backend.awaitStarted())
        val picked = File(app.cacheDir, "picked.png").apply { writeBytes(png(40, 30)) }
        // The picker is answered with a 40×30 file; the album then starts uCrop, whose intent is
        // read from the next started activity.
        album.receiveResult(album.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val crop = album.nextStartedActivityForResult.intent
        val output = crop.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        val cropped = png(7, 5)
        // uCrop never runs here, so the 7×5 result is written to the output URI the album chose
        // and returned as the crop result.
        File(output.path!!).writeBytes(cropped)
        album.receiveResult(crop, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))

        // Waits until headUrl is set and the head view holds a drawable other than the one it had
        // before, compared by identity.
        backend.await { CacheManager.headUrl.isNotEmpty() && head.drawable != null && head.drawable !== before }
        val url = CacheManager.headUrl
        val user = backend.server.data.getAsJsonArray("users").map { it.asJsonObject }.first { it["userId"].asLong == userId }
        assertEquals(url, user["headPortrait"].asString)
        // Server files are keyed by the URL path without its leading slash, and the stored bytes
        // must equal the cropped PNG exactly.
        assertArrayEquals(cropped, backend.server.files[URI(url).path.trimStart('/')])
        return url
    }

    /**
     * Opens a Mine screen with Glide's caches emptied and waits for its [id] view to show the picture
     * fetched from [url] in place of the layout's [placeholder].
     */
    private fun awaitPicture(type: Class<out Activity>, id: Int, placeholder: Int, url: String) {
        Glide.get(app).clearMemory()
        // Glide clears its disk cache only off the main thread, so this runs on a worker that is
        // joined before Mine opens.
        Thread { Glide.get(app).clearDiskCache() }.apply { start() }.join()
        val path = URI(url).path.trimStart('/')
        // Counting earlier fetches of the path lets the wait require a new download rather than
        // the one made during changeHead.
        val fetched = backend.server.served.count { it == path }
        val mine = open(type)
        val head = mine.findViewById<ImageView>(id)
        // Drawables are compared through constantState, so the layout's placeholder can be told
        // apart from the fetched picture.
        val layout = mine.getDrawable(placeholder)!!.constantState
        backend.await {
            backend.server.served.count { it == path } > fetched && head.drawable?.constantState.let { it != null && it != layout }
        }
    }

    @Test
    fun theSupervisorsNewHeadPictureShowsOnMine() {
        backend.logIn("13800000001")
        open(MineActivity::class.java).findViewById<View>(R.id.layout_info).let { info ->
            backend.await { info.hasOnClickListeners() }
            info.performClick()
        }
        val url = changeHead(backend.awaitStarted(), 1)

        awaitPicture(MineActivity::class.java, R.id.iv_head, R.mipmap.tx1, url)
    }

    @Test
    fun theSalesmansNewHeadPictureShowsOnMine() {
        backend.logIn("13800000002")
        val url = changeHead(open(SellInfoActivity::class.java), 2)

        awaitPicture(SaleMineActivity::class.java, R.id.img_head, R.mipmap.tx2, url)
    }
}
