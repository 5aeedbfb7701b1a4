/*
 * Shows the salesperson's own profile page and acts as a hub to its sub-screens. onCreate sets the
 * layout, decides once whether the role-switch control is shown, and wires every click handler.
 * onResume restyles the status bar and refetches the profile each time the screen comes to the
 * front, so a change made on a sub-screen, such as a new avatar from SellInfoActivity, appears on
 * return.
 */
package com.zalralio.easyshipmentsupervise.sale.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.main.MainActivity
import com.zalralio.easyshipmentsupervise.mine.FeedbackActivity
import com.zalralio.easyshipmentsupervise.mine.SettingActivity
import com.zalralio.easyshipmentsupervise.sale.main.MessageActivity
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.easyshipmentsupervise.util.StatusBarUtils
import com.zalralio.ychbase.manager.CacheManager
import kotlinx.android.synthetic.main.activity_sell_mine.*

class MineActivity : BaseActivity() {


    override var isDark = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sell_mine)
        initView()
        initListener()
    }
    @SuppressLint("SetTextI18n")
    private fun getInfo(){
        // A null result changes nothing, so the previous name, department and avatar stay on
        // screen.
        HttpUtils.getSalesmanInfo {
            isLoading(false)
            if(it != null){
                // The avatar is only replaced when the server gives a non-empty address; otherwise
                // the image already in the view stays, and a failed load falls back to the tx2
                // placeholder.
                if (!it.headPortrait.isNullOrEmpty()) {
                    Glide.with(this)
                        .load(it.headPortrait)
                        .apply(
                            RequestOptions()
                                .priority(Priority.HIGH)
                                .error(R.mipmap.tx2)
                                .centerCrop()
                        )
                        .into(img_head)
                }
                tv_name.text = it.name
                // The department and name are joined with " - ", so department "Sales" and name
                // "N" show as "Sales - N".
                tv_depart.text = "${it.department} - ${it.name}"
            }
        }
    }

    private fun initListener() {
        RxBus.clicks(iv_back) {
            finish()
        }
        RxBus.clicks(rl_manage_info) {
            ActivityUtils.startActivity(SellInfoActivity::class.java)
        }
        RxBus.clicks(ll_message) {
            ActivityUtils.startActivity(MessageActivity::class.java)
        }

        RxBus.clicks(ll_feedback) {
            ActivityUtils.startActivity(FeedbackActivity::class.java)
        }

        RxBus.clicks(ll_setting) {
            ActivityUtils.startActivity(SettingActivity::class.java)
        }

        RxBus.clicks(tv_change){
            // The role is written to the cache before any screen is closed or started, so it is
            // already set when MainActivity begins.
            CacheManager.currentRole = "SUPERVISOR"
            // Every open activity is finished first, so no salesperson screen stays underneath to
            // be reached with Back after the switch.
            ActivityUtils.finishAllActivities()
            ActivityUtils.startActivity(MainActivity::class.java)
        }

    }
    private fun initView(){
        // The switch is shown only when dataRole contains both "SALESMAN" and "SUPERVISOR"; with
        // either one alone it is removed from the layout.
        tv_change.visibility = if(CacheManager.dataRole.contains("SALESMAN") && CacheManager.dataRole.contains("SUPERVISOR")) View.VISIBLE else View.GONE
    }
    override fun onResume() {
        super.onResume()
        StatusBarUtils.fullScreen(this)
        StatusBarUtils.setTextDark(this, false)
        // Fetching here rather than in onCreate repeats the request on every return to this
        // screen.
        getInfo()
    }
}
