/*
 * Binds visit records as collapsible cards numbered in Chinese numerals. A collapsed card hides
 * its details and returns early. An expanded card fills the detail views and wires a TabLayout
 * whose selected tab picks which of four text fields appears in the shared et_content view. The
 * type passed in decides whether the delete view shows.
 */
package com.zalralio.easyshipmentsupervise.sale.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.model.Visit
import com.zalralio.easyshipmentsupervise.util.NameUtil
import com.zalralio.ychbase.app.string

class SaleCustVisitAdapter(data: MutableList<Visit>, var type: Int)
    : BaseQuickAdapter<Visit, BaseViewHolder>(R.layout.item_customer_info, data) {

    override fun convert(holder: BaseViewHolder, item: Visit) {
        // Position 0 is passed as 1, so the first card reads 拜访信息 followed by the Chinese numeral
        // for one.
        holder.setText(R.id.tv_number, "拜访信息${NameUtil.intToChinese(holder.adapterPosition + 1)}")

        // isShow must be non-null here, because the !! throws if it is null.
        holder.setGone(R.id.ll_customerInfo, !item.isShow!!)

        if (!item.isShow!!) {
            holder.setImageResource(R.id.iv_jt, R.mipmap.re1)
            // Returning skips the detail binding, so the hidden views keep values from an earlier
            // bind until the card is expanded.
            return
        }else {
            holder.setImageResource(R.id.iv_jt, R.mipmap.re2)
        }

        // Only type 0 shows the delete view, and any other value hides it.
        holder.setGone(R.id.tv_del,  type!=0)

        holder.setText(R.id.tv_time, item.visitDate)

        holder.setText(R.id.tv_visitStaffName, item.visitStaffName)

        holder.setText(R.id.tv_visitStaffTitle, item.visitStaffTitle)

        holder.setText(R.id.tv_visitHour, "${item.visitHour}小时")

        holder.setText(R.id.tv_visitType, NameUtil.formatVisitType(item.visitType))

        // These tags are hidden only when the flag is exactly 0, so null or any other value keeps
        // them visible.
        holder.setGone(R.id.tv_isActivities, item.isActivities != null && item.isActivities == 0)

        holder.setGone(R.id.tv_otherPlatforms, item.isOtherPlatform != null && item.isOtherPlatform == 0)

        val otherPlatform = item.platformName
        val str = string(R.string.other_platform)
        // The platform name fills the format only when isOtherPlatform is 1 and the name is
        // non-empty. Otherwise 无 is used.
        holder.setText(R.id.iv_time, String.format(str, if (item.isOtherPlatform != null && item.isOtherPlatform == 1) (if (!otherPlatform.isNullOrEmpty()) otherPlatform else "无") else "无"))

        val tabLayout = holder.getView<TabLayout>(R.id.tab_info)

        tabLayout.tabMode = TabLayout.MODE_FIXED

        tabLayout.isTabIndicatorFullWidth = false

        tabLayout.setTabTextColors(Color.parseColor("#666666"), Color.parseColor("#333333"))

        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#F16700"))

        // A listener is added on every bind, after the ones from earlier binds are removed.
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tabs 0 to 3 map to preparation, feedback, problems and action plan. Any other
                // position leaves the text unchanged, and a null tab throws at the !!.
                when (tab!!.position) {
                    0 -> {
                        holder.setText(R.id.et_content, item.visitPreparation)
                    }
                    1 -> {
                        holder.setText(R.id.et_content, item.custFeedback)
                    }
                    2 -> {
                        holder.setText(R.id.et_content, item.problems)
                    }
                    3 -> {
                        holder.setText(R.id.et_content, item.actionPlan)
                    }
                }
            }

        })

        // Each bind shows the preparation text first and leaves the selected tab as it is.
        holder.setText(R.id.et_content, item.visitPreparation)


    }
}
