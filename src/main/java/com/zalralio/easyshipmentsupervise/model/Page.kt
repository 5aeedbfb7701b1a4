/*
 * The defaults ask for page 1 of 20 items, and page 3 covers items 41 to 60.
 */
package com.zalralio.easyshipmentsupervise.model

/**
 * 分页请求，页码从 1 开始
 */
class Page {
    var pageNum: Int = 1
    var pageSize: Int = 20
}
