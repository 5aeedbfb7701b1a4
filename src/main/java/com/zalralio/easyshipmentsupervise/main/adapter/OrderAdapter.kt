/*
 * Binds a list of shipping tasks into order cards and shows one placeholder row when the list is
 * empty. Emptiness decides both the item count and the view type, so an empty list yields a single
 * EmptyViewHolder. That holder gets no binding. Each task card shows route, ship, goods and
 * loading-date text. Its buttons call the ship owner, open a load or unload report screen by task
 * type, or open the transfer screen. Whole-card taps go to onItemClickListener.
 */
package com.zalralio.easyshipmentsupervise.main.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.EmptyViewHolder
import com.zalralio.easyshipmentsupervise.global.OnItemClickListener
import com.zalralio.easyshipmentsupervise.main.ReportLoadActivity
import com.zalralio.easyshipmentsupervise.main.ReportUnloadActivity
import com.zalralio.easyshipmentsupervise.main.TransferActivity
import com.zalralio.easyshipmentsupervise.model.TaskListResponse
import com.zalralio.easyshipmentsupervise.util.NameUtil
import com.zalralio.easyshipmentsupervise.util.RxBus

class OrderAdapter(
    var context: Context,
    var data: List<TaskListResponse.Task>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * TYPE_EMPTY is used only when the task list is empty, for the single placeholder row.
     */
    companion object {
        val TYPE_ITEM = 0
        val TYPE_EMPTY = 1
    }

    /**
     * Receives taps on a whole task card by position; while it is null, those taps do nothing.
     */
    var onItemClickListener: OnItemClickListener? = null

    override fun getItemViewType(position: Int): Int {
        // The type depends only on whether the list is empty, not on the position, so every row in
        // one state shares a single type.
        return if (data.isNotEmpty()) TYPE_ITEM else TYPE_EMPTY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ITEM) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_order, parent, false)
            ViewHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_empty_view, parent, false)
            EmptyViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        // Returns 1 for an empty list so the placeholder appears; for example, 0 tasks give 1 row
        // and 3 tasks give 3 rows.
        return if (data.isNotEmpty()) data.size else 1
    }

    override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder rows need no binding, so only task rows reach the code below.
        if (getItemViewType(position) == TYPE_ITEM) {
            val holder = mHolder as ViewHolder
            val task = data[position]
            holder.id.text = task.orderCode
            holder.type.text = task.taskTypeName
            holder.status.text = NameUtil.formatStatusName(task.status)
            // A null start port is shown as "--" in front of the consignor address; the end line
            // below does the same for the end port.
            holder.tv_start.text = "${task.startPort ?: "--"} ${task.consignorAddress}"
            holder.tv_end.text = "${task.endPort ?: "--"} ${task.consigneeAddress}"
            holder.tv_name.text = "${task.shipName}/${task.shipOwner}"
            // The goods name and weight are joined with no space and followed by the ton unit.
            holder.tv_goods.text = "${task.goodsName}${task.goodsWeight}吨"

            // With loadingErrorDays 0 only the planned date is shown; with 2 the text becomes the
            // planned date followed by " ±2天".
            val timeStr = if (task.loadingErrorDays == 0) {
                task.planLoadingDate
            } else {
                val dayStr = "${task.loadingErrorDays}天"
                "${task.planLoadingDate} ±$dayStr"
            }
            holder.tv_data.text = timeStr
            // The button handlers are registered through RxBus.clicks on every bind with the
            // current task, so a recycled holder acts on the task now shown.
            RxBus.clicks(holder.btn_connect) {
                NameUtil.callPhone(context, task.shipOwnerPhone)
            }
            RxBus.clicks(holder.btn_report) {
                val bundle = Bundle()
                // Only task types 1 and 3 open a report screen; for any other type the bundle is
                // built but no screen is started.
                if (task.taskType == 1) {
                    bundle.putLong("key_task_id", task.taskId)
                    bundle.putLong("key_order_id", task.orderId)
                    ActivityUtils.startActivity(bundle, ReportLoadActivity::class.java)
                } else if (task.taskType == 3) {
                    bundle.putLong("key_task_id", task.taskId)
                    bundle.putLong("key_order_id", task.orderId)
                    ActivityUtils.startActivity(bundle, ReportUnloadActivity::class.java)
                }
            }
            RxBus.clicks(holder.btn_transfer) {
                val bundle = Bundle()
                // The transfer screen gets the task id under "key_id", not the "key_task_id" key
                // the report screens use.
                bundle.putLong("key_id", task.taskId)
                ActivityUtils.startActivity(bundle, TransferActivity::class.java)
            }
            RxBus.clicks(holder.itemView) {
                onItemClickListener?.onItemClick(position)
            }
            // Status 2 hides the whole button row and any other status shows it. Setting it both
            // ways also resets rows recycled from a status-2 task.
            if (task.status == 2) {
                holder.layout_button.visibility = View.GONE
            } else {
                holder.layout_button.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Holds the card's views, each looked up once when the holder is created.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val id: TextView = itemView.findViewById(R.id.id)
        val type: TextView = itemView.findViewById(R.id.type)
        val status: TextView = itemView.findViewById(R.id.status)
        val tv_start: TextView = itemView.findViewById(R.id.tv_start)
        val tv_end: TextView = itemView.findViewById(R.id.tv_end)
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val tv_goods: TextView = itemView.findViewById(R.id.tv_goods)
        val tv_data: TextView = itemView.findViewById(R.id.tv_data)
        val btn_connect: AppCompatButton = itemView.findViewById(R.id.btn_connect)
        val btn_transfer: AppCompatButton = itemView.findViewById(R.id.btn_transfer)
        val btn_report: AppCompatButton = itemView.findViewById(R.id.btn_report)
        val layout_button: LinearLayoutCompat = itemView.findViewById(R.id.layout_button)
    }
}
