/*
 * Both filters start as null until a caller sets them.
 */
package com.zalralio.easyshipmentsupervise.model

/**
 * 部门、业务员下拉查询
 */
class DeptDownListRequest {
    var deptId: Long? = null
    var name: String? = null
}
