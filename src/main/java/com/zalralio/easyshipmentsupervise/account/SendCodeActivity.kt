/*
 * Validates a phone number, asks the server whether the account may go on, then requests an SMS
 * code and opens the code page with the phone and type. The loading spinner stays up across both
 * requests and is cleared at each point where the flow ends.
 */
package com.zalralio.easyshipmentsupervise.account

import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.RegexUtils
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.model.RequestSendSmsCode
import com.zalralio.easyshipmentsupervise.model.RequestWithPhone
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast

/**
 * 输入手机号：已注册的手机号发送验证码后进入验证码页，type 原样传下去
 */
class SendCodeActivity : BaseActivity() {
    override var isDark = true

    /**
     * Defaults to 2 when absent. sendCode maps 1 to the register scene and any other value to the
     * password scene, so 2 takes the password path.
     */
    private val type by lazy { intent.getIntExtra(InputCodeActivity.TYPE, 2) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_code)
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) { finish() }
        RxBus.clicks(findViewById<AppCompatButton>(R.id.btn_next)) {
            val phone = findViewById<AppCompatEditText>(R.id.et_phone).text.toString().trim()
            // The trimmed input must match the simple mobile pattern before any request is made.
            if (!RegexUtils.isMobileSimple(phone)) {
                toast("请输入正确的手机号")
                return@clicks
            }
            isLoading(true)
            HttpUtils.checkAccount(RequestWithPhone(phone)) { account ->
                when {
                    // A null account ends the flow with only the spinner cleared.
                    account == null -> isLoading(false)
                    // Any status other than 1 shows the server's reason and stops. Only status 1
                    // goes on to sendCode, with the spinner still showing.
                    account.status != 1 -> {
                        isLoading(false)
                        toast(account.reason)
                    }
                    else -> sendCode(phone)
                }
            }
        }
    }

    private fun sendCode(phone: String) {
        val scene = if (type == 1) "consignor_register" else "consignor_modify_password"
        HttpUtils.sendSmsCode(RequestSendSmsCode(phone, scene)) {
            isLoading(false)
            if (it) {
                ActivityUtils.startActivity(Bundle().apply {
                    putInt(InputCodeActivity.TYPE, type)
                    putString(InputCodeActivity.KEY_ID, phone)
                }, InputCodeActivity::class.java)
                // Finishing removes this page from the stack, so going back from the code page
                // skips it.
                finish()
            }
        }
    }
}
