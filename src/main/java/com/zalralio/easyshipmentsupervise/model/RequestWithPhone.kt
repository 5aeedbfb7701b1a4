package com.zalralio.easyshipmentsupervise.model

/**
 * account carries the phone number to check.
 */
data class RequestWithPhone(
    val account: String
)
