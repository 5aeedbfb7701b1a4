/*
 * Settings screen offering cache clearing, password change, the two agreement pages, sign-out and
 * account deletion. Cache clearing, sign-out and account deletion each show an AlertDialog first
 * and act only on its positive button. Cancel buttons pass a null listener, so they just close the
 * dialog. Sign-out and the change-password row reuse the shared listener objects, while account
 * deletion goes through logOff, which clears the isLoading(true) set in its dialog.
 */
package com.zalralio.easyshipmentsupervise.mine

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CleanUtils
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.account.AgreementActivity
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.util.AppManager
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.string
import com.zalralio.ychbase.app.toast

class SettingActivity : BaseActivity() {
    override var isDark = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        findViewById<AppCompatTextView>(R.id.tv_version).text = "V1.6.1"
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) { finish() }
        findViewById<ConstraintLayout>(R.id.cl_clear_cache).setOnClickListener {
            AlertDialog.Builder(this)
                .setMessage("清除缓存后，图片等信息需要重新下载查看，确定清除？")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.clear) { _, _ ->
                    isLoading(true)
                    // && short-circuits, so the internal cache is cleaned only after the external
                    // one reports success. The toast appears only when both succeed, and a failure
                    // shows nothing.
                    val cleaned = CleanUtils.cleanExternalCache() && CleanUtils.cleanInternalCache()
                    isLoading(false)
                    if (cleaned) {
                        toast("清理成功")
                    }
                }.show()
        }
        // The same stateless ChangePassClickListener object can serve any number of views.
        findViewById<ConstraintLayout>(R.id.cl_change_password)
            .setOnClickListener(ChangePassClickListener)
        findViewById<ConstraintLayout>(R.id.cl_user_agreement).setOnClickListener {
            toProtocolPage(true)
        }
        findViewById<ConstraintLayout>(R.id.cl_user_privacy).setOnClickListener {
            toProtocolPage(false)
        }
        findViewById<AppCompatButton>(R.id.btn_exit).setOnClickListener {
            AlertDialog.Builder(this)
                .setMessage("确定要退出吗?")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton("退出", LogoutDialogListener)
                .show()
        }
        RxBus.clicks(findViewById<ConstraintLayout>(R.id.cl_logout)) {
            AlertDialog.Builder(this)
                .setMessage("账户注销后无法恢复，确定注销吗？")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton("确定") { _, _ ->
                    isLoading(true)
                    // The loading indicator stays on until logOff's callback clears it.
                    logOff()
                }.show()
        }
    }

    private fun logOff() {
        // On success shows a toast and then logs out through AppManager; on failure only the
        // indicator is cleared.
        HttpUtils.logOffAccount {
            isLoading(false)
            if (it) {
                toast("注销成功")
                AppManager.logout()
            }
        }
    }

    /**
     * Opens AgreementActivity with key_title and key_url: true picks the user-service title and
     * page, false the privacy ones. The title drops the 《 and 》 brackets, so a resource text like
     * 《Terms》 becomes Terms.
     */
    private fun toProtocolPage(isUserService: Boolean){
        if (isUserService){
            val bundle = Bundle()
            bundle.putString("key_title", string(R.string.user_service)
                .replace("《","").replace("》",""))
            bundle.putString("key_url", "http://shipment.example/htm/agreement.html")
            ActivityUtils.startActivity(bundle, AgreementActivity::class.java)
        } else{
            val bundle = Bundle()
            bundle.putString("key_title", string(R.string.user_privacy)
                .replace("《","").replace("》",""))
            bundle.putString("key_url", "http://shipment.example/htm/privacy.html")
            ActivityUtils.startActivity(bundle, AgreementActivity::class.java)
        }
    }
}
