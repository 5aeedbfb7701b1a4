/*
 * Video-path success callback: forwards the shared url list filled by the upload step.
 */
package com.zalralio.easyshipmentsupervise.http

internal class UploadVideoWithPathSuccessCallback(
    private val onNext: (List<String>) -> Unit,
    private val urls: MutableList<String>
) : () -> Unit {

    override fun invoke() {
        onNext.invoke(urls)
    }

}
