/*
 * Shows a screen for handing a task over to another supervisor, identified by the task id passed
 * in the launching intent. The person is chosen on a separate selection screen started for a
 * result; onActivityResult stores the returned supervisor in person and shows its name. Submitting
 * is blocked until person is set, and then transferTask sends the task id, supervisor id and
 * trimmed remark through HttpUtils and closes the screen in the callback.
 */
package com.zalralio.easyshipmentsupervise.main

import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.model.SupervisorListResponse
import com.zalralio.easyshipmentsupervise.model.TransferTask
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.activity_transfer.*

class TransferActivity : BaseActivity() {
    override var isDark: Boolean = false

    companion object {
        const val KEY_ID = "key_id"
        val REQUEST_SELECT_PERSON = 801
        val RESULT_SELECT_PERSON = 1638
    }

    // Read lazily on first use in transferTask, so the launching intent must carry extras by then.
    private val id: Long by lazy { intent.extras!!.getLong(KEY_ID) }
    var person: SupervisorListResponse.Supervisor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer)
        RxBus.clicks(iv_back) { finish() }
        RxBus.clicks(ll_person) {
            // The chosen supervisor comes back through onActivityResult, matched by this request
            // code.
            ActivityUtils.startActivityForResult(this, SelectPersonActivity::class.java, REQUEST_SELECT_PERSON)
        }
        RxBus.clicks(btn_submit) {
            if (person == null) {
                toast("请选择移交对象")
            } else {
                transferTask()
            }
        }
    }

    private fun transferTask() {
        isLoading(true)
        val task = TransferTask()
        task.taskId = id
        // The non-null assertion holds because the submit handler only calls this when person is
        // set.
        task.supervisorId = person!!.supervisorId
        task.remark = et_content.text.toString().trim()
        // The loading state is cleared only inside this callback, which also closes the screen.
        HttpUtils.transferTask(task) {
            isLoading(false)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with no intent or no extras are ignored, leaving any earlier selection in place.
        if (data ==null || data.extras== null)return
        // The selection screen must reply with the custom result code 1638, not a standard result
        // code.
        if (requestCode== REQUEST_SELECT_PERSON && resultCode== RESULT_SELECT_PERSON){
            person = data.extras!!.getSerializable("data") as SupervisorListResponse.Supervisor
            tv_person.text = person?.supervisor
        }
    }
}
