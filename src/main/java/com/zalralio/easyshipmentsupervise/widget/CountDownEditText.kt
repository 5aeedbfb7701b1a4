/*
 * A vertical LinearLayout that builds its own multi-line input field with a character counter
 * beneath it. A LengthFilter caps the input at MAX_LENGTH, and a text-change listener rewrites the
 * counter as typed/MAX_LENGTH, so typing 37 characters shows "37/200". Callers read the content
 * through text.
 */
package com.zalralio.easyshipmentsupervise.widget

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.addTextChangedListener

/**
 * 多行输入框，下方显示已输入字数与上限
 */
class CountDownEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val editText = AppCompatEditText(context).apply {
        gravity = Gravity.TOP
        minLines = 4
        hint = "请输入"
        // The filter also applies to setText, so content past 200 characters is cut off and the
        // counter stops at 200/200.
        filters = arrayOf(InputFilter.LengthFilter(MAX_LENGTH))
    }
    private val counter = AppCompatTextView(context).apply {
        gravity = Gravity.END
        // Starts in agreement with the empty field, since the listener only fires on a change.
        text = "0/$MAX_LENGTH"
    }

    /**
     * Read-only; callers have no way to set the content through this class.
     */
    val text: String get() = editText.text.toString()

    init {
        orientation = VERTICAL
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(counter, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // A null Editable counts as 0 characters.
        editText.addTextChangedListener { counter.text = "${it?.length ?: 0}/$MAX_LENGTH" }
    }

    companion object {
        private const val MAX_LENGTH = 200
    }
}
