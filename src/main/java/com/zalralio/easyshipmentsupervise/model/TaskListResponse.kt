/*
 * Holds one page of tasks with its paging flags. The list may be null, so readers must treat null
 * as an empty page; each Task is a Serializable row for one order's task.
 */
package com.zalralio.easyshipmentsupervise.model

import java.io.Serializable

/**
 * The four page flags are stored as given; nothing here keeps them consistent with total or list.
 */
class TaskListResponse(
        val total: Int,
        val isFirstPage: Boolean,
        val isLastPage: Boolean,
        val hasPreviousPage: Boolean,
        val hasNextPage: Boolean,
        val list: List<Task>?
) {

    /**
     * Being an inner class, each Task is tied to the TaskListResponse instance that created it and
     * can only be built through one.
     */
    inner class Task(
            val consigneeAddress: String,
            val consignorAddress: String,
            val goodsName: String,
            val goodsWeight: String,
            val loadingErrorDays: Int,//错柜天数
            val orderCode: String,
            val orderId: Long,
            val planLoadingDate: String,// 计划装货日期
            val shipId: Long,
            val shipName: String,
            val shipOwner: String,
            val shipOwnerPhone: String,
            val status: Int,
            val statusName: String,
            val taskId: Long,
            val taskType: Int,// 任务类型
            val taskTypeName: String,
            val startPort: String?,//始发港
            val endPort: String?//目的港

    ):Serializable
}
