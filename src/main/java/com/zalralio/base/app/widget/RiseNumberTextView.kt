/*
 * Animates the text from 0 up to the number given to withNumber over one second, starting when
 * start is called, so withNumber must come first.
 */
package com.zalralio.base.app.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.text.DecimalFormat

/**
 * 数字从 0 涨到设定值的 TextView
 */
class RiseNumberTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var number = 0f
    /**
     * Set by whichever withNumber overload ran last, and picks whole-number or decimal display.
     */
    private var isInt = true

    fun withNumber(number: Int): RiseNumberTextView {
        this.number = number.toFloat()
        isInt = true
        return this
    }

    fun withNumber(number: Float): RiseNumberTextView {
        this.number = number
        isInt = false
        return this
    }

    fun start() {
        ValueAnimator.ofFloat(0f, number).apply {
            duration = 1000
            addUpdateListener {
                val value = it.animatedValue as Float
                // Int mode truncates each frame. Float mode keeps up to three decimals, so 12.5
                // shows as 12.5 and 3.14159 shows as 3.142.
                text = if (isInt) value.toInt().toString() else DecimalFormat("0.###").format(value)
            }
        }.start()
    }
}
