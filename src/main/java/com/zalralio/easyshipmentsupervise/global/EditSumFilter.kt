/*
 * TextWatcher that runs after each change. When the trimmed text is wider than num (chars above
 * code 255 count 2, others 1), it cuts the text to the longest prefix within num and moves the
 * cursor to the end.
 */
package com.zalralio.easyshipmentsupervise.global

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText

class EditSumFilter(private val num: Int, private val editText: EditText) : TextWatcher {
    override fun beforeTextChanged(c: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(c: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        checkName(s, editText)
    }

    private fun checkName(editable: Editable?, editText: EditText) {
        // Leading and trailing whitespace is dropped only when a cut happens; text within num
        // keeps its spaces as typed.
        val text = editable.toString().trim()
        if (getTextSum(text) > num) {
            // Cuts at num width units, so the nested call finds the text within num.
            var end = text.length
            while (getTextSum(text.substring(0, end)) > num) end--
            val warmText = text.substring(0, end)
            editText.setText(warmText)
            editText.setSelection(editText.text.toString().length)
        }
    }

    private fun getTextSum(text: String): Int {
        var leng = 0
        for (i in text.indices) {
            leng += if (text[i].code > 255) 2 else 1
        }
        Log.e("EditSumFilter", "" + leng)
        return leng
    }
}
