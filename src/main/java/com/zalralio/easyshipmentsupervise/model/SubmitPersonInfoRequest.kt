/*
 * Mutable holder for a name and head picture, both null until set.
 */
package com.zalralio.easyshipmentsupervise.model

class SubmitPersonInfoRequest {
    var name: String? = null
    var headPic: String? = null
}
