/*
 * Verifies an SMS code for a phone number passed in the intent, under one of two purposes chosen
 * by the TYPE extra: 1 selects the register purpose and any other value the password-change
 * purpose. The screen shows the masked number and enables submit only while the code field has
 * text. The code is sent to HttpUtils.checkSmsCode from either the button or the keyboard's go
 * action. An RxBus countdown runs on the resend button from creation, and each resend click
 * restarts it before requesting a new code. Only type 2 moves on after a correct code, opening
 * SetPassActivity with the same phone.
 */
package com.zalralio.easyshipmentsupervise.account

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.textfield.TextInputEditText
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.model.RequestCheckCode
import com.zalralio.easyshipmentsupervise.model.RequestSendSmsCode
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast

class InputCodeActivity : BaseActivity() {

    companion object {
        /**
         * Extra key for the phone number, also reused when forwarding the phone to
         * SetPassActivity.
         */
        const val KEY_ID = "key_id"
        const val TYPE = "type"
    }

    override var isDark: Boolean = true

    /**
     * Read on first use, so the intent must carry extras by then or the !! throws; a missing TYPE
     * reads as 0, which selects the password-change purpose.
     */
    private val type by lazy { intent.extras!!.getInt(TYPE) }
    /**
     * A missing key gives an empty string rather than null.
     */
    private val phone by lazy { intent.extras!!.getString(KEY_ID, "") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_code)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Masks characters 3 to 6, so 13812345678 shows as 138****5678; the phone needs at least 7
        // characters or replaceRange throws.
        findViewById<AppCompatTextView>(R.id.tv_hint).text = "验证码已发送至 ${phone.replaceRange(3, 7, "****")}，30分钟内有效"
        findViewById<TextInputEditText>(R.id.et_verify_code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    // Empty text disables submit, which also blocks the go action below.
                    findViewById<AppCompatButton>(R.id.btn_submit).isEnabled = s.isNotEmpty()
                }
            }
        })
        // The "go" action checks the code, and is consumed, only while submitting is allowed
        findViewById<TextInputEditText>(R.id.et_verify_code).setOnEditorActionListener { _, action, _ ->
            if (action == EditorInfo.IME_ACTION_GO && findViewById<AppCompatButton>(R.id.btn_submit).isEnabled) {
                checkCode(findViewById<TextInputEditText>(R.id.et_verify_code).text.toString())
                true
            } else {
                false
            }
        }
        findViewById<AppCompatButton>(R.id.btn_submit).setOnClickListener {
            checkCode(findViewById<TextInputEditText>(R.id.et_verify_code).text.toString())
        }
        // The countdown starts at once, matching the hint that a code has already been sent.
        RxBus.countDown(findViewById(R.id.btn_get_code))
        RxBus.clicks(findViewById<AppCompatButton>(R.id.btn_get_code)) {
            // The running countdown is stopped before a new one starts on the same button.
            RxBus.destroyCountDown()
            RxBus.countDown(findViewById(R.id.btn_get_code))
            getCode(phone)
        }
    }

    private fun getCode(phone: String) {
        isLoading(true)
        // Uses the same type-to-purpose mapping as checkCode, so a resent code is requested under
        // the purpose it will later be checked against.
        HttpUtils.sendSmsCode(
            RequestSendSmsCode(
                phone,
                if (type == 1) "consignor_register" else "consignor_modify_password"
            )
        ) {
            isLoading(false)
            toast("发送成功")
            // After a successful send the click handler is replaced by one that restarts the
            // countdown and sends a new code again.
            RxBus.clicks(findViewById<AppCompatButton>(R.id.btn_get_code)){
                RxBus.destroyCountDown()
                RxBus.countDown(findViewById(R.id.btn_get_code))
                getCode(phone)
            }
        }
    }

    private fun checkCode(code: String) {
        isLoading(true)
        HttpUtils.checkSmsCode(
            RequestCheckCode(
                phone,
                if (type == 1) "consignor_register" else "consignor_modify_password",
                code
            )
        ) {
            isLoading(false)
            // it is the server's verdict; a wrong code keeps the screen open for another try.
            if (it) {
                toast("验证成功")
                // For type 1 the screen stays open after a correct code, with only the toast.
                if (type == 2) {
                    ActivityUtils.startActivity(Bundle().apply {
                        putString(KEY_ID, phone)
                    }, SetPassActivity::class.java)
                    finish()
                }
            } else {
                toast("验证码错误，请重新输入")
            }
        }
    }
}
