/*
 * Handles sign-in with phone and password through HttpUtils.login, behind an agreement checkbox
 * that enables the login button. After a successful login, the cached roles decide both the
 * landing screen and the value stored in CacheManager.currentRole. Links open the service or
 * privacy agreement in AgreementActivity. The forgot-password link starts SendCodeActivity with
 * type 2, the value InputCodeActivity treats as the password-change purpose.
 */
package com.zalralio.easyshipmentsupervise.account

import android.os.Bundle
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ActivityUtils
import com.rengwuxian.materialedittext.MaterialEditText
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.main.MainActivity
import com.zalralio.easyshipmentsupervise.sale.main.SellMainActivity
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.string
import com.zalralio.ychbase.app.toast
import com.zalralio.ychbase.manager.CacheManager

class LoginActivity : BaseActivity() {
    override var isDark: Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        RxBus.clicks(findViewById<AppCompatTextView>(R.id.tv_service)) {
            toProtocolPage(true)
        }
        RxBus.clicks(findViewById<AppCompatTextView>(R.id.tv_privacy)) {
            toProtocolPage(false)
        }
        RxBus.clicks(findViewById<AppCompatTextView>(R.id.tv_forget)) {
            ActivityUtils.startActivity(Bundle().apply {
                putInt(InputCodeActivity.TYPE, 2)
            }, SendCodeActivity::class.java)
        }
        // The button's enabled state follows only this checkbox; its state before any change comes
        // from the layout.
        findViewById<CheckBox>(R.id.cb_agree).setOnCheckedChangeListener { _, isChecked ->
            findViewById<AppCompatButton>(R.id.btn_login).isEnabled = isChecked
        }
        RxBus.clicks(findViewById<AppCompatButton>(R.id.btn_login)) {
            val phone = findViewById<MaterialEditText>(R.id.et_username).text.toString()
            val password = findViewById<MaterialEditText>(R.id.et_password).text.toString()
            // Either blank field shows one shared error and sends no request.
            if (phone.isEmpty() || password.isEmpty()) {
                toast(R.string.phone_or_password_error)
            } else {
                isLoading(true)
                // The callback reports success as a boolean; on false only the loading indicator
                // is cleared and the user stays on this screen.
                HttpUtils.login(phone, password) {
                    isLoading(false)
                    if (it) {
                        // A user whose roles contain SUPERVISOR goes to MainActivity even if other
                        // roles are present; everyone else is stored as SALESMAN.
                        if (CacheManager.getDataRole().contains("SUPERVISOR")) {
                            CacheManager.currentRole = "SUPERVISOR"
                            ActivityUtils.startActivity(MainActivity::class.java)
                        } else {
                            CacheManager.currentRole = "SALESMAN"
                            ActivityUtils.startActivity(SellMainActivity::class.java)
                        }
                        // Finishing here means pressing back on the next screen does not return to
                        // login.
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Both branches open AgreementActivity with a title under "key_title" and a page address under
     * "key_url"; the title is the string resource with its 《 》 title marks removed.
     */
    private fun toProtocolPage(isUserService: Boolean) {
        if (isUserService) {
            ActivityUtils.startActivity(Bundle().apply {
                putString("key_title", string(R.string.user_service).replace("《","").replace("》",""))
                putString("key_url", "http://test.service.example/htm/agreement.html")
            },AgreementActivity::class.java)
        } else {
            ActivityUtils.startActivity(Bundle().apply {
                putString("key_title", string(R.string.user_privacy).replace("《","").replace("》",""))
                putString("key_url", "http://test.service.example/htm/privacy.html")
            },AgreementActivity::class.java)
        }
    }
}
