/*
 * Shows a confirmation screen whose three tappable views are wired through RxBus.clicks in
 * initListener, which must run after setContentView so findViewById can resolve them. Back and
 * to-main only close this screen, while again starts AddBusinessPlanActivity.
 */
package com.zalralio.easyshipmentsupervise.sale.trip

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.util.RxBus

class AddSuccessActivity : BaseActivity() {
    override var isDark: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_success)
        initListener()
    }

    private fun initListener() {
        val iv_back: AppCompatImageView = findViewById(R.id.iv_back)
        RxBus.clicks(iv_back) { finish() }
        val tv_again: TextView = findViewById(R.id.tv_again)
        RxBus.clicks(tv_again) {
            ActivityUtils.startActivity(AddBusinessPlanActivity::class.java)
            // Finishing after starting the next screen removes this one from the back stack, so
            // backing out of the new screen skips it.
            finish()
        }
        val tv_to_main: TextView = findViewById(R.id.tv_to_main)
        RxBus.clicks(tv_to_main) { finish() }
    }
}
