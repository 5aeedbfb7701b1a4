// Stand-in for Android-PickerView's IPickerViewData: an item that gives its own wheel label.
package com.contrarywind.interfaces

interface IPickerViewData {
    fun getPickerViewText(): String
}
