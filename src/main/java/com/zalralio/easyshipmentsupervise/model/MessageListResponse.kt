/*
 * Carries one page of messages with paging flags; list is nullable, so an empty page may come as
 * null.
 */
package com.zalralio.easyshipmentsupervise.model

data class MessageListResponse(
    val total: Int,
    val isFirstPage: Boolean,
    val isLastPage: Boolean,
    val hasPreviousPage: Boolean,
    val hasNextPage: Boolean,
    val list: List<Message>?
) {
    /**
     * Being inner, each Message needs an outer instance; status is mutable and defaults to 2.
     */
    inner class Message(
        val id: Long,
        val type: String,
        val title: String , val content: String, val sendTime: String, val relId: Long,
        val createTime: String, var status: Int = 2
    )
}
