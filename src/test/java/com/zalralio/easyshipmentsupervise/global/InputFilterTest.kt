/*
 * Checks two length rules on an EditText: a text-change listener and an input filter. Both count
 * each wide character as two.
 */
package com.zalralio.easyshipmentsupervise.global

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The length rules that count a wide (Chinese) character as two. */
@RunWith(RobolectricTestRunner::class)
class InputFilterTest {
    /**
     * A getter, so each read builds a new EditText.
     */
    private val field get() = EditText(RuntimeEnvironment.getApplication())

    @Test
    fun aTextOfWideCharactersIsCutToTheWidthAllowed() {
        val name = field
        name.addTextChangedListener(EditSumFilter(10, name))
        name.setText("中文字符测试")

        // Six wide characters weigh 12 against the limit of 10, so five stay, since 5 × 2 = 10.
        assertEquals("中文字符测", name.text.toString())
    }

    @Test
    fun theLengthFilterKeepsToItsOwnLimitAndCountsAReplacedSpanOnce() {
        val name = field.apply { filters = arrayOf(ChineseLengthFilter(6)) }
        name.setText("中文字符")
        // A limit of 6 holds three wide characters.
        assertEquals("中文字", name.text.toString())

        // The replaced span is counted once, so swapping one wide character for another keeps the
        // width at 6 and the edit stands.
        name.text.replace(0, 1, "英")
        assertEquals("英文字", name.text.toString())
    }
}
