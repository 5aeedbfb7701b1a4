// Stand-in for StatusManager's StatusManager: swaps a content view with loading, empty and error views.
package com.banzhi.statusmanager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.banzhi.statusmanager.interfaces.ViewLoader
import com.banzhi.statusmanager.view.SimpleLoadingView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class StatusManager private constructor(builder: Builder) {
    private val content = builder.content ?: throw IllegalStateException("setContentView was not called")
    private val loading = builder.loading ?: SimpleLoadingView(builder.context)
    private val empty = builder.empty
    private val error = builder.error

    // Takes the content's place in its parent and holds the content and the status views.
    private val box = FrameLayout(builder.context)

    init {
        val parent = content.parent as ViewGroup
        val index = parent.indexOfChild(content)
        val params = content.layoutParams
        parent.removeView(content)
        // The refresh layout keeps hold of its content view, so it is told of the new one.
        if (parent is SmartRefreshLayout) parent.setRefreshContent(box) else parent.addView(box, index, params)
        box.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /** The library binds the target's click handlers here; the app declares none. */
    fun init(target: Any) {}

    fun showLoading() = show(loading)

    fun showContent() = show(null)

    fun showEmpty() = show(empty)

    fun showError() = show(error)

    /** Shows [loader]'s view alone, or the content when there is none. */
    private fun show(loader: ViewLoader?) {
        val shown = loader?.getView()
        if (shown != null && shown.parent == null) {
            box.addView(shown, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        for (i in 0 until box.childCount) {
            val child = box.getChildAt(i)
            child.visibility = if (child === (shown ?: content)) View.VISIBLE else View.GONE
        }
    }

    class Builder(internal val context: Context) {
        internal var content: View? = null
        internal var loading: ViewLoader? = null
        internal var empty: ViewLoader? = null
        internal var error: ViewLoader? = null

        fun setContentView(view: View) = apply { content = view }

        fun setEmptyView(loader: ViewLoader) = apply { empty = loader }

        fun setErrorView(loader: ViewLoader) = apply { error = loader }

        fun setLoadingView(loader: ViewLoader) = apply { loading = loader }

        fun build() = StatusManager(this)
    }
}
