/*
 * Turns any error thrown while fetching departments into a null list for the callback, dropping
 * the throwable.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.Department

internal class DeptDownListErrorHandler(private val onNext: (List<Department>?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext.invoke(null)
    }

}
