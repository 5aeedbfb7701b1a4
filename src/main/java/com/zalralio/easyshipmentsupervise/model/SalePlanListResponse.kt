/*
 * Models one page of sale plans: a total count and four paging flags alongside an optional list of
 * SalePlan records, each an inner class of the page, so every record keeps a reference to its
 * enclosing response.
 */
package com.zalralio.easyshipmentsupervise.model

import java.io.Serializable

/**
 * The list may be null as well as empty, so readers must handle both cases before iterating.
 */
class SalePlanListResponse(
    val total: Int,
    val isFirstPage: Boolean,
    val isLastPage: Boolean,
    val hasPreviousPage: Boolean,
    val hasNextPage: Boolean,
    // 列表
    val list: List<SalePlan>?
) {

    /**
     * Every property starts null and has a private setter, so code outside SalePlan can read them
     * but never assign them.
     */
    inner class SalePlan : Serializable {
        var area: String? = null
            private set
        var city: String? = null
            private set
        var province: String? = null
            private set
        var type: Int? = null
            private set
        var address: String? = null
            private set
        var contactName: String? = null
            private set
        var contactTitle: String? = null
            private set
        var custName: String? = null
            private set
        var custType: Int? = null
            private set
        var unifiedCreditCode: String? = null
            private set
        var id: Long? = null
            private set
        var saleName: String? = null
            private set
        var userId: Int? = null
            private set
        var planDate: String? = null
            private set
        var createTime: String? = null
            private set
        var updateTime: String? = null
            private set
    }
}
