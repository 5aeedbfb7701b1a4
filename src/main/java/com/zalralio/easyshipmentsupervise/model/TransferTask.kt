/*
 * Mutable task id, supervisor id and remark, all null until set.
 */
package com.zalralio.easyshipmentsupervise.model

class TransferTask {
    var supervisorId: Long? = null

    //备注
    var remark: String? = null

    //任务id
    var taskId: Long? = null
}
