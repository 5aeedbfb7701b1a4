/*
 * Lets the user pick one of five feedback categories, type a message and submit it to the server.
 * The category list feeds QuestionTypeAdapter, whose click handler records the selected position
 * and enables the submit button. On submit, the selected entry and the text field's contents go
 * into an AddFeedBackRequest, which addFeedback sends via HttpUtils.
 */
package com.zalralio.easyshipmentsupervise.mine

import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.global.OnItemClickListener
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.mine.adapter.QuestionTypeAdapter
import com.zalralio.easyshipmentsupervise.model.AddFeedBackRequest
import com.zalralio.easyshipmentsupervise.model.Question
import com.zalralio.easyshipmentsupervise.widget.CountDownEditText
import com.zalralio.ychbase.app.toast

class FeedbackActivity : BaseActivity() {
    override var isDark = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        findViewById<AppCompatImageView>(R.id.iv_back)
            .setOnClickListener {
                finish()
            }
        // The same list goes to the adapter and is later indexed by the adapter's checkPosition,
        // so row positions and list indices line up.
        val list = mutableListOf<Question>()
        list.add(Question("软件问题", "SOFTWARE_PROBLEM"))
        list.add(Question("管理问题", "MANAGEMENT_PROBLEM"))
        list.add(Question("意见建议", "SUGGESTION"))
        list.add(Question("投诉", "COMPLAINT"))
        list.add(Question("其他", "OTHER"))
        val mAdapter = QuestionTypeAdapter(this, list)
        // A tap stores the row as the selection, redraws every row so the old selection updates
        // too, and enables submit.
        mAdapter.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                mAdapter.checkPosition = position
                mAdapter.notifyDataSetChanged()
                findViewById<AppCompatButton>(R.id.btn_submit).isEnabled = true
            }
        }
        findViewById<RecyclerView>(R.id.rv_type).adapter = mAdapter
        findViewById<AppCompatButton>(R.id.btn_submit)
            .setOnClickListener {
                // The category is read as list[checkPosition].content at the moment of the tap, so
                // it reflects the most recent row clicked.
                val request = AddFeedBackRequest(
                    list[mAdapter.checkPosition].content,
                    findViewById<CountDownEditText>(R.id.et_content).text
                )
                addFeedback(request)
            }
    }

    /**
     * Loading stays visible until the callback fires, and it is hidden whatever the outcome. Only
     * a true result shows the thank-you toast and closes the screen; on false the screen stays
     * open with its input, so the user can submit again.
     */
    private fun addFeedback(request: AddFeedBackRequest) {
        isLoading(true)
        HttpUtils.addFeedback(request) {
            isLoading(false)
            if (it) {
                toast("你的反馈让我们变得更好")
                finish()
            }
        }
    }
}
