/*
 * Inflates the item_empty_view layout as a status manager's empty-state view and shows desc in its
 * tv_desc text. desc may be set before or after createView.
 */
package com.zalralio.easyshipmentsupervise.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.banzhi.statusmanager.interfaces.ViewLoader
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.ychbase.app.string

class EmptyDataView : ViewLoader {

    //描述文字
    var desc: String = string(R.string.empty_hint)
        set(value) {
            tvDesc?.text = value
            field = value
        }

    private var tvDesc: TextView? = null

    override fun createView(): View {
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_empty_view, null, false)
        // The desc setter writes to this reference, so later changes reach the shown text; before
        // this point only the field changes.
        tvDesc = rootView.findViewById(R.id.tv_desc)
        tvDesc!!.text = desc
        return rootView
    }

    constructor(context: Context) : super(context)
}
