/*
 * Response wrapping a single isPass integer returned by a code check.
 */
package com.zalralio.easyshipmentsupervise.model

data class CheckCodeResponse(val isPass: Int)
