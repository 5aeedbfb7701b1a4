/*
 * Builds three order tabs from the status list, each an OrderFragment for one status, and wires
 * the search, profile and message entries. The unread dot is queried from the server on every
 * resume, so it refreshes after returning from any page opened here.
 */
package com.zalralio.easyshipmentsupervise.main

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.tabs.TabLayout
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.global.TabPagerAdapter
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.main.fragment.OrderFragment
import com.zalralio.easyshipmentsupervise.mine.MessageActivity
import com.zalralio.easyshipmentsupervise.mine.MineActivity
import com.zalralio.easyshipmentsupervise.util.NameUtil
import com.zalralio.easyshipmentsupervise.util.RxBus

/**
 * 监管员首页：按状态分页的任务列表（0 为全部），搜索、我的、消息入口
 */
class MainActivity : BaseActivity() {
    override var isDark = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Position, fragment status and tab title all come from this one list, so adding a status
        // adds a tab. Status 0 is titled 全部 and the others are named by NameUtil.
        val statuses = listOf(0, 1, 2)
        val pager = findViewById<ViewPager>(R.id.view_pager)
        pager.adapter = TabPagerAdapter(
            supportFragmentManager,
            statuses.map { OrderFragment.newInstance(it) },
            statuses.map { if (it == 0) "全部" else NameUtil.formatStatusName(it) }
        )
        // Tab labels are read from the adapter's getPageTitle.
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(pager)
        RxBus.clicks(findViewById<LinearLayoutCompat>(R.id.ll_search)) {
            ActivityUtils.startActivity(SearchOrderActivity::class.java)
        }
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_mine)) {
            ActivityUtils.startActivity(MineActivity::class.java)
        }
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_message)) {
            // Marks all messages read without waiting, since the empty callback ignores the
            // answer, then opens the message list.
            HttpUtils.readAllMessage {}
            ActivityUtils.startActivity(MessageActivity::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        HttpUtils.getMessageStatus {
            // true shows the dot. false hides it with GONE, so it takes no space.
            findViewById<View>(R.id.v_unread).visibility = if (it) View.VISIBLE else View.GONE
        }
    }
}
