/*
 * Fetches statistics for today's date and builds two DataFragment tabs only once they arrive. Both
 * tabs share the same result.
 */
package com.zalralio.easyshipmentsupervise.mine

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.global.TabPagerAdapter
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.mine.fragment.DataFragment
import com.zalralio.easyshipmentsupervise.model.InfoRequest
import com.zalralio.easyshipmentsupervise.util.RxBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 数据统计：未完成、已完成两页
 */
class DataActivity : BaseActivity() {
    override var isDark = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data)
        findViewById<AppCompatTextView>(R.id.tv_title).text = "数据统计"
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) { finish() }
        // A fixed locale keeps the yyyy-MM-dd text the same whatever the device language.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        HttpUtils.getInfo(InfoRequest(sdf.format(Date()))) { info ->
            info ?: return@getInfo
            val pager = findViewById<ViewPager>(R.id.view_pager)
            pager.adapter = TabPagerAdapter(
                supportFragmentManager,
                listOf(DataFragment.newInstance(0, info), DataFragment.newInstance(1, info)),
                listOf("未完成", "已完成")
            )
            findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(pager)
        }
    }
}
