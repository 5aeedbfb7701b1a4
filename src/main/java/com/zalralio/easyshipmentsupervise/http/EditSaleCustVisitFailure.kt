/*
 * Reports a failed customer visit edit to onNext as false and ignores the thrown error.
 */
package com.zalralio.easyshipmentsupervise.http

internal class EditSaleCustVisitFailure(private val onNext: (Boolean) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(false)
    }

}
