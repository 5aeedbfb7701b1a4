/*
 * Makes RadioButtons nested at any depth mutually exclusive: turning one on calls check, which
 * turns the others off and then informs the listener.
 */
package com.zalralio.base.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton

/**
 * 单选组：其中任意层级的 RadioButton 互斥
 */
class RadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(group: RadioGroup?, checkedId: Int)
    }

    private var listener: OnCheckedChangeListener? = null
    private var checkedId = View.NO_ID

    /**
     * Reacts only to a button turning on, so the unchecks made inside check do not re-enter it.
     */
    private val childListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        if (isChecked) check(button.id)
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only buttons present at this point get childListener. If several start checked, the last
        // one found sets checkedId, and the listener is not called.
        radioButtons(this).forEach {
            if (it.isChecked) checkedId = it.id
            it.setOnCheckedChangeListener(childListener)
        }
    }

    private fun check(id: Int) {
        // An id that is already checked returns early, so the listener hears each change once.
        if (id == checkedId) return
        checkedId = id
        radioButtons(this).forEach { if (it.id != id) it.isChecked = false }
        listener?.onCheckedChanged(this, id)
    }

    private fun radioButtons(group: ViewGroup): List<RadioButton> = (0 until group.childCount).flatMap {
        when (val child = group.getChildAt(it)) {
            is RadioButton -> listOf(child)
            is ViewGroup -> radioButtons(child)
            else -> emptyList()
        }
    }
}
