/*
 * Data class carrying a phone and a type, with value-based equality.
 */
package com.zalralio.easyshipmentsupervise.model

data class RequestSendSmsCode(
    val phone: String,
    val type: String
)
