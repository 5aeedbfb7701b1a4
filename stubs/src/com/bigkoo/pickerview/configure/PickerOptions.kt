// Stand-in for Android-PickerView's PickerOptions: the settings a builder hands to its picker.
package com.bigkoo.pickerview.configure

import android.content.Context
import android.graphics.Color
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar

internal class PickerOptions(val context: Context) {
    var timeSelectListener: OnTimeSelectListener? = null
    var optionsSelectListener: OnOptionsSelectListener? = null

    var titleText = ""
    var titleColor = Color.BLACK
    var submitColor = Color.parseColor("#057DFF")
    var cancelColor = Color.parseColor("#057DFF")
    var dividerColor = Color.LTGRAY
    var textColorCenter: Int? = null
    var contentTextSize: Int? = null

    // Time picker: shown fields (year, month, day, hour, minute, second), range, start date.
    var type = booleanArrayOf(true, true, true, false, false, false)
    var startDate: Calendar? = null
    var endDate: Calendar? = null
    var date: Calendar? = null
    var labels = arrayOf("年", "月", "日", "时", "分", "秒")
}
