// Stand-in for MPAndroidChart's Legend: one colour box and label per entry, in a row along the bottom.
package com.github.mikephil.charting.components

class Legend {
    // The app sets only these values, which are how the chart draws its legend.
    var verticalAlignment = LegendVerticalAlignment.BOTTOM
    var horizontalAlignment = LegendHorizontalAlignment.CENTER
    var orientation = LegendOrientation.HORIZONTAL
    internal var drawInside = false

    fun setDrawInside(enabled: Boolean) {
        drawInside = enabled
    }

    enum class LegendVerticalAlignment { BOTTOM }

    enum class LegendHorizontalAlignment { CENTER }

    enum class LegendOrientation { HORIZONTAL }
}
