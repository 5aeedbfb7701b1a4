// Stand-in for MPAndroidChart's PieDataSet: the slices with their colours and how their values are drawn.
package com.github.mikephil.charting.data

import android.graphics.Color

class PieDataSet(val entries: List<PieEntry>, val label: String) {
    /**
     * MPAndroidChart's default slice colour is light blue, not gray.
     */
    var colors: List<Int> = listOf(Color.GRAY)
    internal var valueTextColors: List<Int> = listOf(Color.BLACK)
    internal var sliceColorLines = false

    // Length of the line to a value drawn outside, as a share of the radius.
    var valueLinePart1Length = 0.3f
    var xValuePosition = ValuePosition.INSIDE_SLICE
    var yValuePosition = ValuePosition.INSIDE_SLICE

    // Slices carry no icons here.
    fun setDrawIcons(enabled: Boolean) {}

    fun setValueTextColors(colors: List<Int>) {
        valueTextColors = colors
    }

    fun setUsingSliceColorAsValueLineColor(enabled: Boolean) {
        sliceColorLines = enabled
    }

    enum class ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }
}
