/*
 * The same object is sent to the server and kept as a Room row keyed by its creation time in
 * milliseconds.
 */
package com.zalralio.easyshipmentsupervise.model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * 新增、编辑潜在客户；也作为草稿保存在 tb_add_customer 中
 */
@Entity(tableName = "tb_add_customer")
class AddSaleCustRequest {
    /** 草稿主键  */
    @PrimaryKey
    var uniqueTime: Long = System.currentTimeMillis()
    /** 草稿所属用户  */
    var userId: String? = null
    /** 客户主键（编辑时）  */
    var id: Long? = null
    var saleUserId: Long? = null
    var custName: String? = null
    var unifiedCreditCode: String? = null
    var province: String? = null
    var city: String? = null
    var area: String? = null
    var address: String? = null
    var contactName: String? = null
    var contactPhone: String? = null
    /** 其他联系人（contactList 的 JSON）  */
    var otherContact: String? = null
    /**
     * Room leaves this list out of the table and saves only otherContact, so a draft keeps its
     * contacts only if that JSON is filled before storing.
     */
    @Ignore
    var contactList: List<Contact>? = null
}
