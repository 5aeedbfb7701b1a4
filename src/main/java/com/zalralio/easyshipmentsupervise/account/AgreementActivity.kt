/*
 * Shows a title and loads a web page, both taken from the launching intent, with a back button
 * that closes the screen.
 */
package com.zalralio.easyshipmentsupervise.account

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.util.RxBus

/**
 * 用户协议、隐私政策页面：标题与网址由 key_title、key_url 传入
 */
class AgreementActivity : BaseActivity() {
    override var isDark = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreement)
        // A missing key_title leaves the title blank.
        findViewById<AppCompatTextView>(R.id.tv_title).text = intent.getStringExtra("key_title")
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) { finish() }
        findViewById<WebView>(R.id.web_view).apply {
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webViewClient = WebViewClient()
            loadUrl(intent.getStringExtra("key_url") ?: "")
        }
    }
}
