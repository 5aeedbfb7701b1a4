// Stand-in for MPAndroidChart's PieEntry: the value and label of one slice.
package com.github.mikephil.charting.data

class PieEntry(value: Float, val label: String) : Entry(value)
