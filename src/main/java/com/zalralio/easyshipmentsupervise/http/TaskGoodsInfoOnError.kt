/*
 * Reports null when the task goods info request fails, and discards the throwable.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.OrderSupervisionInfo

class TaskGoodsInfoOnError(private val onNext: (OrderSupervisionInfo?) -> Unit) :
    (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
