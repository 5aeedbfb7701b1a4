/*
 * Shows a confirmation screen after an edit. Its only action, tapping tv_to_main, finishes this
 * activity, which returns the user to whatever screen lies beneath it in the back stack.
 */
package com.zalralio.easyshipmentsupervise.sale.trip

import android.os.Bundle

import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.util.RxBus.clicks
import kotlinx.android.synthetic.main.activity_edit_success.*

class EditSuccessActivity: BaseActivity() {

    override var isDark = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_success)
        initListener()
    }

    private fun initListener(){
        tv_to_main.clicks {
            finish()
        }
    }
}
