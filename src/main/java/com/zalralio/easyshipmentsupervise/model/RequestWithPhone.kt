package com.zalralio.easyshipmentsupervise.model

/**
 * The field is named account although the file says phone.
 */
data class RequestWithPhone(
    val account: String
)
