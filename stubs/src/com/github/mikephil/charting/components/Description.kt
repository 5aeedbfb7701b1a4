// Stand-in for MPAndroidChart's Description: the text drawn at the chart's bottom right.
package com.github.mikephil.charting.components

class Description {
    /**
     * Empty by default, so nothing is drawn; MPAndroidChart starts it as "Description Label".
     */
    var text = ""
}
