/*
 * RecyclerView holder that only wraps the given item view, binding nothing.
 */
package com.zalralio.easyshipmentsupervise.global

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
}
