// Stand-in for MPAndroidChart's PieChart: draws its PieData as slices with value labels and a legend.
package com.github.mikephil.charting.charts

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/**
 * Each draw lays out a legend row along the bottom, then the optional description, then a whole
 * pie sized to the space left, with labels inside the slices or on leader lines, and a tap finds
 * its slice by walking the saved sweeps from 270°. Unlike MPAndroidChart, which by default cuts a
 * hole in the pie's middle, lets the user spin it by dragging and animates, this pie is solid,
 * fixed at a start of 270° and still.
 */
class PieChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * It starts with empty text, so no description is drawn unless one is set, whereas
     * MPAndroidChart's Description has a visible placeholder label by default.
     */
    var description = Description()
    val legend = Legend()
    var data: PieData? = null

    private var listener: OnChartValueSelectedListener? = null
    private val offsets = FloatArray(4)
    private var percentValues = false
    private var entryLabels = true

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val oval = RectF()

    // Slice geometry of the last draw, for taps.
    private var startAngle = 270f
    private var sweeps = FloatArray(0)

    fun setOnChartValueSelectedListener(l: OnChartValueSelectedListener) {
        listener = l
    }

    /** Space around the pie, in dp. */
    fun setExtraOffsets(left: Float, top: Float, right: Float, bottom: Float) {
        offsets[0] = left
        offsets[1] = top
        offsets[2] = right
        offsets[3] = bottom
    }

    // No centre text is drawn.
    fun setDrawCenterText(enabled: Boolean) {}

    /** Labels get each value as a percentage of the total. */
    fun setUsePercentValues(enabled: Boolean) {
        percentValues = enabled
    }

    fun setDrawEntryLabels(enabled: Boolean) {
        entryLabels = enabled
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val data = data ?: return
        val set = data.dataSet
        val dp = resources.displayMetrics.density
        val legendHeight = drawLegend(canvas, set, dp)
        drawDescription(canvas, dp)

        val left = paddingLeft + offsets[0] * dp
        val top = paddingTop + offsets[1] * dp
        val right = width - paddingRight - offsets[2] * dp
        val bottom = height - paddingBottom - offsets[3] * dp - if (legend.drawInside) 0f else legendHeight
        val outside = data.drawValues && set.yValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE
        val radius = Math.min(right - left, bottom - top) / 2 / (if (outside) 1 + set.valueLinePart1Length else 1f)
        if (radius <= 0) return
        val cx = (left + right) / 2
        val cy = (top + bottom) / 2
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius)

        val total = set.entries.fold(0f) { sum, e -> sum + e.value }
        sweeps = FloatArray(set.entries.size) { if (total > 0) set.entries[it].value / total * 360 else 0f }
        var angle = startAngle
        set.entries.forEachIndexed { i, _ ->
            paint.style = Paint.Style.FILL
            paint.color = set.colors[i % set.colors.size]
            canvas.drawArc(oval, angle, sweeps[i], true, paint)
            angle += sweeps[i]
        }

        textPaint.textSize = sp(data.valueTextSize)
        angle = startAngle
        set.entries.forEachIndexed { i, e ->
            val mid = Math.toRadians((angle + sweeps[i] / 2).toDouble())
            angle += sweeps[i]
            if (sweeps[i] <= 0f) return@forEachIndexed
            val cos = Math.cos(mid).toFloat()
            val sin = Math.sin(mid).toFloat()
            if (entryLabels) {
                textPaint.color = Color.WHITE
                textPaint.textAlign = Paint.Align.CENTER
                drawLines(canvas, e.label, cx + cos * radius * 0.5f, cy + sin * radius * 0.5f)
            }
            if (!data.drawValues) return@forEachIndexed
            val value = if (percentValues) e.value / total * 100 else e.value
            val text = data.formatter?.getPieLabel(value, e) ?: value.toString()
            textPaint.color = set.valueTextColors[i % set.valueTextColors.size]
            if (!outside) {
                textPaint.textAlign = Paint.Align.CENTER
                drawLines(canvas, text, cx + cos * radius * 0.7f, cy + sin * radius * 0.7f)
                return@forEachIndexed
            }
            // A line out of the slice, then a short level one, then the text.
            val x1 = cx + cos * radius * (1 + set.valueLinePart1Length)
            val y1 = cy + sin * radius * (1 + set.valueLinePart1Length)
            val x2 = x1 + (if (cos >= 0) 8 else -8) * dp
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = dp
            paint.color = if (set.sliceColorLines) set.colors[i % set.colors.size] else Color.BLACK
            canvas.drawLine(cx + cos * radius, cy + sin * radius, x1, y1, paint)
            canvas.drawLine(x1, y1, x2, y1, paint)
            textPaint.textAlign = if (cos >= 0) Paint.Align.LEFT else Paint.Align.RIGHT
            drawLines(canvas, text, x2 + (if (cos >= 0) 2 else -2) * dp, y1)
        }
    }

    /** Draws [text]'s lines centred on [y]. */
    private fun drawLines(canvas: Canvas, text: String, x: Float, y: Float) {
        val lines = text.split('\n')
        val lineHeight = textPaint.fontSpacing
        var baseline = y - lineHeight * lines.size / 2 - textPaint.ascent()
        for (line in lines) {
            canvas.drawText(line, x, baseline, textPaint)
            baseline += lineHeight
        }
    }

    /** Draws the legend in a centred row along the bottom; returns the height it takes. */
    private fun drawLegend(canvas: Canvas, set: PieDataSet, dp: Float): Float {
        textPaint.textSize = sp(11f)
        textPaint.color = Color.BLACK
        textPaint.textAlign = Paint.Align.LEFT
        val box = 8 * dp
        val gap = 6 * dp
        val widths = set.entries.map { box + gap / 2 + textPaint.measureText(it.label) }
        var x = (width - (widths.sum() + gap * (widths.size - 1))) / 2
        val rowHeight = Math.max(box, textPaint.fontSpacing)
        val cy = height - paddingBottom - gap - rowHeight / 2
        paint.style = Paint.Style.FILL
        set.entries.forEachIndexed { i, e ->
            paint.color = set.colors[i % set.colors.size]
            canvas.drawRect(x, cy - box / 2, x + box, cy + box / 2, paint)
            canvas.drawText(e.label, x + box + gap / 2, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
            x += widths[i] + gap
        }
        return rowHeight + 2 * gap
    }

    private fun drawDescription(canvas: Canvas, dp: Float) {
        if (description.text.isEmpty()) return
        textPaint.textSize = sp(8f)
        textPaint.color = Color.BLACK
        textPaint.textAlign = Paint.Align.RIGHT
        canvas.drawText(description.text, width - paddingRight - 4 * dp, height - paddingBottom - 4 * dp, textPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) return true
        val set = data?.dataSet ?: return true
        val dx = event.x - oval.centerX()
        val dy = event.y - oval.centerY()
        if (dx * dx + dy * dy > oval.width() * oval.width() / 4) {
            listener?.onNothingSelected()
            return true
        }
        // A repeated tap on the same slice reports it again here, whereas MPAndroidChart treats a
        // tap on the highlighted slice as a deselect and calls onNothingSelected; no slice is ever
        // drawn highlighted here.
        var angle = (Math.toDegrees(Math.atan2(dy.toDouble(), dx.toDouble())).toFloat() - startAngle) % 360
        if (angle < 0) angle += 360
        for (i in sweeps.indices) {
            if (angle < sweeps[i]) {
                val e = set.entries[i]
                listener?.onValueSelected(e, Highlight(i.toFloat(), e.value))
                return true
            }
            angle -= sweeps[i]
        }
        listener?.onNothingSelected()
        return true
    }

    private fun sp(size: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, resources.displayMetrics)
}
