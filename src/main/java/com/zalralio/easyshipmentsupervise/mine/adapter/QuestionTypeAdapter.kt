/*
 * Lists question types as a single-choice set of checkboxes, each row showing a type and keeping
 * its content in the checkbox tag. Only the row whose position equals checkPosition is drawn
 * checked. The adapter never changes checkPosition itself, so the code behind onItemClickListener
 * must set it and refresh the rows for the check to move.
 */
package com.zalralio.easyshipmentsupervise.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.OnItemClickListener
import com.zalralio.easyshipmentsupervise.model.Question

class QuestionTypeAdapter(
    var context: Context,
    var data: MutableList<Question>
) : RecyclerView.Adapter<QuestionTypeAdapter.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null
    /**
     * -1 matches no position, so no row starts checked.
     */
    var checkPosition = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_question_type, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val question = data[position]
        holder.checked.text = question.type
        holder.checked.tag = question.content
        // Set on every bind, including to false, so a recycled view never keeps an old check.
        holder.checked.isChecked = checkPosition == position
        // Only the last row hides its divider line.
        holder.v_line.visibility = if (position == data.size - 1) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(position)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checked: AppCompatCheckBox = itemView.findViewById(R.id.checked)
        val v_line: View = itemView.findViewById(R.id.v_line)
    }
}
