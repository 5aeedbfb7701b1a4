/*
 * Exercises the salesman's customer screens against the stub server and the local database. The
 * potential-customer list is tested for paging, department and salesman filters and a search kept
 * in history. Other tests create a customer through a saved draft, view and edit one, and claim
 * from the pool, including a claim that arrives too late. Before each test, login clears every
 * local table through offMain so drafts and search history from one test are gone in the next. It
 * then logs in the salesman whose id the assertions expect to be 2.
 */
package com.zalralio.easyshipmentsupervise.sale

import com.zalralio.easyshipmentsupervise.logIn
import com.zalralio.easyshipmentsupervise.rows
import com.zalralio.easyshipmentsupervise.text
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalralio.easyshipmentsupervise.BackendRule
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.sale.customer.AddSaleSuccessActivity
import com.zalralio.easyshipmentsupervise.sale.customer.CreatePotentialCustomerActivity
import com.zalralio.easyshipmentsupervise.sale.customer.EditPotentialCustomerActivity
import com.zalralio.easyshipmentsupervise.sale.customer.HighSeasCustomerActivity
import com.zalralio.easyshipmentsupervise.sale.customer.PotentialCustomerActivity
import com.zalralio.easyshipmentsupervise.sale.customer.PotentialCustomerDetailActivity
import com.zalralio.easyshipmentsupervise.sale.customer.SearchCustomerActivity
import com.zalralio.easyshipmentsupervise.sale.trip.EditSuccessActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class CustomerTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    fun login() {
        offMain { it.clearAllTables() }
        backend.logIn("13800000002")
    }

    private fun potentialCustomers() = Robolectric.buildActivity(PotentialCustomerActivity::class.java).setup().get()

    @Test
    fun potentialCustomersPageAndFilterByDepartmentSalesmanAndASearchKeptInHistory() {
        val screen = potentialCustomers()
        val list = screen.list()
        backend.await { list.adapter!!.itemCount == 10 }
        // The second page takes the list from 10 to 11 rows. The wait also needs listDepart and
        // listSale loaded, because the filter popups below are built from them.
        backend.awaitTicking { screen.findViewById<SmartRefreshLayout>(R.id.refresh).autoLoadMore() }
        backend.await { list.adapter!!.itemCount == 11 && screen.listDepart.isNotEmpty() && screen.listSale.isNotEmpty() }
        screen.click(R.id.tv_sales)
        // Row 0 of each popup is the all-entry, so row 1 is the first real salesman, and picking
        // it narrows the list to 8 rows.
        latestPopupList().rows()[1].performClick()
        backend.await { list.adapter!!.itemCount == 8 }

        screen.click(R.id.tv_department)
        assertEquals(listOf("全部", "华东销售组", "杭州小组"), latestPopupList().texts(R.id.txtTitle))
        latestPopupList().rows()[2].performClick()
        backend.await { list.adapter!!.itemCount == 3 }
        assertEquals(setOf("杭州小组-孙销售"), list.texts(R.id.tv_dept_and_sale).toSet())
        // Picking a department resets the salesman label to its default and reloads listSale with
        // two entries for that department, the all-entry included.
        assertEquals("所属销售", screen.text(R.id.tv_sales))
        backend.await { screen.listSale.size == 2 }
        screen.click(R.id.tv_sales)
        assertEquals(listOf("全部", "孙销售"), latestPopupList().texts(R.id.txtTitle))
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.dismiss()
        screen.click(R.id.tv_department)
        latestPopupList().rows()[0].performClick()
        // Going back to row 0 restores all 10 rows; the third querySellerDown call shows that the
        // salesman list was fetched again for it.
        backend.await { list.adapter!!.itemCount == 10 && backend.server.served.count { it.endsWith("querySellerDown") } == 3 }
        screen.click(R.id.tv_sales)
        latestPopupList().rows()[1].performClick()
        backend.await { list.adapter!!.itemCount == 8 }

        screen.click(R.id.iv_end)
        // The search screen returns its keyword as an activity result, which is handed back to the
        // list screen.
        val (intent, search) = screen.openStartedForResult()
        search.findViewById<EditText>(R.id.et_search).apply { setText("宁波") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(search.isFinishing)
        screen.receiveResultOf(intent, search)
        backend.await { list.texts(R.id.tv_cust_name) == listOf("宁波港联船务有限公司", "宁波海曙粮油有限公司") }

        // The keyword is stored under potential_customer, so the reopened search shows it both in
        // the history flow and prefilled in the field.
        backend.await { offMain { it.searchHistoryDao().getAll("potential_customer") }.isNotEmpty() }
        screen.click(R.id.iv_end)
        val again = screen.openStartedForResult().second
        backend.await { again.findViewById<View>(R.id.ll_history).visibility == View.VISIBLE }
        assertEquals("宁波", again.text(R.id.et_search))
        assertTrue(again.findViewById<View>(R.id.flow_layout).withText("宁波") != null)
        again.click(R.id.img_delete)
        // Deleting history needs a confirm, after which the history view is hidden and the table
        // is empty.
        backend.shownDialog()!!.confirm()
        backend.await { again.findViewById<View>(R.id.ll_history).visibility == View.GONE }
        assertTrue(offMain { it.searchHistoryDao().getAll("potential_customer") }.isEmpty())

        // two filter changes in a row: the loading shown for each closes once the replies are in
        val lists = backend.server.served.count { it.endsWith("querySaleCustList") }
        // Picking row 2 and then row 0 sends two list requests back to back; the waits need both
        // replies and no dialog still showing, so no loading dialog is left open by the overlap.
        for (row in listOf(2, 0)) {
            screen.click(R.id.tv_department)
            latestPopupList().rows()[row].performClick()
        }
        backend.await { backend.server.served.count { it.endsWith("querySaleCustList") } == lists + 2 }
        backend.await { ShadowDialog.getShownDialogs().none { it.isShowing } }
    }

    @Test
    fun aNewCustomerNeedsItsFieldsIsKeptAsADraftAndIsAdded() {
        val list = potentialCustomers().list()
        val create = Robolectric.buildActivity(CreatePotentialCustomerActivity::class.java).setup().get()
        // Posting with nothing typed is refused with a toast about the empty company name.
        create.click(R.id.tv_post)
        assertEquals("企业名称不可为空", ShadowToast.getTextOfLatestToast())

        create.type(R.id.tv_cust_name, "杭州新港船务有限公司")
        create.type(R.id.tv_unifiedCreditCode, "91330102MA27A10099")
        // The tap is repeated until the region dialog shows; confirming its default gives the
        // three-level region checked next.
        backend.await { create.click(R.id.tv_province); backend.shownDialog() != null }
        backend.shownDialog()!!.confirm()
        assertEquals("浙江省 杭州市 上城区", create.text(R.id.tv_province))
        create.type(R.id.tv_address, "望江路1号")
        create.type(R.id.tv_contact_1, "林晓")
        create.type(R.id.tv_phone_1, "13900000099")
        // The fifth add toasts the contact limit; three deletes then leave exactly one row in
        // rv_contact to fill.
        repeat(5) { create.click(R.id.tv_add) }
        assertEquals("联系人最多添加5个", ShadowToast.getTextOfLatestToast())
        repeat(3) { create.click(R.id.tv_delete) }
        val contacts = create.findViewById<RecyclerView>(R.id.rv_contact)
        contacts.rows().single().apply {
            findViewById<EditText>(R.id.et_name).setText("何静")
            findViewById<EditText>(R.id.et_mobile).setText("13900000098")
        }
        // Leaving through tv_end with a confirm keeps a draft, which the second create screen is
        // expected to load back.
        create.click(R.id.tv_end)
        backend.shownDialog()!!.confirm()
        backend.await { create.isFinishing }

        val again = Robolectric.buildActivity(CreatePotentialCustomerActivity::class.java).setup().get()
        backend.await { again.text(R.id.tv_cust_name) == "杭州新港船务有限公司" }
        assertEquals("浙江省 杭州市 上城区", again.text(R.id.tv_province))
        assertEquals(listOf("何静"), again.findViewById<RecyclerView>(R.id.rv_contact).texts(R.id.et_name))
        again.click(R.id.tv_post)

        assertEquals(AddSaleSuccessActivity::class.java, backend.awaitStarted().javaClass)
        // The new customer is the last stored row: saleUserId 2 is the logged-in salesman, and
        // area is the district picked.
        val added = backend.rows("customers").last()
        assertEquals(listOf("杭州新港船务有限公司", "2", "上城区", "何静"), listOf(added.get("custName").asString,
            added.get("saleUserId").asString, added.get("area").asString,
            added.getAsJsonArray("contactList")[0].asJsonObject.get("contact_name").asString))
        backend.await { list.texts(R.id.tv_cust_name).first() == "杭州新港船务有限公司" }
        // Once the customer is added, no draft remains for user 2.
        backend.await { offMain { it.addSaleCustDao().getAll("2") }.isEmpty() }
    }

    @Test
    fun aRowOpensTheDetailAndAnEditReachesTheServerAndTheDetail() {
        val list = potentialCustomers().list()
        backend.await { list.adapter!!.itemCount == 10 }
        list.rows()[0].performClick()
        val detail = backend.awaitStarted() as PotentialCustomerDetailActivity
        backend.await { detail.text(R.id.tv_custName) == "杭州明达贸易有限公司" }
        assertEquals("华东销售组-李销售", detail.text(R.id.tv_saleUserName))
        assertEquals(listOf("陈静 13900000011"), detail.findViewById<RecyclerView>(R.id.rv_contact).texts(R.id.et_name))
        val visits = detail.findViewById<RecyclerView>(R.id.rv_visit)
        visits.rows()[0].findViewById<View>(R.id.ll_change).performClick()
        // After ll_change on the first visit row, that row's staff name is checked along with a
        // visit count of 2.
        assertEquals("陈静", visits.rows()[0].text(R.id.tv_visitStaffName))
        assertEquals(2, visits.adapter!!.itemCount)

        detail.click(R.id.iv_edit)
        val edit = backend.awaitStarted() as EditPotentialCustomerActivity
        assertEquals("文三路90号", edit.text(R.id.tv_address))
        edit.type(R.id.tv_address, "文三路100号")
        edit.click(R.id.tv_post)

        val done = backend.awaitStarted()
        assertEquals(EditSuccessActivity::class.java, done.javaClass)
        assertNotNull(done.window.decorView.withText("编辑"))
        // The edit is checked in the server row for id 12 and then in the detail screen, which is
        // still open and expected to show it.
        assertEquals("文三路100号", backend.rows("customers").first { it.get("id").asInt == 12 }.get("address").asString)
        backend.await { detail.text(R.id.tv_address) == "文三路100号" }
    }

    @Test
    fun thePoolFiltersByNameAndRegionAndAClaimedCustomerMovesToTheSalesman() {
        val pool = Robolectric.buildActivity(HighSeasCustomerActivity::class.java).setup().get()
        val list = pool.list()
        backend.await { list.adapter!!.itemCount == 3 }
        pool.click(R.id.iv_end)
        // The search activity never runs; its result is given directly, first with nameLike and
        // then with an empty intent that brings the pool back to 3 rows.
        val search = shadowOf(pool).nextStartedActivityForResult.intent
        assertEquals(SearchCustomerActivity::class.java.name, search.component!!.className)
        shadowOf(pool).receiveResult(search, Activity.RESULT_OK, Intent().putExtra("nameLike", "物流"))
        backend.await { list.texts(R.id.tv_cust_name) == listOf("深圳福田物流有限公司") }
        shadowOf(pool).receiveResult(search, Activity.RESULT_OK, Intent())
        backend.await { list.adapter!!.itemCount == 3 }

        // The tap is repeated until the region dialog shows; confirming its default narrows the
        // pool to one customer.
        backend.await { pool.click(R.id.tv_province); backend.shownDialog() != null }
        backend.shownDialog()!!.confirm()
        backend.await { list.texts(R.id.tv_cust_name) == listOf("杭州上城煤炭有限公司") }
        list.rows()[0].performClick()
        val detail = backend.awaitStarted()
        backend.await { detail.text(R.id.tv_custName) == "杭州上城煤炭有限公司" }
        // Opened from the pool, the detail offers the claim through tv_end and hides the edit
        // icon.
        assertEquals("领取客户", detail.text(R.id.tv_end))
        assertEquals(View.GONE, detail.findViewById<View>(R.id.iv_edit).visibility)
        detail.click(R.id.tv_end)
        backend.shownDialog()!!.confirm()

        backend.await { detail.isFinishing }
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast())
        assertEquals(2, backend.rows("customers").first { it.get("id").asInt == 15 }.get("saleUserId").asInt)
        // The pool's only filtered row is gone after the claim, and the list view is hidden.
        backend.await { list.visibility == View.GONE }
        // Opens a new potential-customer list on each call and returns the first row's name and
        // share-days text.
        fun firstMine() = potentialCustomers().list().let { mine ->
            backend.await { mine.adapter!!.itemCount > 0 }
            mine.rows()[0].let { it.text(R.id.tv_cust_name) to it.text(R.id.tv_share_days) }
        }
        assertEquals("杭州上城煤炭有限公司" to "30", firstMine())
        // Moving claimDate three days back turns 30 into 27, so the share days count down from the
        // claim date.
        backend.rows("customers").first { it.get("id").asInt == 15 }.addProperty("claimDate", LocalDate.now().minusDays(3).toString())
        assertEquals("27", firstMine().second)
    }

    @Test
    fun aClaimThatComesTooLateIsRefusedAndTheDetailStays() {
        // The detail is built straight from extras for customer 16. The server then gives that
        // customer to salesman 5 before the claim is confirmed, so the claim finds it already
        // taken.
        val detail = Robolectric.buildActivity(PotentialCustomerDetailActivity::class.java,
            Intent().putExtra("key_type", 1).putExtra("key_id", 16L)).setup().get()
        backend.await { detail.text(R.id.tv_custName) == "广州越秀百货有限公司" }
        backend.rows("customers").first { it.get("id").asInt == 16 }.addProperty("saleUserId", 5)

        detail.click(R.id.tv_end)
        backend.shownDialog()!!.confirm()

        backend.await { ShadowToast.getTextOfLatestToast() == "该客户已被领取" }
        // A refused claim leaves the detail screen open.
        assertTrue(!detail.isFinishing)
    }
}
