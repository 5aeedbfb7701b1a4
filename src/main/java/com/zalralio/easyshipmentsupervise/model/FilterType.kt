/*
 * Picker option whose displayed text is name; status may be null.
 */
package com.zalralio.easyshipmentsupervise.model

import com.contrarywind.interfaces.IPickerViewData

class FilterType(val status: Int?, val name: String) : IPickerViewData {

    override fun getPickerViewText(): String {
        return this.name
    }
}
