package com.zalralio.easyshipmentsupervise.model

/**
 * 请求参数实体
 */
data class LoginRequest(val account: String, val password: String)
