package com.zalralio.network.model

/**
 * 无参数接口的空请求体
 */
class EmptyBody
