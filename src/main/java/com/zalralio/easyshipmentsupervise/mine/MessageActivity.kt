/*
 * Shows a paged list of messages with pull-to-refresh and load-more, plus a banner prompting the
 * user to turn on notifications. getMessageList fetches a page, replaces or extends list_data,
 * which was passed to MessageAdapter, and then stops both refresh indicators. The field sum holds
 * the server's total and caps load-more. Tapping a message asks HttpUtils whether its task was
 * transferred before opening the order detail.
 */
package com.zalralio.easyshipmentsupervise.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.global.OnItemClickListener
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.main.OrderDetailActivity
import com.zalralio.easyshipmentsupervise.mine.adapter.MessageAdapter
import com.zalralio.easyshipmentsupervise.model.MessageListResponse
import com.zalralio.easyshipmentsupervise.model.Page
import com.zalralio.easyshipmentsupervise.model.RequestWithId
import com.zalralio.easyshipmentsupervise.util.NotificationsUtils
import com.zalralio.ychbase.app.toast

class MessageActivity : BaseActivity() {
    override var isDark = false
    var list_data: MutableList<MessageListResponse.Message> = mutableListOf()
    private lateinit var mAdapter: MessageAdapter
    /**
     * Stays -1 until a response arrives, so a load-more before then fails itemCount < sum and just
     * stops the indicator.
     */
    private var sum = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
        findViewById<AppCompatImageView>(R.id.iv_back)
            .setOnClickListener {
                finish()
            }
        // The banner shows only when notifications are disabled; closing it or asking for
        // permission hides it again.
        if (NotificationsUtils.isNotificationEnabled(this)) {
            findViewById<LinearLayout>(R.id.ll_notify).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_notify).visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.btn_close)
            .setOnClickListener {
                findViewById<LinearLayout>(R.id.ll_notify).visibility = View.GONE
            }
        findViewById<TextView>(R.id.open_notify)
            .setOnClickListener {
                NotificationsUtils.requestNotify(this)
                findViewById<LinearLayout>(R.id.ll_notify).visibility = View.GONE
            }
        val mRecyclerView = findViewById<RecyclerView>(R.id.list_message)
        val mAdapter = MessageAdapter(this, list_data)
        mAdapter.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // A null result does nothing. isTransferred == 1 shows a toast, and any other
                // value opens OrderDetailActivity with the message's relId under "key_id".
                HttpUtils.checkIfTransferTask(RequestWithId(list_data[position].relId)) {
                    if (it != null) {
                        if (it.isTransferred == 1){
                            toast("该监管任务已移交他人")
                        }else{
                            val bundle = Bundle()
                            bundle.putLong("key_id", list_data[position].relId)
                            ActivityUtils.startActivity(bundle, OrderDetailActivity::class.java)
                        }
                    }
                }

            }
        }
        // The local adapter shadows the lateinit field; getMessageList's callback reads the field,
        // so it must be assigned before any response is handled, or the read throws.
        this.mAdapter = mAdapter
        mRecyclerView.adapter = mAdapter
        getMessageList(1)

        findViewById<SmartRefreshLayout>(R.id.refresh)
            .setOnRefreshListener {
                getMessageList(1)
            }
        findViewById<SmartRefreshLayout>(R.id.refresh)
            .setOnLoadMoreListener {
                // The next page number assumes 20 items per page: with 40 items loaded and sum 55,
                // it requests page 40 / 20 + 1 = 3.
                if (mAdapter.itemCount < sum) {
                    getMessageList(mAdapter.itemCount / 20 + 1)
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                }
            }
    }

    /**
     * Page 1 clears list_data before adding, so a refresh replaces the list; later pages append. A
     * null response or list leaves the data as it is.
     */
    private fun getMessageList(page: Int) {
        val request = Page()
        request.pageNum = page
        HttpUtils.getMessageList(request) { response ->
            if (response != null) {
                sum = response.total
                if (response.list != null) {
                    if (page == 1) {
                        list_data.clear()
                    }
                    list_data.addAll(response.list)
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Both indicators are stopped whether or not the call succeeded, so a failed request
            // does not leave a spinner running.
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
        }
    }
}
