package com.zalralio.easyshipmentsupervise.global

import android.text.InputFilter
import android.text.Spanned
import android.util.Log

import java.lang.Character.UnicodeBlock

class ChineseLengthFilter(val length: Int) : InputFilter {

    /**
     * Counts any char above code 255 as 2 and others as 1, so "ab中" gives 4.
     */
    fun getTextLength(text: String): Int {
        var leng = 0
        for (i in text.indices) {
            leng +=
                if (text[i].code > 255) 2 else 1
        }
        return leng
    }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Compares the whole existing text plus the full inserted text, ignoring start, end,
        // dstart and dend.
        val sourceText = getTextLength(dest.toString()) + getTextLength(source.toString())

        if (sourceText > length) {
            // Uses a fixed width of 10, not length. With an existing width of 4 it keeps 5 - 2 = 3
            // chars; with 3 it keeps 5 - 2 = 3.
            val fixText = when {
                getTextLength(dest.toString()) >= 10 -> {
                    ""
                }
                getTextLength(dest.toString()) == 0 -> {
                    // substring throws if the source is shorter than the computed cut, e.g. 5
                    // here.
                    source.toString().substring(0, 5)
                }
                getTextLength(dest.toString()) % 2 == 0 -> {
                    source.toString().substring(0, 5 - (getTextLength(dest.toString()) / 2))
                }
                else -> {
                    source.toString().substring(0, 5 - ((getTextLength(dest.toString()) / 2) + 1))
                }
            }
            return fixText
        }
        // Returning null accepts the input unchanged.
        return null
    }

    private fun isChineseChar(c: Char): Boolean {
        val ub = UnicodeBlock.of(c)
        return ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == UnicodeBlock.GENERAL_PUNCTUATION
    }

    /**
     * Counts by Unicode block rather than code point, so full-width forms and general punctuation
     * also count as 2.
     */
    private fun calculateLength(source: Spanned): Int {
        var total = 0
        for (element in source) {
            if (isChineseChar(element)) {
                total += 2
            } else {
                total += 1
            }
        }
        Log.e("calculateLength", "$total")
        return total

    }
}
