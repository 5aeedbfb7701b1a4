// Stand-in for MPAndroidChart's ValueFormatter: turns a slice's value into its label.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.data.PieEntry

abstract class ValueFormatter {
    open fun getPieLabel(value: Float, pieEntry: PieEntry): String = value.toString()
}
