/*
 * Callback with a clicked item's position; fun interface lets callers pass a lambda.
 */
package com.zalralio.easyshipmentsupervise.global

fun interface OnItemClickListener {
    fun onItemClick(position: Int)
}
