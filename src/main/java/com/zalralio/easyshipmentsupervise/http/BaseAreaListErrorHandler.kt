package com.zalralio.easyshipmentsupervise.http

/**
 * Any failure reports null, the same value a non-success response gives, so callers cannot tell
 * the two apart.
 */
internal class BaseAreaListErrorHandler(private val onNext: (List<*>?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext.invoke(null)
    }

}
