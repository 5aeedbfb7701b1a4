/*
 * Serializable department tree node: childList nests departments recursively, show starts false
 * and the other fields start null.
 */
package com.zalralio.easyshipmentsupervise.model

import java.io.Serializable
import java.util.ArrayList

class Department : Serializable {
    var deptId: Long? = null
    var deptLevel: Int? = null
    var childList: ArrayList<Department>? = null
    var name: String? = null
    var show: Boolean = false
}
