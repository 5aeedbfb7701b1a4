/*
 * Sets up an MPAndroidChart pie chart and fills it with two slices for supervised loading and
 * unloading task counts. init should run before submitData: it turns on percent values, which
 * submitData's label formatter relies on, and registers the selection listener.
 */
package com.zalralio.easyshipmentsupervise.util

import android.graphics.Color

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import java.math.BigDecimal

object PieChartUtil {
    fun init(pieChart: PieChart, listener: OnChartValueSelectedListener) {
        pieChart.setOnChartValueSelectedListener(listener)
        pieChart.setExtraOffsets(5f, 10f, 5f, 5f)
        pieChart.setDrawCenterText(false)
        pieChart.setUsePercentValues(true)
        pieChart.setDrawEntryLabels(false)
        // Each call replaces the offsets, so only these values take effect.
        pieChart.setExtraOffsets(30f, 20f, 30f, 20f)
        val description = Description()
        // An empty text keeps the chart's description label from showing.
        description.text = ""
        pieChart.description = description
        val legend = pieChart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(true)
    }

    fun submitData(pieChart: PieChart, load: Int, unload: Int) {
        val entries = ArrayList<PieEntry>()
        entries.add(PieEntry(load.toFloat(), "监装任务 $load"))
        entries.add(PieEntry(unload.toFloat(), "监卸任务 $unload"))
        val dataSet = PieDataSet(entries, "")
        dataSet.setDrawIcons(false)
        // Colours pair with entries by index, load orange and unload blue, for both slices and
        // value text.
        val colors = ArrayList<Int>()
        colors.add(Color.parseColor("#FF6D00"))
        colors.add(Color.parseColor("#5F87D1"))
        dataSet.colors = colors
        dataSet.setValueTextColors(colors)
        dataSet.valueLinePart1Length = 0.4f
        dataSet.setUsingSliceColorAsValueLineColor(true)
        dataSet.xValuePosition = PieDataSet.ValuePosition.INSIDE_SLICE
        dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        val pieData = PieData(dataSet)
        pieData.setDrawValues(true)
        // 显示百分比（两位小数）和条目数值
        pieData.setValueFormatter(object : ValueFormatter() {
            override fun getPieLabel(value: Float, pieEntry: PieEntry): String {
                // In percent mode the value is the slice's share; when both counts are 0 it is NaN
                // and shows as 0.0.
                val f = if (value.isNaN()) {
                    0.0
                } else {
                    BigDecimal(value.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                }
                // Share rounded to two places, then the raw count, e.g. load 1 and unload 2 give
                // 33.33% and 1 on the load slice.
                return "${f}%\n${BigDecimal(pieEntry.value.toDouble()).setScale(0, BigDecimal.ROUND_HALF_UP).intValueExact()}"
            }
        })
        pieData.setValueTextSize(13f)
        pieChart.data = pieData
        pieChart.invalidate()
    }
}
