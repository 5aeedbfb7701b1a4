/*
 * Paging input for supervisor lists: size fixed at 20, pages from 1.
 */
package com.zalralio.easyshipmentsupervise.model

class SupervisorListRequest {
    val pageSize = 20
    var pageNum = 1
    var nameLike: String? = null
}
