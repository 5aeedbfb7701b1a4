package com.zalralio.easyshipmentsupervise.http

/**
 * On any throwable, onNext receives null, the same as an unsuccessful response.
 */
internal class GetAllDeptDownListFailure(private val onNext: (ArrayList<*>?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
