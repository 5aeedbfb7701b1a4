/*
 * Shows a result screen whose three buttons send the user onward: the back and to-main buttons
 * only close it, while the again button opens the potential-customer creation screen first.
 */
package com.zalralio.easyshipmentsupervise.sale.customer

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.util.RxBus

class AddSaleSuccessActivity : BaseActivity() {
    override var isDark = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_sale_success)
        initListener()
    }

    private fun initListener() {
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)){
            finish()
        }
        RxBus.clicks(findViewById<TextView>(R.id.tv_again)){
            ActivityUtils.startActivity(CreatePotentialCustomerActivity::class.java)
            // Finishing after the start call removes this screen from the back stack, so backing
            // out of the new screen skips past it.
            finish()
        }
        RxBus.clicks(findViewById<TextView>(R.id.tv_to_main)){
            finish()
        }
    }
}
