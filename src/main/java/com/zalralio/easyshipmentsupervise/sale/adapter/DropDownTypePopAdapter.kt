/*
 * Shows departments in a popup list. The row whose adapter position equals select is drawn in a
 * highlight color, and every other row is drawn in a default color.
 */
package com.zalralio.easyshipmentsupervise.sale.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.model.Department

class DropDownTypePopAdapter(data: MutableList<Department>) :
    BaseQuickAdapter<Department, BaseViewHolder>(R.layout.pop_item, data) {
    /**
     * Starts at 0, so the first row is highlighted. Changing it recolors rows only when they are
     * bound again.
     */
    var select: Int = 0
    override fun convert(holder: BaseViewHolder, item: Department) {
        holder.setText(R.id.txtTitle, item.name)
        if (select == holder.adapterPosition) {
            holder.setTextColor(R.id.txtTitle, Color.parseColor("#FB7613"))
        } else {
            holder.setTextColor(R.id.txtTitle, Color.parseColor("#111111"))
        }
    }
}
