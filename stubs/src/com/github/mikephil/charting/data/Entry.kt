// Stand-in for MPAndroidChart's Entry: one value of a data set.
package com.github.mikephil.charting.data

open class Entry(val value: Float)
