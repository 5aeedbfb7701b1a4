/*
 * Binds sale plan rows and passes the plan type, customer type and region through NameUtil
 * formatters. The plan type is written into tv_cust_city. The address block is hidden when the
 * address is null or empty.
 */
package com.zalralio.easyshipmentsupervise.sale.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.model.SalePlanListResponse
import com.zalralio.easyshipmentsupervise.util.NameUtil

class SalePlanListAdapter(data: MutableList<SalePlanListResponse.SalePlan>) :
    BaseQuickAdapter<SalePlanListResponse.SalePlan, BaseViewHolder>(R.layout.item_bussiness_trip, data) {
    override fun convert(holder: BaseViewHolder, item: SalePlanListResponse.SalePlan) {
        //拜访时间
        holder.setText(R.id.tv_plan_date, item.planDate)

        //计划类型
        holder.setText(R.id.tv_cust_city, NameUtil.formatPlanType(item.type) )

        //类型
        holder.setText(R.id.tv_cust_type, NameUtil.formatCustType(item.custType))

        //名称
        holder.setText(R.id.tv_cust_name, item.custName)

        //约访人
        holder.setText(R.id.tv_sale, item.contactName)

        //约访人职位
        holder.setText(R.id.tv_job, item.contactTitle)

        //地址
        holder.setText(R.id.tv_adr, NameUtil.formatAddress(item.province,item.city,item.area))

        //客户地址
        holder.setGone(R.id.ll_address, item.address.isNullOrEmpty())
        // A null address leaves et_adr with an older row's text, but ll_address is hidden above.
        // An empty string is set here and is hidden as well.
        if (item.address != null) {
            holder.setText(R.id.et_adr, item.address)
        }

    }

}
