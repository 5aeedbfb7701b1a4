/*
 * Error handler for the password change: any throwable reports false.
 */
package com.zalralio.easyshipmentsupervise.http

class ChangePassOnError(private val onNext: (Boolean) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(false)
    }
}
