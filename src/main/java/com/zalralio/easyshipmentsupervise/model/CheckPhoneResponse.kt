/*
 * Phone check result holding an integer status and a reason string.
 */
package com.zalralio.easyshipmentsupervise.model

data class CheckPhoneResponse(val status: Int, val reason: String)
