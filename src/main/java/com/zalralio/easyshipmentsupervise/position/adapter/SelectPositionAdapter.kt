/*
 * Lists map points of interest as a single-choice list, where only the row whose index equals
 * selectPosition shows its check image. Tapping a row stores that row's index and redraws every
 * row, so the old mark disappears and the new one shows. An empty list is shown as one empty-state
 * row.
 */
package com.zalralio.easyshipmentsupervise.position.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.core.PoiItem
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.EmptyViewHolder

class SelectPositionAdapter(var context: Context, var data: List<PoiItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        val TYPE_ITEM = 0
        val TYPE_EMPTY = 1
    }

    /**
     * Index of the checked row. It starts at 0, so the first row is checked before any tap. It is
     * not compared with data's size, so an index beyond the list checks no row.
     */
    var selectPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_EMPTY) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_empty_view, parent, false)
            EmptyViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_position, parent, false)
            ViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (data.isNotEmpty()) TYPE_ITEM else TYPE_EMPTY
    }

    /**
     * An empty list still reports one row, for the empty view.
     */
    override fun getItemCount(): Int {
        return if (data.isNotEmpty()) data.size else 1
    }

    override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_ITEM) {
            val holder = mHolder as ViewHolder
            val item = data[position]
            holder.title.text = item.title
            holder.address.text = item.snippet

            // INVISIBLE rather than GONE keeps the image's space, so text width stays the same
            // whether or not a row is checked.
            holder.checked.visibility = if (position == selectPosition) View.VISIBLE else View.INVISIBLE

            // notifyDataSetChanged rebinds every row, which clears the check on the previously
            // selected row; updating only selectPosition would leave the screen unchanged.
            holder.itemView.setOnClickListener { selectPosition = position;notifyDataSetChanged() }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val address: TextView = itemView.findViewById(R.id.address)
        val checked: ImageView = itemView.findViewById(R.id.checked)

    }
}
