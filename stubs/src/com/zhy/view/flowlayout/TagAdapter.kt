// Stand-in for hongyang FlowLayout's TagAdapter: makes one tag view per item of its list.
package com.zhy.view.flowlayout

import android.view.View

abstract class TagAdapter<T>(private val datas: List<T>) {
    internal var onChanged: (() -> Unit)? = null

    abstract fun getView(parent: FlowLayout, position: Int, t: T): View

    /** Redraws the tags from the list as it is now. */
    fun notifyDataChanged() {
        onChanged?.invoke()
    }

    internal val count get() = datas.size

    internal fun createView(parent: FlowLayout, position: Int) = getView(parent, position, datas[position])
}
