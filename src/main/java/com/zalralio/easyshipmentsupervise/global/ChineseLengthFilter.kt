/*
 * Input filter that caps a field at length width units, counting each char above code 255 as 2 and
 * any other as 1. filter works out the width after the edit. When that exceeds the cap, it trims
 * the inserted text from its end until it fits. Returning null accepts the input as typed.
 */
package com.zalralio.easyshipmentsupervise.global

import android.text.InputFilter
import android.text.Spanned
import android.util.Log

import java.lang.Character.UnicodeBlock

class ChineseLengthFilter(val length: Int) : InputFilter {

    /**
     * Example: "ab中" gives 1 + 1 + 2 = 4. Width is counted per UTF-16 char, so a surrogate pair
     * counts 4.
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
        // Compares the text that stays (dest without the replaced span) plus the inserted text.
        val kept = getTextLength(dest.toString()) - getTextLength(dest.subSequence(dstart, dend).toString())
        val newLength = kept + getTextLength(source.subSequence(start, end).toString())

        if (newLength > length) {
            // Keeps as much of the inserted text as fits in what is left of length.
            val fixText = when {
                // The empty string rejects the whole insertion when the text that stays already
                // fills the cap.
                kept >= length -> {
                    ""
                }
                else -> {
                    var cut = end
                    // Example: with length 5, kept 3 and inserted "中文", the width is 3 + 4 = 7, so
                    // the cut drops to "中" for 5, which fits. Since kept < length here, the loop
                    // stops at cut == start at the latest.
                    while (kept + getTextLength(source.subSequence(start, cut).toString()) > length) cut--
                    source.subSequence(start, cut)
                }
            }
            return fixText
        }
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
