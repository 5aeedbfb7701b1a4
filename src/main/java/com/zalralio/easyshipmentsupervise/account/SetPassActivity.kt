/*
 * Sets a new password for the phone passed under KEY_ID and, on success, clears the activity stack
 * and opens login. Also holds the shared helpers checkNewPassword and md5, which
 * ChangePassActivity calls as well.
 */
package com.zalralio.easyshipmentsupervise.account

import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.EncryptUtils
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.model.RequestRestPass
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast
import java.util.Locale

/**
 * 验证码通过后设置新密码，成功后回到登录页
 */
class SetPassActivity : BaseActivity() {
    override var isDark = true

    private val phone by lazy { intent.getStringExtra(InputCodeActivity.KEY_ID) ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_pass)
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) { finish() }
        RxBus.clicks(findViewById<AppCompatButton>(R.id.btn_submit)) {
            val password = findViewById<AppCompatEditText>(R.id.et_password).text.toString()
            val again = findViewById<AppCompatEditText>(R.id.et_password_again).text.toString()
            // A failed check returns before the spinner is shown, so there is nothing to hide.
            if (!checkNewPassword(password, again)) return@clicks
            isLoading(true)
            HttpUtils.resetPass(RequestRestPass(phone, md5(password))) {
                isLoading(false)
                if (it) {
                    toast("密码已重置，请重新登录")
                    // Closing every activity first leaves login as the only page, so back cannot
                    // return to the reset flow.
                    ActivityUtils.finishAllActivities()
                    ActivityUtils.startActivity(LoginActivity::class.java)
                }
            }
        }
    }
}

/** 新密码不少于6位且两次输入一致，否则提示并返回 false */
internal fun checkNewPassword(password: String, again: String): Boolean {
    // The checks run in order, so a four-character pair that also differs shows only the length
    // message.
    when {
        password.length < 6 -> toast("密码不能少于6位")
        password != again -> toast("两次输入的密码不一致")
        else -> return true
    }
    // Reached only from the two failing branches, since the else branch returns true.
    return false
}

/** 与登录一致：密码以小写 MD5 提交 */
internal fun md5(password: String) = EncryptUtils.encryptMD5ToString(password).toLowerCase(Locale.getDefault())
