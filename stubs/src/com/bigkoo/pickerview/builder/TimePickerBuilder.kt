// Stand-in for Android-PickerView's TimePickerBuilder: collects the settings of a TimePickerView.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

class TimePickerBuilder(context: Context, listener: OnTimeSelectListener) {
    private val options = PickerOptions(context).apply { timeSelectListener = listener }

    fun setType(type: BooleanArray) = apply { options.type = type }

    fun setRangDate(startDate: Calendar?, endDate: Calendar?) = apply {
        options.startDate = startDate
        options.endDate = endDate
    }

    fun setDate(date: Calendar) = apply { options.date = date }

    // The wheels always show three rows.
    fun setItemVisibleCount(count: Int) = this

    fun setLabel(year: String, month: String, day: String, hours: String, mins: String, seconds: String) = apply {
        options.labels = arrayOf(year, month, day, hours, mins, seconds)
    }

    fun setTitleText(text: String) = apply { options.titleText = text }

    fun setTitleColor(color: Int) = apply { options.titleColor = color }

    fun setSubmitColor(color: Int) = apply { options.submitColor = color }

    fun setCancelColor(color: Int) = apply { options.cancelColor = color }

    fun build() = TimePickerView(options)
}
