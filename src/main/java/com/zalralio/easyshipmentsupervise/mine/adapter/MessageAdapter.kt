/*
 * Shows a list of messages in a RecyclerView, or a single placeholder row when the list is empty.
 * getItemViewType, getItemCount and onCreateViewHolder all branch on whether data is empty, so in
 * the empty case the one row gets the shared empty holder. For each message, onBindViewHolder
 * fills time, title and content, colours every match of a fixed phrase in the content, and
 * forwards card taps to onItemClickListener with the row position.
 */
package com.zalralio.easyshipmentsupervise.mine.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.EmptyViewHolder
import com.zalralio.easyshipmentsupervise.global.OnItemClickListener
import com.zalralio.easyshipmentsupervise.model.MessageListResponse
import java.util.regex.Pattern

class MessageAdapter(
    var context: Context,
    var data: MutableList<MessageListResponse.Message>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder.
     */
    companion object {
        val TYPE_ITEM = 0
        val TYPE_EMPTY = 1
    }

    var onItemClickListener: OnItemClickListener? = null

    /**
     * The type ignores position and depends only on whether data is empty, so every row is
     * TYPE_ITEM when there are messages and the single row is TYPE_EMPTY when there are none.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data.isNotEmpty()) TYPE_ITEM else TYPE_EMPTY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ITEM) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false)
            ViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_empty_view, parent, false)
            EmptyViewHolder(view)
        }
    }

    // An empty list still shows one placeholder row
    override fun getItemCount(): Int {
        return if (data.isNotEmpty()) data.size else 1
    }

    /**
     * Empty-view rows are left unbound; with no listener set, a tap on the card does nothing.
     */
    override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_ITEM) {
            val holder = mHolder as ViewHolder
            val message = data[position]
            holder.tv_time.text = message.sendTime
            holder.tv_title.text = message.title
            holder.tv_content.text = getHighLightText(message.content)
            holder.cv_content.setOnClickListener {
                onItemClickListener?.onItemClick(position)
            }
        }
    }

    /**
     * Wraps the text and gives each non-overlapping match of the fixed pattern a foreground colour
     * span; content without a match comes back unstyled.
     */
    private fun getHighLightText(strings: String):SpannableString{
        val string = SpannableString(strings)
        val pattern = Pattern.compile("\u70b9\u51fb\u67e5\u770b\u8be6\u60c5>>")
        var matcher = pattern.matcher(string)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either edge
            // of the match.
            string.setSpan(ForegroundColorSpan(Color.parseColor("#FF6D00")), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return string
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_time: AppCompatTextView = itemView.findViewById(R.id.tv_time)
        val tv_title: AppCompatTextView = itemView.findViewById(R.id.tv_title)
        val tv_content: AppCompatTextView = itemView.findViewById(R.id.tv_content)
        val cv_content: CardView = itemView.findViewById(R.id.cv_content)
    }
}
