/*
 * Reads the shared holder when invoked and passes the service telephone data to onNext if the
 * response succeeded, otherwise null.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.ServiceTel
import com.zalralio.network.isSuccess
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref

class ServiceTelSuccessHandler(
    private val result: Ref.ObjectRef<BaseResponse<ServiceTel?>?>,
    private val onNext: (ServiceTel?) -> Unit
) : () -> Unit {
    override fun invoke() {
        // If the fetch has not yet written the holder, this reads whatever value the holder
        // already has.
        if (result.element.isSuccess()) onNext(result.element?.data) else onNext(null)
    }
}
