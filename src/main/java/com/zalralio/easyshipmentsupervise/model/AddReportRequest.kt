/*
 * Mutable request body for adding a report; every field is a nullable var that starts as null, so
 * callers fill in only the values they have.
 */
package com.zalralio.easyshipmentsupervise.model

class AddReportRequest {
    var address: String? = null
    var consignee: String? = null
    var consigneePhone: String? = null
    /** 报货类型  */
    var detailType: Int? = null
    var goodsWeight: Double? = null
    var isLastBatch: Int? = null
    var lbsAddress: String? = null
    var lbsName: String? = null
    var lbsPoint: String? = null
    var orderId: Long? = null
    var packingSpec: String? = null
    var picture: String? = null
    var remark: String? = null
    /**
     * reportingTime is kept as a plain String, so its format is whatever the caller writes and
     * nothing here parses it.
     */
    var reportingTime: String? = null
    var taskId: Long? = null
    /** 截量主题类型  */
    var topicType: String? = null
    var truckNumber: String? = null
    var video: String? = null
}
