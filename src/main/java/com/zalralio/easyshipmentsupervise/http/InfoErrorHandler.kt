/*
 * Turns any error thrown during the info request into a null result for the callback.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.InfoResponse

internal class InfoErrorHandler(private val onNext: (InfoResponse?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext.invoke(null)
    }

}
