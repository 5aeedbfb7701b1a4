package com.zalralio.easyshipmentsupervise.http

/**
 * Any failure reports null, the same value a non-success response gives.
 */
internal class DeptDownListErrorHandler(private val onNext: (List<*>?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext.invoke(null)
    }

}
