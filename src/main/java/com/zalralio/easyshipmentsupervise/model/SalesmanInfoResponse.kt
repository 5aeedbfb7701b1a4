package com.zalralio.easyshipmentsupervise.model

/**
 * userId is a Long here, while SalePlan.userId is an Int.
 */
data class SalesmanInfoResponse(
    // 账号
    val account: String,
    // 业务员角色
    val dataRole: String,
    // 所属部门
    val department: String,
    // 头像路径
    val headPortrait: String,
    // 姓名
    val name: String,
    // 业务员用户Id
    val userId: Long
) {}
