/*
 * Shows map point-of-interest search results in a RecyclerView and colors every literal occurrence
 * of the current keyword in each row's title and snippet. When the data list is empty, a single
 * empty-state row is shown instead. Row clicks are registered through RxBus.clicks and forwarded
 * to onItemClickListener with the row's index.
 */
package com.zalralio.easyshipmentsupervise.position.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.core.PoiItem
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.EmptyViewHolder
import com.zalralio.easyshipmentsupervise.global.OnItemClickListener
import com.zalralio.easyshipmentsupervise.util.RxBus

import java.util.regex.Pattern

class SearchPositionAdapter(var context: Context, private var keywords: String, var data: List<PoiItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by the caller after construction; while it is null, row clicks are silently ignored
     * because of the safe call.
     */
    var onItemClickListener: OnItemClickListener? = null

    companion object {
        val TYPE_ITEM = 0
        val TYPE_EMPTY = 1
    }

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
        // The type depends only on whether data is empty, never on position, so a list either
        // shows all item rows or just the one empty row.
        return if (data.isNotEmpty()) TYPE_ITEM else TYPE_EMPTY
    }

    override fun getItemCount(): Int {
        // An empty list still reports one row so the empty view appears; for example, 3 results
        // give 3 rows and 0 results give 1.
        return if (data.isNotEmpty()) data.size else 1
    }

    override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_ITEM) {
            val holder = mHolder as ViewHolder
            val item = data[position]
            holder.title.text = getHighLightText(item.title)
            holder.address.text = getHighLightText(item.snippet)

            // The listener receives the position captured when this row was bound, used as an
            // index into data.
            RxBus.clicks(holder.itemView) {
                onItemClickListener?.onItemClick(position)
            }
        }
    }

    //获取高亮文字
    private fun getHighLightText(strings: String): SpannableString {
        val string = SpannableString(strings)
        // Pattern.quote makes the keyword match literally, so characters such as "." or "(" typed
        // by the user are not read as regex syntax.
        val pattern = Pattern.compile(Pattern.quote(keywords))
        val matcher = pattern.matcher(string)
        // Each non-overlapping match gets its own span: keyword "ab" in "abcab" colors ranges
        // [0,2) and [3,5).
        while (matcher.find()) {
            val startIndex = matcher.start()
            val endIndex = matcher.end()
            // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted later at either edge of a match does
            // not take on the highlight color.
            string.setSpan(ForegroundColorSpan(Color.parseColor("#FF6D00")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return string
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val address: TextView = itemView.findViewById(R.id.address)

    }
}
