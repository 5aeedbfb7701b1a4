// Stand-in for Android-PickerView's BasePickerView: a bottom dialog with cancel, title, confirm and the wheels.
package com.bigkoo.pickerview.view

import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.bigkoo.pickerview.configure.PickerOptions

abstract class BasePickerView internal constructor(internal val options: PickerOptions) {

    /** Adds the wheels, in their current state, to [box]. */
    protected abstract fun addWheels(box: LinearLayout)

    /** Hands the current choice to the listener; [v] is the confirm button. */
    protected abstract fun confirm(v: View)

    fun show() {
        val context = options.context
        val dp = context.resources.displayMetrics.density
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        val bar = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding((12 * dp).toInt(), 0, (12 * dp).toInt(), 0)
        }
        val cancel = barText("取消", options.cancelColor)
        val title = barText(options.titleText, options.titleColor).apply { gravity = Gravity.CENTER }
        val submit = barText("确定", options.submitColor)
        bar.addView(cancel)
        bar.addView(title, LinearLayout.LayoutParams(0, (44 * dp).toInt(), 1f))
        bar.addView(submit)
        root.addView(bar)
        root.addView(View(context).apply { setBackgroundColor(options.dividerColor) },
            ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp.toInt()))
        val box = LinearLayout(context).apply { gravity = Gravity.CENTER }
        addWheels(box)
        root.addView(box, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Unlike Android-PickerView, which by default adds its view to the activity's decor view,
        // this stub always shows a plain bottom Dialog and builds it again on every show().
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(root)
        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        cancel.setOnClickListener { dialog.dismiss() }
        submit.setOnClickListener {
            confirm(it)
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun barText(text: String, color: Int) = TextView(options.context).apply {
        this.text = text
        setTextColor(color)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        val pad = (8 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    }

    /** A wheel styled by the builder's text colour and size. */
    protected fun wheel(): NumberPicker = NumberPicker(options.context).apply {
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        // NumberPicker has text colour and size setters only from API 29, so on older devices
        // these wheels keep the platform's look, unlike the library's wheels, which always apply
        // them.
        if (Build.VERSION.SDK_INT >= 29) {
            options.textColorCenter?.let { setTextColor(it) }
            options.contentTextSize?.let {
                textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, it.toFloat(), resources.displayMetrics)
            }
        }
    }

    /** Sets the wheel's range without ever passing through min > max. */
    protected fun NumberPicker.setRange(min: Int, max: Int) {
        if (min > maxValue) {
            maxValue = max
            minValue = min
        } else {
            minValue = min
            maxValue = max
        }
    }
}
