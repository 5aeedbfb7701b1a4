/*
 * Checks the home task lists, the call button and order search against the test backend's seeded
 * tasks. Each home tab is a FragmentPagerAdapter page whose root is a SmartRefreshLayout holding
 * list_order, found by the pager's fragment tag for the current item. Pages come 20 at a time:
 * loading more appends rows, and refreshing goes back to the first page. Waits go through
 * backend.await, and idleFor moves the main looper's clock so refresh animations complete.
 */
package com.zalralio.easyshipmentsupervise.main

import com.zalralio.easyshipmentsupervise.logIn
import com.zalralio.easyshipmentsupervise.rows
import com.zalralio.easyshipmentsupervise.text
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalralio.easyshipmentsupervise.BackendRule
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper with the clock moving, for the refresh and number animations. */
internal fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))


@RunWith(RobolectricTestRunner::class)
class TaskListTest {
    @get:Rule
    val backend = BackendRule()

    // setup creates, starts and resumes the home screen.
    private fun home(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The page of the home's current tab. */
    private fun MainActivity.shownPage(): SmartRefreshLayout {
        val pager = findViewById<ViewPager>(R.id.view_pager)
        // The tag uses the current item, so this follows the selected tab.
        return supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:${pager.currentItem}")!!
            .requireView() as SmartRefreshLayout
    }

    private fun MainActivity.shownList(): RecyclerView = shownPage().findViewById(R.id.list_order)

    @Test
    fun eachTabListsItsStatusPagedByTwentyAndRefreshes() {
        backend.logIn()
        val home = home()
        val all = home.shownList()
        backend.await { all.adapter!!.itemCount == 20 }
        val first = all.rows()[0]
        // A row shows the order code, type, status, ship and owner, goods with weight, and date
        // range.
        assertEquals(listOf("DD20230528008", "监卸", "未完成", "顺航168/陈海", "玉米3200吨", "2023-05-28 ±2天"),
            listOf(R.id.id, R.id.type, R.id.status, R.id.tv_name, R.id.tv_goods, R.id.tv_data).map { first.text(it) })

        val refresh = home.shownPage()
        // Loads the second page, which adds the 4 remaining tasks: 20 + 4 = 24.
        refresh.autoLoadMore()
        idleFor(1000)
        backend.await { all.adapter!!.itemCount == 24 }

        // Edits the server's data directly, marking that task's status as 2.
        backend.server.data.getAsJsonArray("tasks")[23].asJsonObject.addProperty("status", 2)
        idleFor(1000)
        refresh.autoRefresh()
        idleFor(1000)
        // Refreshing drops back to 20 rows, and the changed task shows first as 已完成.
        backend.await { all.adapter!!.itemCount == 20 && all.rows()[0].text(R.id.status) == "已完成" }
        // A finished task's row hides its buttons.
        assertEquals(View.GONE, all.rows()[0].findViewById<View>(R.id.layout_button).visibility)

        home.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        val unfinished = home.shownList()
        // The unfinished tab lists 6 tasks, all with status 未完成.
        backend.await { unfinished.adapter!!.itemCount == 6 }
        assertEquals(setOf("未完成"), unfinished.rows().map { it.text(R.id.status) }.toSet())
    }

    @Test
    fun aStatusWithNoTaskShowsTheEmptyView() {
        // Logs in as a user whose tasks leave one status tab empty.
        backend.logIn("13800000003")
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        var answered = 0
        // Attaches an observer to each page's adapter as soon as the page is created, counting
        // data changes, so the test can wait for each list's answer.
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentActivityCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                f.requireView().findViewById<RecyclerView>(R.id.list_order).adapter!!
                    .registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                        override fun onChanged() { answered++ }
                    })
            }
        }, false)
        // The rest of the lifecycle runs only after the callback is registered, so no page is
        // created unobserved.
        val home = controller.start().resume().visible().get()
        // The first tab's answer holds 3 tasks.
        backend.await { answered == 1 }
        assertEquals(3, home.shownList().adapter!!.itemCount)

        home.findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        // Selecting tab 2 loads it, and its list answers once.
        backend.await { answered == 2 }

        val rows = home.shownList().rows()
        // With no task, the one row is the empty view with its hint.
        assertEquals(1, rows.size)
        assertEquals(home.getString(R.string.empty_hint), rows[0].text(R.id.tv_desc))
    }

    @Test
    fun aRowsCallButtonDialsTheShipOwner() {
        backend.logIn()
        val list = home().shownList()
        backend.await { list.adapter!!.itemCount == 20 }
        val row = list.rows()[0]

        // The call button starts a dial intent with the ship owner's number.
        row.findViewById<View>(R.id.btn_connect).performClick()

        val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13900000011", dial.dataString)
    }

    @Test
    fun searchListsTheTasksWhoseOrderCodeHoldsTheTextAndARowOpensItsDetail() {
        backend.logIn()
        val search = Robolectric.buildActivity(SearchOrderActivity::class.java).setup().get()
        // The spaces around the text do not keep it from matching.
        search.findViewById<EditText>(R.id.et_search).setText(" 0522 ")
        search.findViewById<View>(R.id.tv_search).performClick()
        val list = search.findViewById<RecyclerView>(R.id.list_order)
        // Three tasks share the order code DD20230522007, one for each type.
        backend.await { list.adapter!!.itemCount == 3 }

        val rows = list.rows()
        assertEquals(listOf("监卸", "航行", "监装"), rows.map { it.text(R.id.type) })
        assertEquals(setOf("DD20230522007"), rows.map { it.text(R.id.id) }.toSet())
        // The second row, 航行, is task 72.
        rows[1].performClick()

        val detail = backend.awaitStarted()
        assertEquals(OrderDetailActivity::class.java, detail.javaClass)
        assertEquals(72L, detail.intent.getLongExtra("key_id", 0))
    }
}
