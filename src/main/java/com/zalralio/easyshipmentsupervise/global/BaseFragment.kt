/*
 * Base fragment that shows or hides the shared Loading dialog on the UI thread, and does nothing
 * while detached.
 */
package com.zalralio.easyshipmentsupervise.global

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    protected open fun isLoading(isShow: Boolean) {
        activity?.runOnUiThread {
            if (isShow) {
                Loading.show(requireActivity())
            } else {
                Loading.hide()
            }
        }
    }
}
