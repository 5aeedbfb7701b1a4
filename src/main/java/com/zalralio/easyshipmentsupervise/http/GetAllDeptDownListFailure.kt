/*
 * Turns any error thrown while fetching the department list into a null list for onNext.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.Department

internal class GetAllDeptDownListFailure(private val onNext: (ArrayList<Department>?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
