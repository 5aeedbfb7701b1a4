/*
 * Serializable visit record with ids, times, staff, customer feedback, problems and plan fields,
 * all nullable.
 */
package com.zalralio.easyshipmentsupervise.model

import java.io.Serializable

class Visit : Serializable {
    /**
     * Every property above isShow has a private setter, so outside code can only read these
     * values; they stay null unless set inside the class or through reflection.
     */
    var isActivities: Int? = null
        private set
    var actionPlan: String? = null
        private set
    var createTime: String? = null
        private set
    var custFeedback: String? = null
        private set
    var id: Long? = null
        private set
    var isOtherPlatform: Int? = null
        private set
    var operatorId: String? = null
        private set
    var platformName: String? = null
        private set
    var problems: String? = null
        private set
    var saleCustId: Long? = null
        private set
    var updateTime: String? = null
        private set
    var userId: Long? = null
        private set
    var visitDate: String? = null
        private set
    var visitHour: String? = null
        private set
    var visitPreparation: String? = null
        private set
    var visitStaffName: String? = null
        private set
    var visitStaffTitle: String? = null
        private set
    var visitType: Int? = null
        private set
    /**
     * isShow is the only publicly writable property and starts as false, not null.
     */
    var isShow: Boolean? = false

}
