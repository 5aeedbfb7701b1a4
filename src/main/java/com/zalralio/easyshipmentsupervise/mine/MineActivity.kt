/*
 * Shows the user's profile screen, filling name, phone and avatar from cached values in onCreate
 * and then refreshing them from a server call each time the screen resumes. The server response
 * also sets three number views for finished loading, finished unloading and unfinished quantities,
 * and makes the info row open a detail screen with that response. Other rows open data, feedback
 * and settings screens. A role-switch button restarts the activity stack on the salesman main
 * screen.
 */
package com.zalralio.easyshipmentsupervise.mine

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.model.InfoRequest
import com.zalralio.easyshipmentsupervise.sale.main.SellMainActivity
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.manager.CacheManager
import kotlinx.android.synthetic.main.activity_mine.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MineActivity : BaseActivity() {

    override var isDark = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine)

        // Lets the layout extend under the status bar, which is made transparent on the next line
        // so the header shows through it.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window.statusBarColor = Color.TRANSPARENT

        tv_name.text=CacheManager.name
        tv_phone.text=CacheManager.phone
        // An empty cached URL skips Glide, so the layout's own image stays; a failed load falls
        // back to tx1.
        if (CacheManager.headUrl.isNotEmpty()){
            Glide.with(this)
                .load(CacheManager.headUrl)
                .apply(RequestOptions()
                    .priority(Priority.HIGH)
                    .error(R.mipmap.tx1)
                    .centerCrop()
                )
                .into(iv_head)
        }

        RxBus.clicks(iv_back){
            finish()
        }
        RxBus.clicks(layout_data){
            ActivityUtils.startActivity(DataActivity::class.java)
        }
        RxBus.clicks(layout_opinion){
            ActivityUtils.startActivity(FeedbackActivity::class.java)
        }
        RxBus.clicks(layout_setting){
            ActivityUtils.startActivity(SettingActivity::class.java)
        }
        // Role switching is only offered to users holding both roles
        tv_change.visibility = if (CacheManager.dataRole.contains("SALESMAN") && CacheManager.dataRole.contains("SUPERVISOR")) View.VISIBLE else View.GONE
        RxBus.clicks(tv_change){
            // The role is stored before the whole activity stack is cleared and the salesman
            // screen is started.
            CacheManager.currentRole = "SALESMAN"
            ActivityUtils.finishAllActivities()
            ActivityUtils.startActivity(SellMainActivity::class.java)
        }
    }

    companion object {
        /**
         * Formats the current date for the info request, year first with zero-padded month and
         * day.
         */
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not only on first display, so returning from another screen
        // reloads the profile and counts.
        getPersonInfo()
    }

    private fun getPersonInfo(){
        HttpUtils.getInfo(InfoRequest(sdf.format(Date()))){
            // A null response changes nothing, leaving the cached values set in onCreate on
            // screen.
            it?.run {
                tv_name.text=it.name
                tv_phone.text=it.account
                if (!it.headPortrait.isNullOrEmpty()){
                    Glide.with(this@MineActivity)
                        .load(it.headPortrait)
                        .apply(RequestOptions()
                            .priority(Priority.HIGH)
                            .error(R.mipmap.tx1)
                            .centerCrop()
                        )
                        .into(iv_head)
                }
                num_in.withNumber(it.finishedLoadingQuantity)
                    .start()
                num_out.withNumber(it.finishedUnloadingQuantity)
                    .start()
                num_doing.withNumber(it.unfinishedTotalQuantity)
                    .start()

                // The info row only gets a click handler after a non-null response, so it does
                // nothing before the first successful load.
                RxBus.clicks(layout_info){
                    val bundle = Bundle()
                    // The response object is passed whole as "key_data".
                    bundle.putSerializable("key_data", this)
                    ActivityUtils.startActivity(bundle,PersonInfoActivity::class.java)
                }
            }
        }
    }
}
