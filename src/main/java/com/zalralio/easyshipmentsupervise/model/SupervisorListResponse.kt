/*
 * One page of supervisor entries with paging flags and a nullable list; each Supervisor is
 * serializable and holds an account, a supervisor string and an id.
 */
package com.zalralio.easyshipmentsupervise.model

import java.io.Serializable

class SupervisorListResponse(
    val total: Int,
    val isFirstPage: Boolean,
    val isLastPage: Boolean,
    val hasPreviousPage: Boolean,
    val hasNextPage: Boolean,
    // 列表
    val list: List<Supervisor>?
) {
    inner class Supervisor(
        val account: String,

        val supervisor: String,

        val supervisorId: Long
    ) : Serializable
}
