// Stand-in for MPAndroidChart's PieData: a pie's data set and how its values are labelled.
package com.github.mikephil.charting.data

import com.github.mikephil.charting.formatter.ValueFormatter

class PieData(val dataSet: PieDataSet) {
    internal var drawValues = true
    internal var formatter: ValueFormatter? = null
    internal var valueTextSize = 13f

    fun setDrawValues(enabled: Boolean) {
        drawValues = enabled
    }

    fun setValueFormatter(f: ValueFormatter) {
        formatter = f
    }

    /** In sp. */
    fun setValueTextSize(size: Float) {
        valueTextSize = size
    }
}
