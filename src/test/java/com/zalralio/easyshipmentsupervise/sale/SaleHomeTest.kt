/*
 * Checks the salesman's dashboard, message page and Mine screen against stub rows dated relative
 * to today, so the figures do not drift with the calendar. The dashboard counters come from visits
 * and deals dated this year or one year back. The message page loads ten rows a page and, after a
 * refresh, puts a future-dated plan first. Mine opens the salesman's info screen.
 */
package com.zalralio.easyshipmentsupervise.sale

import com.zalralio.easyshipmentsupervise.logIn
import com.zalralio.easyshipmentsupervise.rows
import com.zalralio.easyshipmentsupervise.text
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalralio.easyshipmentsupervise.BackendRule
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.sale.main.MessageActivity
import com.zalralio.easyshipmentsupervise.sale.main.SellMainActivity
import com.zalralio.easyshipmentsupervise.sale.mine.MineActivity
import com.zalralio.easyshipmentsupervise.sale.mine.SellInfoActivity
import com.zalralio.easyshipmentsupervise.util.currentTimeFrame
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class SaleHomeTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    fun login() = backend.logIn("13800000002")

    @Test
    fun theDashboardGreetsTheSalesmanWithHisFiguresAndLatestThreePlans() {
        // Visit 0 is dated today and visit 1 a year ago, so only one of them falls in the current
        // year.
        backend.rows("visits")[0].addProperty("visitDate", LocalDate.now().toString())
        backend.rows("visits")[1].addProperty("visitDate", LocalDate.now().minusYears(1).toString())
        // forEachIndexed passes the deal index first, so deals 0 and 1 get today and deal 2 a date
        // one year back.
        listOf(0, 0, 1).forEachIndexed { deal, yearsAgo ->
            backend.rows("deals")[deal].addProperty("dealDate", LocalDate.now().minusYears(yearsAgo.toLong()).toString())
        }

        val home = Robolectric.buildActivity(SellMainActivity::class.java).setup().get()
        backend.await {
            // The name gains the currentTimeFrame suffix only after the user loads, so the wait
            // needs it along with the message adapter.
            home.findViewById<RecyclerView>(R.id.rv_message).adapter != null && home.text(R.id.tv_name).endsWith(currentTimeFrame)
        }

        assertEquals("李销售$currentTimeFrame", home.text(R.id.tv_name))
        // The figures are compared as the displayed text, which includes the decimal in the
        // amount.
        assertEquals(listOf("2/3", "1/1", "1/2", "36.5/120"),
            listOf(R.id.tv_ccts, R.id.tv_cjkh, R.id.tv_bfkh, R.id.tv_amount).map { home.text(it) })
        assertEquals(listOf("来访计划", "出差计划", "出差计划"), home.findViewById<RecyclerView>(R.id.rv_message).texts(R.id.tv_title))
    }

    @Test
    fun messagesComeTenAPageAndARefreshShowsANewPlanFirst() {
        val screen = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_message)
        val refresh = screen.findViewById<SmartRefreshLayout>(R.id.refresh)
        backend.await { list.adapter!!.itemCount == 10 }

        refresh.autoLoadMore()
        backend.await { list.adapter!!.itemCount == 11 }
        // A createTime far in the future makes plan 0 the newest, so it sorts first after the
        // refresh.
        backend.rows("plans")[0].addProperty("createTime", "2099-01-01 08:00:00")
        backend.awaitTicking { refresh.autoRefresh() }

        // The wait matches the first row's content text; after it, the refresh has reset the list
        // to a single page of 10.
        backend.awaitTicking { list.texts(R.id.tv_content).first().contains("2026-11-03") }
        assertEquals(10, list.adapter!!.itemCount)
    }

    @Test
    fun mineShowsTheSalesmanAndOpensHisInfo() {
        val mine = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        // The depart text joins department and name, and the test waits on it because it fills
        // only after the user loads.
        backend.await { mine.text(R.id.tv_depart) == "华东销售组 - 李销售" }
        assertEquals("李销售", mine.text(R.id.tv_name))

        mine.click(R.id.rl_manage_info)
        val info = backend.awaitStarted() as SellInfoActivity

        backend.await { info.text(R.id.tv_depart) == "华东销售组" }
        assertEquals(listOf("李销售", "13800000002"), listOf(info.text(R.id.tv_name), info.text(R.id.tv_phone)))
    }
}
