/*
 * Serves as a request body and as a Room row at once, keyed by creation time in milliseconds.
 * Every other column is nullable, so a partial draft can be saved.
 */
package com.zalralio.easyshipmentsupervise.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 新增、编辑销售计划；也作为草稿保存在 tb_add_sale_plan 中
 */
@Entity(tableName = "tb_add_sale_plan")
class AddSalePlanRequest {
    /** 草稿主键  */
    @PrimaryKey
    var uniqueTime: Long = System.currentTimeMillis()
    /** 草稿所属用户  */
    var userId: String? = null
    /** 计划主键（编辑时）  */
    var id: Long? = null
    /**
     * A date kept as plain text, which Room stores as it is.
     */
    var planDate: String? = null
    var custName: String? = null
    var unifiedCreditCode: String? = null
    var province: String? = null
    var city: String? = null
    var area: String? = null
    var contactName: String? = null
    var contactTitle: String? = null
    var address: String? = null
    /** 1 出差 2 来访  */
    var type: Int? = null
    /** 1 潜在客户 2 成交客户  */
    var custType: Int? = null
}
