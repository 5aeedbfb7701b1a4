package com.zalralio.easyshipmentsupervise.http

internal class SaleCustByTypeFailure(
    private val onNext: (List<*>?) -> Unit
) : (Throwable) -> Unit {
    /**
     * Any thrown error becomes a null list; the exception itself is dropped, not logged.
     */
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
