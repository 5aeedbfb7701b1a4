/*
 * Tests adding and editing a customer's visit records from the potential-customer detail screen,
 * under Robolectric. Each test empties the Room tables, logs in and opens the detail of customer
 * 12. It then goes through the visit form's two pages, base information first and then the
 * detailed record. It checks the refusal toasts, the draft kept on leaving, the page kept when the
 * screen is rebuilt, and the visit rows the backend holds afterwards. Screens are found with
 * awaitStarted and filled with the shared click, pick, type and turn helpers.
 */
package com.zalralio.easyshipmentsupervise.sale

import com.zalralio.easyshipmentsupervise.logIn
import com.zalralio.easyshipmentsupervise.rows
import com.zalralio.easyshipmentsupervise.text
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalralio.easyshipmentsupervise.BackendRule
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.sale.customer.AddVisitInfoActivity
import com.zalralio.easyshipmentsupervise.sale.customer.EditVisitInfoActivity
import com.zalralio.easyshipmentsupervise.sale.customer.PostSaleVisitSuccessActivity
import com.zalralio.easyshipmentsupervise.sale.customer.PotentialCustomerDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class VisitTest {
    @get:Rule
    val backend = BackendRule()

    @Before
    fun login() {
        // Room is cleared off the main thread, so no visit draft left in the database refills the
        // form.
        offMain { it.clearAllTables() }
        backend.logIn("13800000002")
    }

    private fun detail(): Activity {
        // The extras give key_type 0 and key_id 12 as a Long, naming customer 12.
        val detail = Robolectric.buildActivity(PotentialCustomerDetailActivity::class.java,
            Intent().putExtra("key_type", 0).putExtra("key_id", 12L)).setup().get()
        // The visit list gets its adapter only after the detail has loaded, so callers may read
        // its rows at once.
        backend.await { detail.findViewById<RecyclerView>(R.id.rv_visit).adapter != null }
        return detail
    }

    private fun Activity.visits() = findViewById<RecyclerView>(R.id.rv_visit)

    @Test
    fun aVisitIsCheckedKeptAsADraftAndPostedInTwoSteps() {
        val detail = detail()
        detail.click(R.id.tv_end)
        val add = backend.awaitStarted() as AddVisitInfoActivity
        // Moving on from an empty first page is refused, and the date is checked first.
        add.click(R.id.tv_next)
        assertEquals("拜访日期不可为空", ShadowToast.getTextOfLatestToast())
        add.pick(R.id.ll_data)
        add.pick(R.id.ll_hour)
        add.type(R.id.et_visit_name, "王明")
        add.type(R.id.et_visit_job, "采购经理")
        add.click(R.id.ll_visit_type)
        // One step on the first wheel from its starting place gives 当面拜访, which is posted as
        // visitType 2.
        ShadowDialog.getLatestDialog().apply { turn(0, 1); confirm() }
        add.pick(R.id.ll_activities)
        // Activities and other platform are confirmed as the wheels stand; they show 是 and are
        // posted as 1.
        add.pick(R.id.ll_other_platform)
        add.click(R.id.tv_next)
        // Once another platform is chosen, its name is needed before the next page.
        assertEquals("合作平台名称不可为空", ShadowToast.getTextOfLatestToast())
        add.type(R.id.et_platformName, "运多多")
        // Confirming the tv_end alert closes the screen and keeps what was typed as a draft.
        add.pick(R.id.tv_end)
        backend.await { add.isFinishing }

        // Reusing the same intent brings back the draft of the same customer, including the
        // default hour of 0.5 and the picked answers.
        val reopened = Robolectric.buildActivity(AddVisitInfoActivity::class.java, add.intent).setup()
        var again = reopened.get()
        backend.await { again.text(R.id.et_visit_name) == "王明" }
        assertEquals(listOf(LocalDate.now().toString(), "0.5", "当面拜访", "是", "运多多"),
            listOf(R.id.tv_data, R.id.tv_hour, R.id.tv_visit_type, R.id.tv_other_platform, R.id.et_platformName).map { again.text(it) })
        again.click(R.id.tv_next)
        assertEquals("拜访信息-详细记录", again.text(R.id.tv_title))
        // turned, as on rotation: the same two pages come back, on the page that was shown
        again = reopened.recreate().get()
        // Of the two pages, only the detailed record is visible, and the title stays that of the
        // second page.
        assertEquals(listOf("BaseVisitInfoFragment" to false, "DetailRecordFragment" to true),
            again.supportFragmentManager.fragments.map { it.javaClass.simpleName to it.isVisible })
        assertEquals("拜访信息-详细记录", again.text(R.id.tv_title))
        again.click(R.id.tv_post)
        // The detailed record needs all four fields, starting with the visit preparation.
        assertEquals("拜访准备不可为空", ShadowToast.getTextOfLatestToast())
        listOf(R.id.et_visit_preparation, R.id.et_cust_feedback, R.id.et_problems, R.id.et_action_plan)
            .forEach { again.type(it, "记录") }
        again.click(R.id.tv_post)

        assertEquals(PostSaleVisitSuccessActivity::class.java, backend.awaitStarted().javaClass)
        val posted = backend.rows("visits").last()
        // The newest visit row carries customer 12, the typed names and the numeric codes of the
        // picked answers.
        assertEquals(listOf("12", "王明", "2", "1", "1", "运多多"), listOf("saleCustId", "visitStaffName", "visitType",
            "isActivities", "isOtherPlatform", "platformName").map { posted.get(it).asString })
        // The detail reloads with one more visit. Row 0, once expanded through ll_change, shows
        // the new visit's type.
        backend.await { detail.visits().adapter!!.itemCount == 3 }
        detail.visits().rows()[0].findViewById<View>(R.id.ll_change).performClick()
        assertEquals("当面拜访", detail.visits().rows()[0].text(R.id.tv_visitType))
        // Once the visit is posted, customer 12's draft is gone.
        backend.await { offMain { it.addVisitDao().getAll(12) }.isEmpty() }
    }

    @Test
    fun aVisitsEditButtonOpensItPrefilledAndTheChangeReachesTheServerAndTheDetail() {
        val detail = detail()
        // Row 0 must be expanded through ll_change before its btn_edit can be clicked.
        detail.visits().rows()[0].findViewById<View>(R.id.ll_change).performClick()
        detail.visits().rows()[0].findViewById<View>(R.id.btn_edit).performClick()
        val edit = backend.awaitStarted() as EditVisitInfoActivity
        // The edit screen fills in the background, with visit 2 of 陈静.
        backend.await { edit.text(R.id.et_visit_name) == "陈静" }
        edit.type(R.id.et_visit_job, "物流经理")
        edit.click(R.id.tv_next)
        // The second page shows the stored action plan before it is changed.
        assertEquals("安排试运", edit.text(R.id.et_action_plan))
        edit.type(R.id.et_action_plan, "签订合同")
        edit.click(R.id.tv_post)

        assertEquals(PostSaleVisitSuccessActivity::class.java, backend.awaitStarted().javaClass)
        val visit = backend.rows("visits").first { it.get("id").asInt == 2 }
        // The changed title and plan reach visit 2, and the unchanged isActivities stays 1.
        assertEquals(listOf("物流经理", "签订合同", "1"),
            listOf("visitStaffTitle", "actionPlan", "isActivities").map { visit.get(it).asString })
        backend.await {
            // The row is expanded again on each try, because the detail reloads its rows after the
            // edit.
            detail.visits().rows()[0].findViewById<View>(R.id.ll_change).performClick()
            detail.visits().rows()[0].text(R.id.tv_visitStaffTitle) == "物流经理"
        }
    }
}
