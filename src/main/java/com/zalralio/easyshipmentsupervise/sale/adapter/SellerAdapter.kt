/*
 * Fills each item_select row with the seller's name, so a list of Seller objects can be shown by
 * name.
 */
package com.zalralio.easyshipmentsupervise.sale.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.model.Seller

class SellerAdapter(data: MutableList<Seller>)
    : BaseQuickAdapter<Seller, BaseViewHolder>(R.layout.item_select,data) {
    override fun convert(holder: BaseViewHolder, item: Seller) {
        holder.setText(R.id.txtTitle,item.name)
    }


}
