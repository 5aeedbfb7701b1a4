package com.zalralio.easyshipmentsupervise.model

import java.io.Serializable

/**
 * 联系人实体类
 */
class Contact : Serializable {
    /** 名字  */
    var contact_name: String? = null

    /** 电话  */
    var contact_phone: String? = null
}
