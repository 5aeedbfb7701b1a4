/*
 * Data class wrapping a single Long id, so equal ids compare equal.
 */
package com.zalralio.easyshipmentsupervise.model

data class RequestWithId(
    val id: Long
)
