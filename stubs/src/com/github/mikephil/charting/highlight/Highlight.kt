// Stand-in for MPAndroidChart's Highlight: the tapped entry, as its index (x) and value (y).
package com.github.mikephil.charting.highlight

class Highlight(val x: Float, val y: Float)
