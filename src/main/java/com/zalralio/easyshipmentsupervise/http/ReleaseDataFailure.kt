/*
 * Turns any error thrown by a release-data request into a null passed to onNext.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.ReleaseData

internal class ReleaseDataFailure(
    private val onNext: (ReleaseData?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
