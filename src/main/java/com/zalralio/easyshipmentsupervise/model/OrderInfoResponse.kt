/*
 * Describes one order task with its ship, owner contact, addresses, goods and transfer details;
 * only startPort and endPort may be null.
 */
package com.zalralio.easyshipmentsupervise.model

/**
 * Not a data class, so equality is by reference; taskType follows the numbered codes below, with
 * taskTypeName alongside.
 */
class OrderInfoResponse(
    val consigneeAddress: String,
    val consignorAddress: String,
    val goodsName: String,
    val goodsWeight: String,
    val orderCode: String,
    val orderId: Long,
    val planLoadingDate: String,
    val loadingErrorDays: Int,
    val shipId: Long,
    val shipName: String,
    val shipOwner: String,
    val shipOwnerPhone: String,
    val status: Int,
    val statusName: String,
    val taskId: Long,
    /**1加载，2卸货，3登陆同意，4同意补货，5补货转移，6控货*/
    val taskType: Int,
    val taskTypeName: String,
    val transferRemark: String,
    val transferTime: String,
    val transferor: String,
    val transferorAccount: String,
    val startPort: String?,
    val endPort: String?
) {
}
