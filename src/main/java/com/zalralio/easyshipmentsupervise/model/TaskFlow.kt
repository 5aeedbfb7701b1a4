/*
 * Holds one step of a task's flow: where and when it happened, who operated it, an optional
 * weight, packing spec, picture and video, plus order and task ids.
 */
package com.zalralio.easyshipmentsupervise.model

class TaskFlow(
    //地址
    val address: String,
    val goodsWeight: Double?,
    val isDone: Long,
    val itemType: String,
    val lbsAddress: String,
    val lbsName: String,
    val lbsPoint: String,
    val operatingTime: String,
    //流程人
    val operator: String,
    val orderId: Long,
    val packingSpec: String?,
    val picture: String?,
    val remark: String,
    val reportingTime: String,
    val taskId: Long,
    val topicType: String,
    val topicTypeName: String,
    val video: String?
)
