package com.zalralio.easyshipmentsupervise.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Also saved as a draft in tb_add_customer_visit, keyed by uniqueTime. The other fields default
 * to null; id and saleCustId are separate keys, one for the visit record and one
 * for the customer.
 */
@Entity(tableName = "tb_add_customer_visit")
class AddSaleCustVisitRequest {
	/** 草稿主键  */
	@PrimaryKey
	var uniqueTime: Long = System.currentTimeMillis()
	/** 终端客户主键  */
	var saleCustId: Long? = null
	/** 拜访记录主键  */
	var id: Long? = null
	/** 拜访日期  */
	var visitDate: String? = null
	/** 拜访时段  */
	var visitHour: String? = null
	/** 拜访人姓名  */
	var visitStaffName: String? = null
	/** 拜访人职务  */
	var visitStaffTitle: String? = null
	/** 拜访类型  */
	var visitType: Int? = null
	/** 是否有营销活动  */
	var hasActivities: Int? = null
	/** 是否有其他平台  */
	var isOtherPlatform: Int? = null
	/**
	 * Sits beside isOtherPlatform and isActivities, so each flag has two fields that can be set
	 * independently and disagree.
	 */
	var hasOtherPlatform: Int? = null
	var isActivities: Int? = null
	/** 其他平台名称  */
	var platformName: String? = null
	/** 拜访准备  */
	var visitPreparation: String? = null
	/** 客户反馈  */
	var custFeedback: String? = null
	/** 问题发现  */
	var problems: String? = null
	/** 行动计划  */
	var actionPlan: String? = null
}
