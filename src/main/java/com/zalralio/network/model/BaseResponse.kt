package com.zalralio.network.model

/**
 * 服务器统一返回格式：code 为 200 时成功，msg 为提示信息，data 为数据
 */
class BaseResponse<out T>(val code: Int = 0, val msg: String? = null, val data: T? = null)
