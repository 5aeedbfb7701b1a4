/*
 * The picker reads getPickerViewText. As a data class, two Bags with equal type and name are
 * equal.
 */
package com.zalralio.easyshipmentsupervise.model

import com.contrarywind.interfaces.IPickerViewData

/**
 * 包装规格：type 提交给服务器，name 显示在选择器中
 */
data class Bag(val type: String, val name: String) : IPickerViewData {
    override fun getPickerViewText(): String {
        return name
    }
}
