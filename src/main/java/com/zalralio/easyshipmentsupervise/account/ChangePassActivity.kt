/*
 * Collects the old password and the new one twice, validates them locally, then sends the phone
 * from CacheManager with both passwords hashed by md5. A successful change logs the user out.
 */
package com.zalralio.easyshipmentsupervise.account

import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.model.ChangePassRequest
import com.zalralio.easyshipmentsupervise.util.AppManager
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast
import com.zalralio.ychbase.manager.CacheManager

/**
 * 修改密码：旧密码正确才能修改，修改后重新登录
 */
class ChangePassActivity : BaseActivity() {
    override var isDark = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_pass)
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) { finish() }
        RxBus.clicks(findViewById<AppCompatButton>(R.id.btn_submit)) {
            val old = findViewById<AppCompatEditText>(R.id.et_old_password).text.toString()
            val password = findViewById<AppCompatEditText>(R.id.et_new_password).text.toString()
            val again = findViewById<AppCompatEditText>(R.id.et_new_password_again).text.toString()
            // Only emptiness is checked for the old password. Length and match rules for the new
            // one live in checkNewPassword.
            if (old.isEmpty()) {
                toast("请输入原密码")
                return@clicks
            }
            if (!checkNewPassword(password, again)) return@clicks
            // The spinner shown here is hidden in the callback whatever the result, so each
            // outcome clears it.
            isLoading(true)
            HttpUtils.changePass(ChangePassRequest(CacheManager.phone, md5(old), md5(password))) {
                isLoading(false)
                // On a false result the page stays open with the fields as typed.
                if (it) {
                    toast("密码已修改，请重新登录")
                    AppManager.logout()
                }
            }
        }
    }
}
