package com.zalralio.easyshipmentsupervise.util

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils

import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Restricts weight input to digits and at most one decimal point, with no leading point, no digits
 * after a lone leading zero, up to three decimal places, and a value no larger than Int.MAX_VALUE.
 */
class WeightInputFilter : InputFilter {

    /**
     * Matches only digits and dots; an empty string also matches.
     */
    var pattern: Pattern = Pattern.compile("([0-9]|\\.)*")

    companion object {
        /** 小数点  */
        private const val POINTER = "."

        /** 0  */
        private const val ZERO = "0"

        /** int最大值  */
        private const val MAX_VALUE = Int.MAX_VALUE

        /** 小数的位数  */
        private const val POINTER_LENGTH = 3
    }

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // dest is the text before the edit; source is the text being typed or pasted.
        val sourceText = source.toString()
        val destText = dest.toString()
        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // Deletions give an empty source, so they are accepted as they are.
            return ""
        }
        val matcher: Matcher = pattern.matcher(source)
        //已经存在小数点的情况下，只能输入数字
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return ""
            } else {
                if (POINTER == source.toString()) {  //只能输入一个小数点
                    return ""
                }
                //验证小数点精度，保证小数点后最多输入三位
                val index = destText.indexOf(POINTER)
                // Distance from the existing point to the edit end. For "1.234", index is 1 and
                // dend is 5, so 4 > 3 and the input is rejected. Edits before the point are still
                // allowed.
                val length = dend - index
                if (length > POINTER_LENGTH) {
                    // Returning the replaced span unchanged rejects the input.
                    return dest!!.subSequence(dstart, dend)
                }
            }
        } else {
            if (!matcher.matches()) {
                return ""
            } else {
                if (POINTER == source.toString() && TextUtils.isEmpty(destText)) {   //首位不能输入小数点
                    return ""
                }
                if (POINTER != source.toString() && ZERO == destText) {  //首位只能输入一个零
                    return ""
                }
            }
        }
        //验证输入金额的大小
        // The check reads the text as the edit leaves it; text that is no number (a second point)
        // is rejected.
        val sumValue = destText.replaceRange(dstart, dend, sourceText).toDoubleOrNull() ?: return ""
        // Returning null accepts the source as it is, so it replaces the selected span.
        return if (sumValue > MAX_VALUE) dest!!.subSequence(dstart, dend) else null
    }
}
