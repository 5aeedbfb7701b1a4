// Stand-in for StatusManager's ViewLoader: makes, once, the view of one status.
package com.banzhi.statusmanager.interfaces

import android.content.Context
import android.view.View

abstract class ViewLoader(val context: Context) {
    private var view: View? = null

    protected abstract fun createView(): View

    fun getView(): View = view ?: createView().also { view = it }
}
