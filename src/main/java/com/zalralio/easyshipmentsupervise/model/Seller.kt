/*
 * Serializable seller record; only uiId is read-only outside the class.
 */
package com.zalralio.easyshipmentsupervise.model

import java.io.Serializable

class Seller : Serializable {
    var uiId: Long? = null
        private set
    var name: String? = null
}
