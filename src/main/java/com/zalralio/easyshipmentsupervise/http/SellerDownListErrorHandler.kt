/*
 * Maps any failure of the seller down-list call to onNext(null) and ignores the throwable's
 * details.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.Seller

class SellerDownListErrorHandler(private val onNext: (List<Seller>?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        onNext(null)
    }
}
