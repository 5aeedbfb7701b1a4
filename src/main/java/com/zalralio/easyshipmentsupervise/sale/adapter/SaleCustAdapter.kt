/*
 * Fills each item_select row with the customer's name, the only field this adapter shows from a
 * SaleCustResponse.
 */
package com.zalralio.easyshipmentsupervise.sale.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.model.SaleCustResponse

class SaleCustAdapter(data: MutableList<SaleCustResponse>)
    : BaseQuickAdapter<SaleCustResponse, BaseViewHolder>(R.layout.item_select,data) {

    override fun convert(holder: BaseViewHolder, item: SaleCustResponse) {
        holder.setText(R.id.txtTitle,item.custName)
    }
}
