/*
 * Lists sellers in a popup, where select holds the adapter position of the one row drawn in the
 * highlight color.
 */
package com.zalralio.easyshipmentsupervise.sale.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.model.Seller

class DropSellerPopAdapter(data: MutableList<Seller>) :
    BaseQuickAdapter<Seller, BaseViewHolder>(R.layout.pop_item, data) {
    var select: Int = 0
    override fun convert(holder: BaseViewHolder, item: Seller) {
        holder.setText(R.id.txtTitle, item.name)
        // Both branches set a color because a recycled row view keeps the color from its previous
        // bind.
        if (select == holder.adapterPosition) {
            holder.setTextColor(R.id.txtTitle, Color.parseColor("#FB7613"))
        } else {
            holder.setTextColor(R.id.txtTitle, Color.parseColor("#111111"))
        }
    }
}
