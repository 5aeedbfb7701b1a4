/*
 * Data class holding three strings, phone, type and code, compared by value.
 */
package com.zalralio.easyshipmentsupervise.model

data class RequestCheckCode(
    val phone: String,
    val type: String,
    val code: String
)
