/*
 * City node with a code, name, optional point and nested Area list.
 */
package com.zalralio.easyshipmentsupervise.model

data class City(val code: Int, val area: String, val point: String?, val childList: List<Area>)
