/*
 * Binds potential customer rows with the name, region, department and salesperson, visit count and
 * share days. Share days under 10 are drawn in an alert color.
 */
package com.zalralio.easyshipmentsupervise.sale.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.model.SaleCustListResponse
import com.zalralio.ychbase.app.color

class SaleCustListAdapter(data: MutableList<SaleCustListResponse.SaleCust>) :
    BaseQuickAdapter<SaleCustListResponse.SaleCust, BaseViewHolder>(R.layout.item_potential_customer, data) {
    override fun convert(holder: BaseViewHolder, item: SaleCustListResponse.SaleCust) {
        holder.setText(R.id.tv_cust_name, item.custName)

        // The three parts are joined with no separator between them.
        holder.setText(R.id.tv_area, item.province + item.city + item.area)

        holder.setText(R.id.tv_dept_and_sale, item.deptName + "-" + item.saleUserName)

        holder.setText(R.id.tv_visit_times, item.visitTimes.toString())

        holder.setText(R.id.tv_share_days, item.shareDays.toString())

        // The threshold is strict: 9 days gets color_E80303, while 10 days gets colorTextBlack.
        holder.setTextColor(R.id.tv_share_days, color(if (item.shareDays < 10) R.color.color_E80303 else R.color.colorTextBlack))
    }
}
