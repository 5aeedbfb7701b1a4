/*
 * Data class for one page of sale customers, with a total and first, last, previous and next page
 * flags; list can be null, so readers must check it before iterating.
 */
package com.zalralio.easyshipmentsupervise.model

data class SaleCustListResponse(
    val total: Int,
    val isFirstPage: Boolean,
    val isLastPage: Boolean,
    val hasPreviousPage: Boolean,
    val hasNextPage: Boolean,
    val list: List<SaleCust>?
) {
    /**
     * Being inner, each SaleCust keeps a reference to an enclosing SaleCustListResponse and can
     * only be built from one.
     */
    inner class SaleCust(
        val area: String,
        val city: String,
        val custName: String,
        val deptName: String,
        val id: Long,
        val province: String,
        val provinceCityArea: String,
        val saleUserName: String,
        val shareDays: Int,
        val visitTimes: Int
    )
}
