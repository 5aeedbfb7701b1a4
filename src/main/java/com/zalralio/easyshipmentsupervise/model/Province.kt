/*
 * Holds an area code and name, optional point and child City list.
 */
package com.zalralio.easyshipmentsupervise.model

data class Province(
    val code: Int, val area: String,
    val point: String?, val childList: List<City>
) {

}
