/*
 * Checks the supervisor's unread-message flow end to end. The home's unread dot shows, opening the
 * messages page makes the client call readAllMessage, and resuming the home then hides the dot. On
 * the messages page the test covers the notification banner and paging from 20 to 22 rows. It then
 * runs a pull refresh that puts a message added on the server on top and brings the dot back, and
 * taps rows that either toast or open the related order's detail.
 */
package com.zalralio.easyshipmentsupervise.mine

import com.zalralio.easyshipmentsupervise.logIn
import com.zalralio.easyshipmentsupervise.rows
import com.zalralio.easyshipmentsupervise.text
import android.app.NotificationManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalralio.easyshipmentsupervise.BackendRule
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.main.MainActivity
import com.zalralio.easyshipmentsupervise.main.OrderDetailActivity
import com.zalralio.easyshipmentsupervise.main.idleFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.json

@RunWith(RobolectricTestRunner::class)
class MessageTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun theHomeShowsUnreadAndTheMessagesPageRefreshAndOpenTheirTask() {
        val app = RuntimeEnvironment.getApplication()
        // With notifications disabled, the ll_notify banner is expected to be visible on the
        // messages page below.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        backend.logIn()
        val homeScreen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = homeScreen.get()
        val unread = home.findViewById<View>(R.id.v_unread)
        backend.await { unread.visibility == View.VISIBLE }
        home.findViewById<View>(R.id.iv_message).performClick()
        val messages = backend.awaitStarted() as MessageActivity
        // The dot is only hidden after the read-all call has been served, so the test waits for
        // that path in the server's served log.
        backend.await { "app/common/message/readAllMessage" in backend.server.served }
        // The home is paused and resumed so it asks for its unread state again.
        homeScreen.pause().resume()
        backend.await { unread.visibility == View.GONE }

        val banner = messages.findViewById<View>(R.id.ll_notify)
        assertEquals(View.VISIBLE, banner.visibility)
        messages.findViewById<View>(R.id.btn_close).performClick()
        assertEquals(View.GONE, banner.visibility)

        val list = messages.findViewById<RecyclerView>(R.id.list_message)
        backend.await { list.adapter!!.itemCount == 20 }
        assertEquals(listOf("2023-05-30 09:12", "任务移交", "赵双岗将订单DD20230528008的监卸任务移交给您，备注：卸货港就近，转交监卸"),
            listOf(R.id.tv_time, R.id.tv_title, R.id.tv_content).map { list.rows()[0].text(it) })
        val refresh = messages.findViewById<SmartRefreshLayout>(R.id.refresh)
        refresh.autoLoadMore()
        // Lets one second of looper time pass so the load-more started above can go on to its
        // request.
        idleFor(1000)
        backend.await { list.adapter!!.itemCount == 22 }

        // A message is written straight into the stub server's data; its relId 73 is the key_id
        // the detail intent is expected to carry at the end.
        backend.server.data.getAsJsonArray("messages").add(json("id" to 24, "userId" to 1, "type" to "TASK", "title" to "新任务",
            "content" to "订单DD20230522007的监卸任务已派给您", "sendTime" to "2023-06-02 10:00", "relId" to 73, "status" to 1))
        idleFor(1000)
        refresh.autoRefresh()
        idleFor(1000)
        // After the refresh the list is back to one page of 20, and the new message's send time is
        // on top.
        backend.await { list.adapter!!.itemCount == 20 && list.rows()[0].text(R.id.tv_time) == "2023-06-02 10:00" }
        homeScreen.pause().resume()
        backend.await { unread.visibility == View.VISIBLE }

        // Row 2's task is reported by the server as handed to someone else, so a toast appears
        // instead of a detail screen.
        list.rows()[2].findViewById<View>(R.id.cv_content).performClick()
        backend.await { ShadowToast.getTextOfLatestToast() == "该监管任务已移交他人" }
        list.rows()[0].findViewById<View>(R.id.cv_content).performClick()
        val detail = backend.awaitStarted()
        assertEquals(OrderDetailActivity::class.java, detail.javaClass)
        assertEquals(73L, detail.intent.getLongExtra("key_id", 0))
    }
}
