/*
 * Error callback that ignores the Throwable and passes onNext whatever urls were collected so far.
 */
package com.zalralio.easyshipmentsupervise.http

internal class UploadFileErrorCallback(
    private val onNext: (List<String>) -> Unit,
    private val urls: MutableList<String>
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        // The list instance itself is passed and may be empty.
        onNext.invoke(urls)
    }

}
