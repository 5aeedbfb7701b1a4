/*
 * Confirmation screen after a post-sale visit. Both the back icon and the tv_to_main text only
 * finish this activity, so the user returns to whatever activity lies beneath it on the back
 * stack.
 */
package com.zalralio.easyshipmentsupervise.sale.customer

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.util.RxBus

class PostSaleVisitSuccessActivity : BaseActivity() {
    override var isDark: Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_sale_visit_success)
        initListener()
    }
    private fun initListener() {
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) {
            finish()
        }
        RxBus.clicks(findViewById<TextView>(R.id.tv_to_main)) {
            finish()
        }
    }
}
