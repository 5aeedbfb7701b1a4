/*
 * Hands the seller list from the shared holder to onNext when the response counts as successful,
 * and null in every other case.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.Seller
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class SellerDownListSuccessHandler(
    private val result: Ref.ObjectRef<BaseResponse<List<Seller>?>?>,
    private val onNext: (List<Seller>?) -> Unit
) : () -> Unit {
    override fun invoke() {
        // An empty list on success is passed on as it is, which differs from the null sent on
        // failure.
        if (result.element.isSuccess()) onNext(result.element?.data) else onNext(null)
    }
}
