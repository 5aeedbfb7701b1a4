// Stand-in for Android-PickerView's OptionsPickerBuilder: collects the settings of an OptionsPickerView.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

class OptionsPickerBuilder(context: Context, listener: OnOptionsSelectListener) {
    private val options = PickerOptions(context).apply { optionsSelectListener = listener }

    fun setTitleText(text: String) = apply { options.titleText = text }

    fun setTitleColor(color: Int) = apply { options.titleColor = color }

    fun setSubmitColor(color: Int) = apply { options.submitColor = color }

    fun setCancelColor(color: Int) = apply { options.cancelColor = color }

    fun setDividerColor(color: Int) = apply { options.dividerColor = color }

    fun setTextColorCenter(color: Int) = apply { options.textColorCenter = color }

    /**
     * The size, like setTextColorCenter, takes effect only on Android 10 and later here, unlike
     * the library, which applies it on all versions.
     */
    fun setContentTextSize(size: Int) = apply { options.contentTextSize = size }

    fun <T> build() = OptionsPickerView<T>(options)
}
