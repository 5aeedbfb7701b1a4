/*
 * Lists LoadGoods entries, one row each, showing the job date, the packing spec and the goods
 * weight. The spec text comes from NameUtil.formatBag, and the weight is printed with toString.
 * Row count equals data.size, so an empty list shows nothing.
 */
package com.zalralio.easyshipmentsupervise.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.OnItemClickListener
import com.zalralio.easyshipmentsupervise.model.OrderSupervisionInfo
import com.zalralio.easyshipmentsupervise.util.NameUtil

class TaskAdapter(var context: Context, var data: List<OrderSupervisionInfo.LoadGoods>) : RecyclerView.Adapter<TaskAdapter.ViewHolder>() {


    /**
     * 点击事件
     */
    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_task, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This local val shadows the data property. From here on, data means the single LoadGoods
        // at this position, not the list.
        val data = data[position]

        holder.tv_date.text = data.jobDate
        // The spec is not shown raw. NameUtil.formatBag turns packingSpec into the displayed text.
        holder.tv_rule.text = NameUtil.formatBag(data.packingSpec)
        // The weight is shown with plain toString, with no unit, rounding or formatting added.
        holder.tv_weight.text = data.goodsWeight.toString()

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_date: AppCompatTextView = itemView.findViewById(R.id.tv_date)
        val tv_rule: AppCompatTextView = itemView.findViewById(R.id.tv_rule)
        val tv_weight: AppCompatTextView = itemView.findViewById(R.id.tv_weight)
    }

}
