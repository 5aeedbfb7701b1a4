package com.zalralio.easyshipmentsupervise.model

/**
 * Type selects how url is shown: 1 for an image, 2 for a video.
 */
class Media(
    /**1:图片 2:视频*/
    val type: Int,
    val url: String
)
