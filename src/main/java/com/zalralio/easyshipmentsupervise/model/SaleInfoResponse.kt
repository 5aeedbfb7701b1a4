package com.zalralio.easyshipmentsupervise.model

/**
 * Every figure, amounts included, is a String, so compare or sum them only after parsing to a
 * number.
 */
data class SaleInfoResponse(
    // 本月拜访单量
    val actualBfkhcs: String,
    // 本月成交单量
    val actualCcts: String,
    // 本月成交客户
    val actualCjkhs: String,
    // 本月销售金额
    val actualXfje: String,
    // 累计报访客户数
    val bfkhcs: String,
    // 累计成交单量
    val ccts: String,
    // 累计成交客户
    val cjkhs: String,
    val name: String,
    // 累计销售金额
    val xfje: String
)
