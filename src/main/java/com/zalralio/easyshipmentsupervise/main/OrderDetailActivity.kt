/*
 * Opens one order by the long id under key_id and shows its info, supervision and loading pages as
 * three tabs, each given the same id.
 */
package com.zalralio.easyshipmentsupervise.main

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.global.TabPagerAdapter
import com.zalralio.easyshipmentsupervise.main.fragment.OrderInfoFragment
import com.zalralio.easyshipmentsupervise.main.fragment.OrderLoadingFragment
import com.zalralio.easyshipmentsupervise.main.fragment.OrderSuperviseFragment
import com.zalralio.easyshipmentsupervise.util.RxBus

/**
 * 任务详情：key_id 为任务 id，分订单信息、监管记录、装卸货三页
 */
class OrderDetailActivity : BaseActivity() {
    override var isDark = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail)
        // extras must be present or the !! throws. A missing key_id reads as 0 instead.
        val id = intent.extras!!.getLong("key_id")
        findViewById<AppCompatTextView>(R.id.tv_title).text = "任务详情"
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) { finish() }
        val pager = findViewById<ViewPager>(R.id.view_pager)
        // A limit of 2 with three pages keeps every page alive once it is created, so switching
        // tabs rebuilds none of them.
        pager.offscreenPageLimit = 2
        pager.adapter = TabPagerAdapter(
            supportFragmentManager,
            listOf(
                OrderInfoFragment.newInstance(id),
                OrderSuperviseFragment.newInstance(id),
                OrderLoadingFragment.newInstance(id)
            ),
            listOf("订单信息", "监管记录", "装卸货")
        )
        // Labels follow the title list in the same order as the fragments.
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(pager)
    }
}
