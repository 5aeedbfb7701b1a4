/*
 * Shows sale plan messages ten per page; pull-to-refresh reloads page one, and load-more fetches
 * the next page until the server total is reached. initView must run before initData, because the
 * first request and its callback use helper and the lateinit mAdapter. Each response updates sum
 * and edits list_message in place. The adapter is then notified, and helper switches between the
 * loading, empty and content views.
 */
package com.zalralio.easyshipmentsupervise.sale.main

import android.os.Bundle
import com.banzhi.statusmanager.StatusManager
import com.banzhi.statusmanager.view.SimpleLoadingView
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.model.Page
import com.zalralio.easyshipmentsupervise.model.SalePlanMessageResponse
import com.zalralio.easyshipmentsupervise.sale.adapter.MessageAdapter
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.easyshipmentsupervise.widget.EmptyDataView
import kotlinx.android.synthetic.main.activity_sell_message.*

class MessageActivity : BaseActivity() {

    private var helper: StatusManager? = null

    private lateinit var mAdapter: MessageAdapter
    private var list_message: MutableList<SalePlanMessageResponse.SalePlanMessage> = mutableListOf()

    // This stays -1 until a response arrives, so before then load-more only stops its own
    // animation.
    private var sum: Int = -1
    override var isDark: Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sell_message)
        initView()
        initListener()
        initData()
    }

    private fun initData() {
        refresh.setOnRefreshListener {
            getMessage(1)
        }
        refresh.setOnLoadMoreListener {
            // The page number comes from the rows shown: with 20 rows, 20 / 10 + 1 requests page
            // 3. The 10 here must match pageSize.
            if (mAdapter.itemCount < sum) {
                getMessage(mAdapter.itemCount / 10 + 1)
            } else {
                refresh.finishLoadMore()
            }
        }

        helper?.showLoading()
        getMessage(1)
    }

    private fun getMessage(num: Int) {

        val page = Page()
        page.pageSize = 10
        page.pageNum = num

        HttpUtils.getSalePlanMessage(page) {
            // A null response and an empty page show the empty view on the first page; mid-
            // pagination the items already listed stay.
            if (it == null) {
                if (num == 1) helper?.showEmpty()
            } else {
                sum = it.total
                val list = it.list
                if (list.isNullOrEmpty()) {
                    if (num == 1) helper?.showEmpty()
                } else {
                    helper?.showContent()
                    // Page one replaces the rows on refresh; later pages append.
                    if (num == 1) {
                        list_message.clear()
                    }
                    list_message.addAll(list)
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Both are finished because either gesture may have started this request.
            refresh.finishRefresh()
            refresh.finishLoadMore()
        }
    }

    private fun initListener() {
        RxBus.clicks(iv_back) { finish() }
    }

    private fun initView() {
        // Nothing in this activity shows the error view; it carries the same text as the empty
        // view.
        helper = StatusManager.Builder(this)
            .setContentView(rv_message)
            .setEmptyView(EmptyDataView(this).apply { desc = "暂无消息" })
            .setErrorView(EmptyDataView(this).apply { desc = "暂无消息" })
            .setLoadingView(SimpleLoadingView(this))
            .build()
        helper?.init(this)

        mAdapter = MessageAdapter(list_message, R.layout.item_sell_message)
        rv_message.adapter = mAdapter
    }

}
