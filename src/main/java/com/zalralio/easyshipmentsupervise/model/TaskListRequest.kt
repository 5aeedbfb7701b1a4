/*
 * Paged task list query; pageNum starts at 1 and pageSize is fixed at 20.
 */
package com.zalralio.easyshipmentsupervise.model

class TaskListRequest {
    // 模糊查询订单code
    var orderCodeLike: String? = null

    // 查询状态
    var status: Int? = null
    var pageNum: Int = 1
    val pageSize = 20
}
