/*
 * A LinearLayout whose children come from the layout that uses it. Each setter looks up tv_title,
 * tv_end or et_search by id on every call and does nothing if that view is absent, so the same
 * class serves title bars that have or lack a search box.
 */
package com.zalralio.easyshipmentsupervise.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zalralio.easyshipmentsupervise.R

/**
 * 标题栏：布局中可含标题 tv_title、右侧文字 tv_end 和搜索框 et_search
 */
class YchToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_title)?.text = title
    }

    fun setEndTitle(title: String) {
        findViewById<TextView>(R.id.tv_end)?.text = title
    }

    fun setSearchContent(content: String) {
        findViewById<EditText>(R.id.et_search)?.setText(content)
    }

    /** 在搜索框按下键盘的搜索键时回调输入的文字 */
    fun setOnSearchClickListener(listener: (String) -> Unit) {
        // With no search field, no listener is installed and the callback never fires.
        val search = findViewById<EditText>(R.id.et_search) ?: return
        // The action id and key event go unchecked, so the current text is passed on each editor
        // action; returning true marks the action as handled.
        search.setOnEditorActionListener { _, _, _ ->
            listener(search.text.toString())
            true
        }
    }
}
