/*
 * Popup list of filter types in which the row at position select gets the highlight color and
 * every other row gets the default one.
 */
package com.zalralio.easyshipmentsupervise.sale.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.model.FilterType

class FilterTypePopAdapter(data: MutableList<FilterType>) :
    BaseQuickAdapter<FilterType, BaseViewHolder>(R.layout.pop_item, data) {
    /**
     * The default of 0 highlights the first entry. For example, select = 2 colors only the third
     * row once rows are rebound.
     */
    var select: Int = 0
    override fun convert(holder: BaseViewHolder, item: FilterType) {
        holder.setText(R.id.txtTitle, item.name)
        if (select == holder.adapterPosition) {
            holder.setTextColor(R.id.txtTitle, Color.parseColor("#FB7613"))
        } else {
            holder.setTextColor(R.id.txtTitle, Color.parseColor("#111111"))
        }
    }
}
