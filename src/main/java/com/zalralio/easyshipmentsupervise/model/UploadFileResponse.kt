/*
 * Holds the url of an uploaded file; as a data class, equality compares that url.
 */
package com.zalralio.easyshipmentsupervise.model

data class UploadFileResponse(
    val url: String
)
