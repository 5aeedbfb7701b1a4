/*
 * Searches tasks by order code and lists them with pull-to-refresh and load-more. Tapping a row
 * opens OrderDetailActivity with that task's id. Refresh and the search button both request page
 * 1. Load-more derives the next page from the number of rows already shown and the total from the
 * last response. getTaskList appends results into list_data, which the adapter shares, and always
 * ends both refresh animations.
 */
package com.zalralio.easyshipmentsupervise.main

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.global.OnItemClickListener
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.main.adapter.OrderAdapter
import com.zalralio.easyshipmentsupervise.model.TaskListRequest
import com.zalralio.easyshipmentsupervise.model.TaskListResponse
import com.zalralio.easyshipmentsupervise.util.RxBus
import kotlinx.android.synthetic.main.activity_search_order.*

class SearchOrderActivity : BaseActivity() {
    override var isDark = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_order)

        et_search.hint = "搜索订单编号"
        RxBus.clicks(findViewById(R.id.iv_back)) { finish() }

        // The adapter holds list_data itself, so changes to the list show after
        // notifyDataSetChanged.
        list_order.adapter = OrderAdapter(this, list_data).also {
            it.onItemClickListener = object : OnItemClickListener {
                override fun onItemClick(position: Int) {
                    val bundle = Bundle()
                    bundle.putLong("key_id", list_data[position].taskId)
                    ActivityUtils.startActivity(bundle, OrderDetailActivity::class.java)
                }
            }
        }.also { mAdapter = it }

        refresh.setOnRefreshListener {
            getTaskList(1)
        }

        refresh.setOnLoadMoreListener {
            // sum starts at -1, so before any response no count is below it and load-more just
            // stops. The page size is taken as 20: for example, 45 rows gives 45/20+1 = 3.
            if (mAdapter.itemCount < sum) {
                getTaskList(mAdapter.itemCount / 20 + 1)
            } else
                refresh.finishLoadMore()
        }

        RxBus.clicks(findViewById(R.id.tv_search)) {
            getTaskList(1)
        }
    }

    private fun getTaskList(page: Int) {
        val request = TaskListRequest()
        request.pageNum = page
        // Whitespace is trimmed, so a blank field sends an empty filter.
        request.orderCodeLike = et_search.text.toString().trim()
        HttpUtils.getTaskList(request) {
            if (it != null) {
                // Total matching rows, used by the load-more check.
                sum = it.total
                it.list?.let { list ->
                    if (page == 1)
                        list_data.clear()
                    list_data.addAll(list)
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Runs on failure too, so the spinners never stay stuck.
            refresh.finishRefresh()
            refresh.finishLoadMore()
        }
    }

    private lateinit var mAdapter: OrderAdapter
    private var list_data = mutableListOf<TaskListResponse.Task>()

    //总数据条数
    private var sum = -1
}
