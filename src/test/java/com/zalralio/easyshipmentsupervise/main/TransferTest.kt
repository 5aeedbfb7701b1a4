/*
 * Drives a task transfer in Robolectric against the stub backend. A row's transfer button on the
 * supervisor's order list opens TransferActivity, which refuses to submit until a person is
 * chosen. The choice is made in SelectPersonActivity by a search and a pick. After the remark is
 * submitted, the test reads the task back from the server data and checks that the order list
 * reloads after a pause and resume.
 */
package com.zalralio.easyshipmentsupervise.main

import com.zalralio.easyshipmentsupervise.logIn
import com.zalralio.easyshipmentsupervise.rows
import com.zalralio.easyshipmentsupervise.text
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.zalralio.easyshipmentsupervise.BackendRule
import com.zalralio.easyshipmentsupervise.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TransferTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun aRowsTransferButtonHandsTheTaskToTheSupervisorChosenAndSearched() {
        backend.logIn()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The tag follows the naming the ViewPager adapter gives page 0, so this reaches the first
        // tab's order list.
        val list = controller.get().supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:0")!!
            .requireView().findViewById<RecyclerView>(R.id.list_order)
        backend.await { list.adapter!!.itemCount == 20 }
        list.rows()[0].findViewById<View>(R.id.btn_transfer).performClick()
        val transfer = backend.awaitStarted() as TransferActivity

        // Submitting before anyone is picked only raises the toast checked next.
        transfer.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("请选择移交对象", ShadowToast.getTextOfLatestToast())

        transfer.findViewById<View>(R.id.ll_person).performClick()
        val pick = shadowOf(transfer).nextStartedActivityForResult
        val select = Robolectric.buildActivity(SelectPersonActivity::class.java, pick.intent).setup().get()
        backend.await { select.list_data.size == 2 }
        assertEquals(listOf("赵双岗", "13800000003", "钱海峰", "13800000004"),
            select.findViewById<RecyclerView>(R.id.list_person).rows().flatMap { listOf(it.text(R.id.tv_name), it.text(R.id.tv_phone)) })
        select.findViewById<EditText>(R.id.et_search).setText("赵")
        select.findViewById<View>(R.id.tv_search).performClick()
        backend.await { select.list_data.size == 1 }
        select.findViewById<RecyclerView>(R.id.list_person).rows()[0].performClick()
        // The picker is built as its own activity, so its result code and intent are handed back
        // to TransferActivity by hand.
        shadowOf(transfer).receiveResult(pick.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        assertEquals("赵双岗", transfer.window.decorView.text(R.id.tv_person))

        transfer.findViewById<EditText>(R.id.et_content).setText("改派监卸 ")
        transfer.findViewById<View>(R.id.btn_submit).performClick()
        // Submitting finishes TransferActivity, so isFinishing marks the moment the server holds
        // the change.
        backend.await { transfer.isFinishing }
        // The remark was typed with a trailing space that the expected transferRemark lacks, so
        // the submit is expected to trim it.
        val task = backend.server.data.getAsJsonArray("tasks").map { it.asJsonObject }.first { it["taskId"].asLong == 83L }
        assertEquals(listOf("3", "王监管", "改派监卸"),
            listOf("supervisorId", "transferor", "transferRemark").map { task[it].asString })

        // Cycling the home makes the list load again; the count stays 20 while the first row's
        // type text is expected to change.
        controller.pause().resume()
        backend.await { list.adapter!!.itemCount == 20 && list.rows()[0].text(R.id.type) == "航行" }
    }
}
