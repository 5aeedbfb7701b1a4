/*
 * Data class pairing a customer name with its unified credit code.
 */
package com.zalralio.easyshipmentsupervise.model

data class SaleCustResponse(
        val custName: String,
        val unifiedCreditCode: String
    )
