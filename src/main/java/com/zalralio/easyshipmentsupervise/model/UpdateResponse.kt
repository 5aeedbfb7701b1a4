package com.zalralio.easyshipmentsupervise.model

/**
 * 版本更新信息：isUpdate、isForceUpdate 为 1 时表示有新版本、强制更新
 */
data class UpdateResponse(
    val isUpdate: Int,
    val isForceUpdate: Int,
    val contentList: List<String>,
    val url: String
)
