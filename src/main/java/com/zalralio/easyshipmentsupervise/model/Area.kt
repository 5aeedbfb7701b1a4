/*
 * Picker entry: the picker shows the area name, while code and the optional point ride along.
 */
package com.zalralio.easyshipmentsupervise.model

import com.contrarywind.interfaces.IPickerViewData

data class Area(val code: Int, val area: String, val point: String?) : IPickerViewData {
    override fun getPickerViewText(): String {
        return this.area
    }
}
