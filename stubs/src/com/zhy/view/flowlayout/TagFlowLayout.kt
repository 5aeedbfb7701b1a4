// Stand-in for hongyang FlowLayout's TagFlowLayout: a FlowLayout of the adapter's tags that reports taps.
package com.zhy.view.flowlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * It rebuilds all tags on each adapter change; unlike the library, it has no tag selection and
 * ignores onTagClick's result.
 */
class TagFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FlowLayout(context, attrs) {
    private var tagAdapter: TagAdapter<*>? = null
    private var onTagClickListener: OnTagClickListener? = null

    var adapter: TagAdapter<*>
        get() = tagAdapter!!
        set(value) {
            tagAdapter?.onChanged = null
            tagAdapter = value
            value.onChanged = { addTags() }
            addTags()
        }

    fun setOnTagClickListener(listener: OnTagClickListener) {
        onTagClickListener = listener
    }

    private fun addTags() {
        removeAllViews()
        val adapter = tagAdapter ?: return
        for (i in 0 until adapter.count) {
            val view = adapter.createView(this, i)
            view.setOnClickListener { onTagClickListener?.onTagClick(it, i, this) }
            addView(view)
        }
    }

    fun interface OnTagClickListener {
        fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean
    }
}
