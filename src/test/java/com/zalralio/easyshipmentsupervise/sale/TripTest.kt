/*
 * Drives the sale-plan screens of the app under Robolectric against the backend that BackendRule
 * holds. Each test first empties the local Room tables, logs in with the same phone number, and
 * opens the plan list. It then clicks, types and picks through the screens and checks two things:
 * what the screens show, and which rows the backend holds afterwards. Tests change the backend's
 * JSON rows in place before a screen loads, so dates, areas and empty pages are set up without a
 * request. Screens that are started for a result are built by hand and their results handed back,
 * so the test runs the steps the system would run.
 */
package com.zalralio.easyshipmentsupervise.sale

import com.zalralio.easyshipmentsupervise.logIn
import com.zalralio.easyshipmentsupervise.rows
import com.zalralio.easyshipmentsupervise.text
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.zalralio.easyshipmentsupervise.BackendRule
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.sale.trip.AddBusinessPlanActivity
import com.zalralio.easyshipmentsupervise.sale.trip.AddSuccessActivity
import com.zalralio.easyshipmentsupervise.sale.trip.BusinessTripActivity
import com.zalralio.easyshipmentsupervise.sale.trip.EditBusinessPlanActivity
import com.zalralio.easyshipmentsupervise.sale.trip.EditSuccessActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class TripTest {
    /**
     * The rule holds the backend the app talks to; tests read and edit its rows through
     * server.data, count the paths it served through server.served, and wait on the screens with
     * await, awaitStarted and shownDialog.
     */
    @get:Rule
    val backend = BackendRule()

    /**
     * Today in ISO form (yyyy-MM-dd), the same form that planToday writes into planDate and that
     * the add screen is expected to show in tv_data.
     */
    private val today = LocalDate.now().toString()

    @Before
    fun login() {
        // Runs off the main thread because Room refuses the main thread. Clearing the tables means
        // no draft or search history left in the database can prefill a screen in this test.
        offMain { it.clearAllTables() }
        backend.logIn("13800000002")
    }

    private fun plans(): Activity {
        // setup() takes the activity through create, start and resume. Its first page is loaded in
        // the background, so it is empty at first.
        val screen = Robolectric.buildActivity(BusinessTripActivity::class.java).setup().get()
        // Waiting for at least one row lets every caller read the first page at once.
        backend.await { screen.list().adapter!!.itemCount > 0 }
        return screen
    }

    /** Moves every plan to long ago but those given, which move to today. */
    private fun planToday(vararg ids: Int) = backend.rows("plans").forEach {
        // Unlisted plans get a date far in the past, so the week and month filters keep only the
        // listed ids. For example, planToday(1, 2, 5) leaves three rows once 本周 is chosen. This
        // must run before plans() so that the first load already sees the new dates.
        it.addProperty("planDate", if (it.get("id").asInt in ids) today else "2000-01-01")
    }

    /**
     * Clicks the view that opens a pop-up list, then clicks the given zero-based row of the pop-up
     * shown last, so row 1 is its second entry.
     */
    private fun Activity.popUp(id: Int, row: Int) {
        click(id)
        latestPopupList().rows()[row].performClick()
    }

    @Test
    fun anEmptyLaterPageKeepsThePlansShown() {
        // The first page shows 10 plans; the server's plans are then removed, so the next page
        // comes back empty. The list must stay visible with the same 10 rows.
        val screen = plans()
        val list = screen.list()
        val refresh = screen.findViewById<SmartRefreshLayout>(R.id.refresh)
        // The number of plan-list requests served so far; the later wait uses it to know that the
        // load-more request really reached the server.
        val pages = backend.server.served.count { it.endsWith("querySalePlanList") }
        // Empties the same JsonArray the backend reads, from the front until none is left, instead
        // of putting in a new array.
        backend.server.data.getAsJsonArray("plans").let { while (it.size() > 0) it.remove(0) }
        // autoLoadMore is retried while the clock ticks, until the layout accepts a load-more and
        // returns true.
        backend.awaitTicking { refresh.autoLoadMore() }
        // Exactly one more served request and the layout back at RefreshState.None mean the
        // load-more has finished and its empty answer has been handled.
        backend.awaitTicking {
            backend.server.served.count { it.endsWith("querySalePlanList") } == pages + 1 && refresh.state == RefreshState.None
        }

        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(10, list.adapter!!.itemCount)
    }

    @Test
    fun plansPageAndFilterByTimeTypeAndCustomerType() {
        // Plans 1, 2 and 5 get today's date; all others are far in the past.
        planToday(1, 2, 5)
        val screen = plans()
        val list = screen.list()
        assertEquals(10, list.adapter!!.itemCount)
        // The seeded plans number 12, so one load-more adds the last 2 to the first page of 10.
        backend.awaitTicking { screen.findViewById<SmartRefreshLayout>(R.id.refresh).autoLoadMore() }
        backend.await { list.adapter!!.itemCount == 12 }

        // The filters add up, each narrowing what the last one left: 3 plans dated this week, then
        // 2 of the chosen plan type, then 1 of the chosen customer type.
        screen.popUp(R.id.tv_plan_time, 1)
        backend.await { list.adapter!!.itemCount == 3 }
        assertEquals("本周", screen.text(R.id.tv_plan_time))
        screen.popUp(R.id.tv_plan_type, 2)
        backend.await { list.adapter!!.itemCount == 2 }
        screen.popUp(R.id.tv_customer_type, 2)
        backend.await { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("来访", "已成交客户"), listOf(list.rows()[0].text(R.id.tv_cust_city), list.rows()[0].text(R.id.tv_cust_type)))
    }

    @Test
    fun searchFiltersPlansByTextAndKeepsItsOwnHistory() {
        val screen = plans()
        // iv_end starts the search screen for a result, which the next line builds by hand.
        screen.click(R.id.iv_end)
        val (intent, search) = screen.openStartedForResult()
        // Setting the text and firing IME_ACTION_SEARCH does what the keyboard's search key does.
        search.findViewById<EditText>(R.id.et_search).apply { setText("黄浦") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The search screen's result goes back to the list, which then asks again with the text;
        // two plans name that customer.
        screen.receiveResultOf(intent, search)
        backend.await { screen.list().texts(R.id.tv_cust_name) == listOf("上海黄浦贸易有限公司", "上海黄浦贸易有限公司") }

        // The search is stored as history in the background, under "business". The history of the
        // potential-customer search stays empty, so each screen keeps a list of its own.
        backend.await { offMain { it.searchHistoryDao().getAll("business") }.isNotEmpty() }
        assertTrue(offMain { it.searchHistoryDao().getAll("potential_customer") }.isEmpty())
        screen.click(R.id.iv_end)
        // A second search screen shows the history, with the last term already in the box and as
        // an entry in flow_layout.
        val again = screen.openStartedForResult().second
        backend.await { again.findViewById<View>(R.id.ll_history).visibility == View.VISIBLE }
        assertEquals("黄浦", again.text(R.id.et_search))
        assertTrue(again.findViewById<View>(R.id.flow_layout).withText("黄浦") != null)
    }

    @Test
    fun theFilterSetsDatesDepartmentSalesmanAndRegionAndClearResetsThem() {
        // Plans 3 and 12 get today's date and all others a far-off one. Only plan 12 also gets
        // area 上城区, so the filters picked below leave one customer.
        planToday(3, 12)
        backend.rows("plans").first { it.get("id").asInt == 12 }.addProperty("area", "上城区")
        val screen = plans()
        screen.click(R.id.ll_to_filter)
        val (request, filter) = screen.openStartedForResult()
        // The region picker opens only once its area list has loaded, so the click is repeated
        // until a dialog is shown.
        backend.await { filter.click(R.id.tv_province); backend.shownDialog() != null }
        backend.shownDialog()!!.confirm()
        filter.pick(R.id.tv_start)
        // tv_clear must empty both the region and the start date.
        filter.click(R.id.tv_clear)
        assertEquals(listOf("", ""), listOf(filter.text(R.id.tv_province), filter.text(R.id.tv_start)))

        filter.pick(R.id.tv_start)
        filter.click(R.id.tv_end)
        // Turning the first wheel back one step puts the end before the start, so tv_sure is
        // refused with a toast.
        backend.shownDialog()!!.apply { turn(0, -1) }.confirm()
        filter.click(R.id.tv_sure)
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast())
        // Picking the end again as the wheels stand makes the range valid once more.
        filter.pick(R.id.tv_end)
        filter.click(R.id.ll_depart)
        val (toDepartment, department) = filter.openStartedForResult()
        val tree = department.findViewById<RecyclerView>(R.id.rv_depart)
        // The department tree has one root.
        backend.await { tree.adapter!!.itemCount == 1 }
        assertEquals("华东销售组", tree.rows()[0].text(R.id.tv_name))
        // img_icon expands the root; its first child, 杭州小组, is then chosen, and tv_end sends the
        // choice back.
        tree.rows()[0].findViewById<View>(R.id.img_icon).performClick()
        tree.rows()[0].findViewById<RecyclerView>(R.id.list_child).rows()[0].performClick()
        department.click(R.id.tv_end)
        filter.receiveResultOf(toDepartment, department)
        assertEquals("杭州小组", filter.text(R.id.tv_depart))
        filter.click(R.id.ll_seller)
        val (toSeller, seller) = filter.openStartedForResult()
        val sellers = seller.findViewById<RecyclerView>(R.id.rv_sale)
        backend.await { sellers.adapter!!.itemCount > 0 }
        // Only one salesman is listed for the chosen department.
        assertEquals(listOf("孙销售"), sellers.texts(R.id.txtTitle))
        sellers.rows()[0].performClick()
        filter.receiveResultOf(toSeller, seller)
        // The region is picked as it stands, then tv_sure sends every filter back to the list.
        filter.pick(R.id.tv_province)
        filter.click(R.id.tv_sure)
        screen.receiveResultOf(request, filter)

        backend.await { screen.list().texts(R.id.tv_cust_name) == listOf("杭州西湖茶叶有限公司") }
    }

    @Test
    fun aNewPlanIsCheckedKeptAsADraftAndAdded() {
        val screen = plans()
        screen.click(R.id.tv_add)
        // Records which thread fires the rb_type_1 check listener. It stays null if the listener
        // never fires, and then the later assertion fails.
        var checkedOn: Thread? = null
        // Every background worker is kept busy while the add screen starts. The screen's
        // background work can't run until the listener is in place, and runs only after that.
        val add = whileBackgroundWaits {
            (backend.awaitStarted() as AddBusinessPlanActivity).apply {
                findViewById<RadioButton>(R.id.rb_type_1).setOnCheckedChangeListener { _, _ -> checkedOn = Thread.currentThread() }
            }
        }
        add.click(R.id.tv_post)
        // Posting an empty form is refused, and the date is checked first.
        assertEquals("拜访日期不可为空", ShadowToast.getTextOfLatestToast())
        add.pick(R.id.tv_data)
        // Waits until the screen has set its radio buttons. The listener must have run by then,
        // and on the main thread.
        backend.await { add.findViewById<RadioButton>(R.id.rb_customer_1).isChecked }
        assertEquals(Looper.getMainLooper().thread, checkedOn)
        add.findViewById<View>(R.id.rb_type_2).performClick()
        add.click(R.id.ll_customer)
        val (toCustomer, customers) = add.openStartedForResult()
        val rows = customers.findViewById<RecyclerView>(R.id.rv_cust)
        // The customer picker lists 11 customers; the first, 杭州明达贸易有限公司, is taken.
        backend.await { rows.adapter!!.itemCount == 11 }
        rows.rows()[0].performClick()
        add.receiveResultOf(toCustomer, customers)
        // As in the filter test, the click is repeated until the region dialog shows.
        backend.await { add.click(R.id.tv_province); backend.shownDialog() != null }
        backend.shownDialog()!!.confirm()
        add.type(R.id.et_contact, "王明")
        add.click(R.id.tv_post)
        // With a contact name but no job title, the post is refused with the job-title toast.
        assertEquals("联系人职务不可为空", ShadowToast.getTextOfLatestToast())
        // tv_end opens an alert, and confirming it closes the screen. The new instance built below
        // shows the fields again, so leaving keeps a draft.
        add.pick(R.id.tv_end)
        backend.await { add.isFinishing }

        val again = Robolectric.buildActivity(AddBusinessPlanActivity::class.java).setup().get()
        backend.await { again.text(R.id.et_contact) == "王明" }
        // The draft brings back the date, the customer, the region text with its three parts
        // spaced, the contact and the plan type.
        assertEquals(listOf(today, "杭州明达贸易有限公司", "浙江省 杭州市 上城区"),
            listOf(R.id.tv_data, R.id.tv_custName, R.id.tv_province).map { again.text(it) })
        assertTrue(again.findViewById<RadioButton>(R.id.rb_type_2).isChecked)
        again.type(R.id.et_contact_job, "采购经理")
        again.click(R.id.tv_post)

        assertEquals(AddSuccessActivity::class.java, backend.awaitStarted().javaClass)
        // The posted plan is the backend's last row. Its type and custType are 2 and 1, as chosen
        // by the radios.
        val added = backend.rows("plans").last()
        assertEquals(listOf("2", "2", "1", "91330106MA27A10001", "采购经理"),
            listOf("userId", "type", "custType", "unifiedCreditCode", "contactTitle").map { added.get(it).asString })
        // The list reloads with the new plan's job title and still shows one page of 10.
        backend.await { screen.list().texts(R.id.tv_job).contains("采购经理") && screen.list().adapter!!.itemCount == 10 }
        // Once the plan is posted, the draft of user "2" is gone.
        backend.await { offMain { it.addSalePlanDao().getAll("2") }.isEmpty() }
    }

    @Test
    fun aPlanRowOpensItPrefilledAndTheChangeReachesTheServerAndTheList() {
        val screen = plans()
        // The first row is plan 11. Its edit screen opens filled from that plan, with
        // rb_customer_2 checked.
        screen.list().rows()[0].performClick()
        val edit = backend.awaitStarted() as EditBusinessPlanActivity
        assertEquals(listOf("2026-12-15", "上海黄浦贸易有限公司", "董事长"),
            listOf(edit.text(R.id.tv_data), edit.text(R.id.tv_custName), edit.text(R.id.et_contact_job)))
        assertTrue(edit.findViewById<RadioButton>(R.id.rb_customer_2).isChecked)
        edit.type(R.id.et_contact_job, "总经理")
        edit.click(R.id.tv_post)

        assertEquals(EditSuccessActivity::class.java, backend.awaitStarted().javaClass)
        // The changed title reaches plan 11 on the server, and the list row shows it after it
        // reloads.
        assertEquals("总经理", backend.rows("plans").first { it.get("id").asInt == 11 }.get("contactTitle").asString)
        backend.await { screen.list().rows()[0].text(R.id.tv_job) == "总经理" }
    }
}
