/*
 * Immutable record of one goods release, holding consignee, truck, weight and a picture address
 * that may be null.
 */
package com.zalralio.easyshipmentsupervise.model

class ReleaseInfo(
    val consignee: String,
    val consigneePhone: String,
    val goodsWeight: Double,
    val id: Long,
    val orderId: Long,
    val picture: String?, //图片地址
    val releaseDate: String,
    val remark: String,
    val truckNumber: String
)
