/*
 * Serializable, so the whole filter set can be put in a Bundle. All filters start as null and
 * paging starts at page 1 of 10.
 */
package com.zalralio.easyshipmentsupervise.model

import java.io.Serializable

/**
 * 销售计划列表查询
 */
class SalePlanListRequest : Serializable {
    var contextLike: String? = null
    /** 时间筛选（本周、本月）  */
    var timeType: Int? = null
    var beginTime: String? = null
    var endTime: String? = null
    var type: Int? = null
    var custType: Int? = null
    var deptId: Long? = null
    var deptName: String? = null
    var saleId: Long? = null
    var saleName: String? = null
    var province: String? = null
    var city: String? = null
    var area: String? = null
    var pageNum: Int = 1
    var pageSize: Int = 10
}
