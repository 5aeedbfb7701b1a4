/*
 * Sales home screen that fills a summary header and a short message preview from two network
 * calls, and opens other sales screens on tap. onCreate sets the layout and status bar, builds the
 * StatusManager wrapper around the message list, then wires the click handlers. onResume reloads
 * both calls and the avatar each time the screen becomes visible, so the figures refresh after the
 * user returns from a child screen.
 */
package com.zalralio.easyshipmentsupervise.sale.main

import android.os.Bundle
import com.banzhi.statusmanager.StatusManager
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.model.Page
import com.zalralio.easyshipmentsupervise.model.SalePlanMessageResponse
import com.zalralio.easyshipmentsupervise.sale.adapter.MessageAdapter
import com.zalralio.easyshipmentsupervise.sale.customer.HighSeasCustomerActivity
import com.zalralio.easyshipmentsupervise.sale.customer.PotentialCustomerActivity
import com.zalralio.easyshipmentsupervise.sale.mine.MineActivity
import com.zalralio.easyshipmentsupervise.sale.trip.BusinessTripActivity
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.easyshipmentsupervise.util.currentTimeFrame
import com.zalralio.easyshipmentsupervise.widget.EmptyDataView
import com.zalralio.ychbase.manager.CacheManager
import kotlinx.android.synthetic.main.activity_sell_main.*

class SellMainActivity : BaseActivity() {

    // Built in initView during onCreate, before any onResume request can reply; the message
    // callback switches it between the empty and content views.
    private var helper: StatusManager? = null
    // Backing list handed to the adapter; it is cleared before refilling so repeated resumes don't
    // stack duplicate entries.
    private var listMessage: MutableList<SalePlanMessageResponse.SalePlanMessage> = mutableListOf()

    override var isDark: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sell_main)
        ImmersionBar.with(this).statusBarView(top_view).fullScreen(true)
                .navigationBarColor(R.color.white)
                .init()
        initView()
        initListener()
    }

    private fun initData() {
        HttpUtils.getSaleInfo { res ->
            res?.run {
                // Replaces the cached name set by initView with the server name followed by
                // currentTimeFrame.
                tv_name.text = name + currentTimeFrame
                // Each figure reads actual/target, e.g. actualCcts 3 and ccts 10 show "3/10".
                tv_ccts.text = "${actualCcts}/${ccts}"
                tv_cjkh.text = "${actualCjkhs}/${cjkhs}"
                tv_bfkh.text = "${actualBfkhcs}/${bfkhcs}"
                tv_amount.text = "${actualXfje}/${xfje}"
            }
        }

        HttpUtils.getSalePlanMessage(Page().apply {
            // Only the first page of three messages is fetched as a preview; tapping ll_messgae
            // opens the full message screen.
            pageSize = 3
            pageNum = 1
        }) {
            // A null response and an empty list both lead to the empty view.
            if (it == null || it.list.isNullOrEmpty()) {
                helper?.showEmpty()
            } else {
                helper?.showContent()
                listMessage.clear()
                listMessage.addAll(it.list)
                // A fresh adapter is attached on every load rather than notifying the existing
                // one.
                rv_message.adapter = MessageAdapter(listMessage, R.layout.item_home_message)
            }
        }
    }

    private fun initListener() {
        RxBus.clicks(ll_messgae) {
            ActivityUtils.startActivity(MessageActivity::class.java)
        }

        RxBus.clicks(tv_person) {
            ActivityUtils.startActivity(MineActivity::class.java)
        }

        RxBus.clicks(ll_trip) {
            ActivityUtils.startActivity(BusinessTripActivity::class.java)
        }

        RxBus.clicks(ll_potential_customer) {
            ActivityUtils.startActivity(PotentialCustomerActivity::class.java)
        }

        RxBus.clicks(ll_high_seas) {
            ActivityUtils.startActivity(HighSeasCustomerActivity::class.java)
        }

    }

    private fun initView() {
        // The empty and error states are built from the same view type with the same text.
        helper = StatusManager.Builder(this).setContentView(rv_message).setEmptyView(EmptyDataView(this).apply {
            desc = "暂无消息"
        }).setErrorView(EmptyDataView(this).apply {
            desc = "暂无消息"
        }).build()
        helper?.init(this)
        // Shows the cached name at once, until getSaleInfo replies.
        tv_name.text = CacheManager.name
    }

    override fun onResume() {
        super.onResume()
        initData()
        // With no cached URL the load is skipped and iv_head keeps its layout image; a failed load
        // shows tx2 instead.
        if (!CacheManager.headUrl.isNullOrEmpty()) {
            Glide.with(this).load(CacheManager.headUrl)
                    .apply(RequestOptions().priority(Priority.HIGH).error(R.mipmap.tx2).centerCrop())
                    .into(iv_head)
        }
    }

}
