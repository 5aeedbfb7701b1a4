/*
 * Turns any error thrown while fetching provinces into a null list for the callback, dropping the
 * throwable.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.Province

internal class BaseAreaListErrorHandler(private val onNext: (List<Province>?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext.invoke(null)
    }

}
