/*
 * Filters default to null and share to 0, so a fresh request asks for the first 10 of the user's
 * own potential customers.
 */
package com.zalralio.easyshipmentsupervise.model

/**
 * 客户列表查询：share 0 为我的潜在客户，1 为公海客户
 */
class SaleCustListRequest {
    var custName: String? = null
    var share: Int = 0
    var searchDeptId: Long? = null
    var searchUserId: Long? = null
    var province: String? = null
    var city: String? = null
    var area: String? = null
    var pageNum: Int = 1
    var pageSize: Int = 10
}
