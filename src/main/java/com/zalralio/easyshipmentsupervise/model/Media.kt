package com.zalralio.easyshipmentsupervise.model

/**
 * Type selects how url is shown: 0 for an image, 1 for a video.
 */
class Media(
    /**0:图片 1:视频*/
    val type: Int,
    val url: String
)
