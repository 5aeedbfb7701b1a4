package com.zalralio.easyshipmentsupervise.http

internal class SaleCustDetailFailure(
    private val onNext: (Any?) -> Unit
) : (Throwable) -> Unit {
    /**
     * Any thrown error becomes a null result; the exception itself is dropped, not logged.
     */
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
