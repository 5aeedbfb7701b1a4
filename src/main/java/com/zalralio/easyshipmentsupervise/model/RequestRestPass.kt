/*
 * Plain holder of a phone and a password; it is not a data class, so instances compare by
 * identity.
 */
package com.zalralio.easyshipmentsupervise.model

class RequestRestPass(
    val phone: String,
    val password: String
)
