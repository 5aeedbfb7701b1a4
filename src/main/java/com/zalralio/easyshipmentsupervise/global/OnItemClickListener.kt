package com.zalralio.easyshipmentsupervise.global

interface OnItemClickListener {
    fun onItemClick(position: Int)
}
