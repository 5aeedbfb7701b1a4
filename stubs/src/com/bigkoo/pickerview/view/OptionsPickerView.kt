// Stand-in for Android-PickerView's OptionsPickerView: one to three linked wheels of items.
package com.bigkoo.pickerview.view

import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.bigkoo.pickerview.configure.PickerOptions
import com.contrarywind.interfaces.IPickerViewData

class OptionsPickerView<T> internal constructor(options: PickerOptions) : BasePickerView(options) {
    private var options1: List<T> = emptyList()
    private var options2: List<List<T>>? = null
    private var options3: List<List<List<T>>>? = null
    private val selected = IntArray(3)
    private val wheels = arrayOfNulls<NumberPicker>(3)

    fun setPicker(options1: List<T>) = setPicker(options1, null, null)

    fun setPicker(options1: List<T>, options2: List<List<T>>?, options3: List<List<List<T>>>?) {
        this.options1 = options1
        this.options2 = options2
        this.options3 = options3
        selected.fill(0)
    }

    override fun addWheels(box: LinearLayout) {
        val levels = if (options3 != null) 3 else if (options2 != null) 2 else 1
        for (i in 0 until 3) {
            if (i >= levels) {
                wheels[i] = null
                continue
            }
            // A NumberPicker wraps from its last item to its first once there are more items than
            // visible rows, unlike the library's option wheels, which are not cyclic unless
            // setCyclic is called.
            val w = wheel()
            w.setOnValueChangedListener { _, _, value ->
                selected[i] = value
                // Lower levels follow the upper one and start again at their first item.
                for (j in i + 1 until 3) selected[j] = 0
                refresh()
            }
            wheels[i] = w
            box.addView(w, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        refresh()
    }

    override fun confirm(v: View) {
        options.optionsSelectListener?.onOptionsSelect(selected[0], selected[1], selected[2], v)
    }

    private fun refresh() {
        val items2 = options2?.getOrNull(selected[0])
        val items3 = options3?.getOrNull(selected[0])?.getOrNull(selected[1])
        show(0, options1)
        show(1, items2)
        show(2, items3)
    }

    private fun show(level: Int, items: List<T>?) {
        val w = wheels[level] ?: return
        // An empty level still shows one blank row, and reports index 0.
        val labels = if (items.isNullOrEmpty()) arrayOf("") else items.map { label(it) }.toTypedArray()
        selected[level] = selected[level].coerceIn(0, labels.size - 1)
        w.displayedValues = null
        w.setRange(0, labels.size - 1)
        w.displayedValues = labels
        w.value = selected[level]
    }

    private fun label(item: T) = (item as? IPickerViewData)?.getPickerViewText() ?: item.toString()
}
