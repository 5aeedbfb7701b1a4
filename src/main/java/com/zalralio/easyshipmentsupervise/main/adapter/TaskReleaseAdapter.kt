/*
 * Lists ReleaseGoods entries, one row each, with release date and goods weight. A tap on a row's
 * tv_check view reports that row's position to onItemClickListener. Row count equals data.size, so
 * an empty list shows nothing.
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

class TaskReleaseAdapter(var context: Context, var data: List<OrderSupervisionInfo.ReleaseGoods>) : RecyclerView.Adapter<TaskReleaseAdapter.ViewHolder>() {


    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_task_release, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This local val shadows the data property, so below this line data is the single
        // ReleaseGoods item.
        val data = data[position]

        holder.tv_date.text = data.releaseDate
        // The weight is shown with plain toString, with no unit or formatting.
        holder.tv_weight.text = data.goodsWeight.toString()


        // Only tv_check reports clicks. Taps elsewhere on the row are not passed to
        // onItemClickListener.
        holder.tv_check.setOnClickListener {
            onItemClickListener?.onItemClick(position)
        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_date: AppCompatTextView = itemView.findViewById(R.id.tv_date)
        val tv_weight: AppCompatTextView = itemView.findViewById(R.id.tv_weight)
        val tv_check: AppCompatTextView = itemView.findViewById(R.id.tv_check)
    }

}
