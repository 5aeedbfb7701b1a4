// Stand-in for Android-PickerView's TimePickerView: one wheel per chosen date field, kept within the range.
package com.bigkoo.pickerview.view

import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.bigkoo.pickerview.configure.PickerOptions
import java.util.Calendar

class TimePickerView internal constructor(options: PickerOptions) : BasePickerView(options) {
    private val fields = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
        Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
    private val start = options.startDate ?: calendar(1900, 0, 1, 0, 0, 0)
    private val end = options.endDate ?: calendar(2100, 11, 31, 23, 59, 59)

    // Calendar value of each field; kept between shows like the wheels of the library.
    private val values = (options.date ?: Calendar.getInstance()).let { c -> IntArray(6) { c.get(fields[it]) } }
    private val wheels = arrayOfNulls<NumberPicker>(6)

    override fun addWheels(box: LinearLayout) {
        for (i in 0 until 6) {
            if (!options.type.getOrElse(i) { false }) {
                wheels[i] = null
                continue
            }
            // A NumberPicker wraps past its ends once its range has more values than visible rows,
            // unlike the library's time wheels, which are not cyclic by default.
            val w = wheel()
            w.setOnValueChangedListener { _, _, value ->
                values[i] = value - offset(i)
                refresh()
            }
            wheels[i] = w
            box.addView(w)
            val label = options.labels.getOrElse(i) { "" }
            if (label.isNotEmpty()) box.addView(TextView(options.context).apply { text = label })
        }
        refresh()
    }

    override fun confirm(v: View) {
        options.timeSelectListener?.onTimeSelect(current().time, v)
    }

    /** Clamps each field to what the fields above it allow, then updates the wheels. */
    private fun refresh() {
        val c = Calendar.getInstance()
        c.clear()
        var atStart = true
        var atEnd = true
        for (i in 0 until 6) {
            val f = fields[i]
            val min = if (atStart) start.get(f) else c.getActualMinimum(f)
            val max = if (atEnd) end.get(f) else c.getActualMaximum(f)
            values[i] = values[i].coerceIn(min, Math.max(min, max))
            c.set(f, values[i])
            atStart = atStart && values[i] == start.get(f)
            atEnd = atEnd && values[i] == end.get(f)
            wheels[i]?.apply {
                setRange(min + offset(i), Math.max(min, max) + offset(i))
                value = values[i] + offset(i)
            }
        }
    }

    private fun current() = calendar(values[0], values[1], values[2], values[3], values[4], values[5])

    // Months show 1-12 while Calendar counts 0-11.
    private fun offset(i: Int) = if (fields[i] == Calendar.MONTH) 1 else 0

    private fun calendar(y: Int, m: Int, d: Int, h: Int, min: Int, s: Int): Calendar =
        Calendar.getInstance().apply {
            clear()
            set(y, m, d, h, min, s)
        }
}
