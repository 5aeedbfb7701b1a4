/*
 * Uploads prepared picture parts in a single uploadFiles request, saving the response in the
 * holder and collecting returned urls into the shared list. The matching callbacks read that list
 * afterwards.
 */
package com.zalralio.easyshipmentsupervise.http

import com.zalralio.easyshipmentsupervise.model.UploadFileResponse
import com.zalralio.network.call
import com.zalralio.network.model.BaseResponse
import kotlin.jvm.internal.Ref
import okhttp3.MultipartBody

/**
 * 根据uri地址上传图片
 */
internal suspend fun uploadPicWithUriAndCollectUrls(
    result: Ref.ObjectRef<BaseResponse<ArrayList<UploadFileResponse>>?>,
    multipartList: ArrayList<MultipartBody.Part>,
    urls: MutableList<String>,
) {
    val call = HttpUtils.service.uploadFiles(multipartList)
    // The holder receives the response first, so callers can check it after this function returns.
    result.element = call.call()
    val data = result.element?.data
    // Urls are added in response order. A null response or null data adds nothing.
    data?.forEach {
        urls.add(it.url)
    }
}
