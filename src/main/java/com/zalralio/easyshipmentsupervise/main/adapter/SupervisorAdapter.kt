/*
 * Lists supervisors with name and account, marking the row at selectPosition with a different
 * icon. When data is empty, it shows a single placeholder row from item_empty_view instead. Row
 * taps only report their position to onItemClickListener. The caller decides what selectPosition
 * becomes and must refresh the adapter for the icon to move.
 */
package com.zalralio.easyshipmentsupervise.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.EmptyViewHolder
import com.zalralio.easyshipmentsupervise.global.OnItemClickListener
import com.zalralio.easyshipmentsupervise.model.SupervisorListResponse

class SupervisorAdapter(var context: Context, var data: MutableList<SupervisorListResponse.Supervisor>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
companion object {
    val TYPE_ITEM = 0
    val TYPE_EMPTY = 1
}

/**
 * 点击事件
 */
var onItemClickListener: OnItemClickListener? = null

    /**
     * -1 matches no position, so every row shows R.mipmap.wgx until the caller sets it.
     */
    var selectPosition =  -1

    /**
     * The type depends only on whether data is empty, not on position. A non-empty list gives all
     * rows TYPE_ITEM, and an empty one gives TYPE_EMPTY.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data.isNotEmpty()) {
            SupervisorAdapter.TYPE_ITEM
        } else {
            SupervisorAdapter.TYPE_EMPTY
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ITEM) {
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_supervisor, parent, false))
        } else {
            EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_empty_view, parent, false))
        }
    }
    override fun getItemCount(): Int {
        // An empty list still yields one row, which is the placeholder.
        return if (data.isNotEmpty()) data.size else 1
    }

    override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, position: Int) {
        // The placeholder row gets no binding and no click listener.
        if (getItemViewType(position) == TYPE_ITEM) {
            val holder = mHolder as ViewHolder
            val supervisor = data[position]
            holder.tv_name.text = supervisor.supervisor
            holder.tv_phone.text = supervisor.account
            // The row whose position equals selectPosition gets R.mipmap.gx, and all others get
            // R.mipmap.wgx.
            holder.iv_select.setImageResource(if(position == selectPosition)R.mipmap.gx else R.mipmap.wgx)



            holder.itemView.setOnClickListener {
                // Only the position is reported. selectPosition is left unchanged here, so nothing
                // redraws until the caller updates it.
                onItemClickListener?.onItemClick(position)
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_name: AppCompatTextView = itemView.findViewById(R.id.tv_name)
        val tv_phone: AppCompatTextView = itemView.findViewById(R.id.tv_phone)

        val iv_select: ImageView = itemView.findViewById(R.id.iv_select)

    }

}
