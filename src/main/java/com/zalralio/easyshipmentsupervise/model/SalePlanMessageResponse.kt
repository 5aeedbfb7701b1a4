/*
 * Describes a page of sale plan messages: a total count, four paging flags and a nullable list.
 */
package com.zalralio.easyshipmentsupervise.model

data class SalePlanMessageResponse(
    val total: Int,
    val isFirstPage: Boolean,
    val isLastPage: Boolean,
    val hasPreviousPage: Boolean,
    val hasNextPage: Boolean,
    // 列表
    val list: List<SalePlanMessage>?
) {

    /**
     * Every field is non-null and fixed at construction; as an inner class, each message also
     * holds its enclosing response.
     */
    inner class SalePlanMessage(
        val city: String,
        val context: String,
        val createTime: String,
        val custName: String,
        val dateDiff: Int,
        val dayDiff: Int,
        val id: Int,
        val planDate: String,
        val province: String,
        val showTime: String,
        val title: String,
        val type: Int,
    ) {
    }
}
