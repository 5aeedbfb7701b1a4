/*
 * Turns any error thrown by a release-detail request into a null passed to onNext.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.ReleaseInfo

internal class ReleaseDetailFailure(
    private val onNext: (ReleaseInfo?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
