/*
 * Runs the launch screen. On first run it shows a consent dialog; once consent is given, now or
 * earlier, it asks the server whether a newer build exists. An available update goes through an
 * install-permission check on Android O and later, then a dialog listing the changes, a download
 * with a progress bar, a signature check against the installed app and finally the system
 * installer. With no update, a failed check, a skipped optional update or a rejected download,
 * jumpToMain either opens login or logs in again with the cached credentials and opens the sales
 * or supervision home by role. The update field carries the server response from checkUpdate to
 * onActivityResult.
 */
package com.zalralio.easyshipmentsupervise.main

import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.download.library.DownloadImpl
import com.download.library.DownloadListenerAdapter
import com.download.library.Extra
import com.zalralio.base.app.manager.AppManager
import com.zalralio.easyshipmentsupervise.MyApplication
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.account.AgreementActivity
import com.zalralio.easyshipmentsupervise.account.LoginActivity
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.main.adapter.UpdateHintAdapter
import com.zalralio.easyshipmentsupervise.model.UpdateResponse
import com.zalralio.easyshipmentsupervise.sale.main.SellMainActivity
import com.zalralio.ychbase.app.string
import com.zalralio.ychbase.manager.CacheManager
import java.io.File
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

class SplashActivity : BaseActivity() {
    override var isDark = true
    /**
     * Built once in onCreate and reused, so the disagree flow's second button shows this same
     * instance again instead of building a new one.
     */
    var agreementDialog: AlertDialog? = null
    /**
     * Assigned only in checkUpdate when the server reports an update, and read again in
     * onActivityResult after the settings screen returns.
     */
    lateinit var update: UpdateResponse
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        if (!AppManager.isAgreeProtocol) {
            if (agreementDialog == null) {
                agreementDialog = showAgreementDialog()
            }
            // The show waits 500 ms on a timer thread, and runOnUiThread moves the call back to
            // the main thread, since dialogs must be shown there.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    ThreadUtils.runOnUiThread {
                        agreementDialog?.show()
                    }
                }
            }, 500)
        } else {
            checkUpdate()
        }
    }

    /**
     * Builds the dialog but does not show it; setCancelable(false) stops back presses and outside
     * taps, so the user can only leave it through the agree or disagree buttons.
     */
    private fun showAgreementDialog(): AlertDialog {
        val view =
            LayoutInflater.from(this).inflate(R.layout.layout_agreement, null, false)
        val tvService = view.findViewById<AppCompatTextView>(R.id.tv_service)
        val tvPrivacy = view.findViewById<AppCompatTextView>(R.id.tv_privacy)
        val btnDisagree = view.findViewById<AppCompatButton>(R.id.btn_disagree)
        val btnAgree = view.findViewById<AppCompatButton>(R.id.btn_agree)
        tvService.setOnClickListener {
            toProtocolPage(true)
        }
        tvPrivacy.setOnClickListener {
            toProtocolPage(false)
        }
        btnAgree.setOnClickListener {
            // The consent flag is stored before appInit runs, so application setup happens only
            // after consent, and checkUpdate then takes the same path a returning user takes in
            // onCreate.
            AppManager.isAgreeProtocol = true
            (application as MyApplication).appInit()
            agreementDialog?.dismiss()
            checkUpdate()
        }
        btnDisagree.setOnClickListener {
            // The consent dialog is hidden while a second dialog asks for confirmation: close
            // finishes this activity, and the other button brings the consent dialog back.
            agreementDialog?.dismiss()
            KeyboardUtils.hideSoftInput(this)
            // Declared before the listeners and assigned after builder.create(), so both click
            // lambdas capture the variable and see the created dialog by the time they run.
            var dialog: AlertDialog? = null
            val builder = AlertDialog.Builder(this)
            val view = LayoutInflater
                    .from(this)
                    .inflate(R.layout.layout_disagree, null, false)
            val btnClose = view.findViewById<AppCompatButton>(R.id.btn_close)
            val btnThink = view.findViewById<AppCompatButton>(R.id.btn_think)
            btnClose.setOnClickListener {
                dialog?.dismiss()
                ActivityUtils.finishActivity(SplashActivity::class.java)
            }
            btnThink.setOnClickListener {
                dialog?.dismiss()
                agreementDialog?.show()
            }
            builder.setView(view)
            dialog = builder.create()
            dialog.show()
        }
        return AlertDialog.Builder(this).setView(view).setCancelable(false).create()
    }

    /**
     * Both branches hand a title and a page address to AgreementActivity under the keys key_title
     * and key_url; the title drops the 《 and 》 brackets from the string resource, so 《X》 becomes
     * X.
     */
    private fun toProtocolPage(isUserService: Boolean) {
        if (isUserService) {
            val bundle = Bundle()
            bundle.putString(
                "key_title",
                string(R.string.user_service).replace("《", "").replace("》", "")
            )
            bundle.putString(
                "key_url",
                "http://test.shipment.operation.example/htm/agreement.html"
            )
            ActivityUtils.startActivity(bundle, AgreementActivity::class.java)
        } else {
            val bundle = Bundle()
            bundle.putString(
                "key_title",
                string(R.string.user_privacy).replace("《", "").replace("》", "")
            )
            bundle.putString(
                "key_url",
                "http://test.shipment.operation.example/htm/privacy.html"
            )
            ActivityUtils.startActivity(bundle, AgreementActivity::class.java)
        }
    }

    /**
     * The loading indicator covers only the server request; isUpdate equal to 1 starts the update
     * path, and any other value goes straight to jumpToMain.
     */
    private fun checkUpdate() {
        isLoading(true)
        HttpUtils.checkUpdate { response ->
            isLoading(false)
            // A null response (the check failed or brought nothing) goes on to the normal start.
            response?.let {
                if (response.isUpdate == 1) {
                    update = response
                    // From Android O an app may only hand an APK to the installer if the user has
                    // allowed this package to install unknown apps; below O no such per-app grant
                    // is checked here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (packageManager.canRequestPackageInstalls()) {
                            download(it)
                        } else {
                            AlertDialog.Builder(this@SplashActivity)
                                .setTitle(R.string.tips)
                                .setCancelable(false)
                                .setMessage(R.string.package_install_permission)
                                .setPositiveButton(R.string.confirm) { _, _ ->
                                    val uri =
                                        Uri.parse("package:$packageName")
                                    // Opens the system page where the user can allow this package
                                    // to install unknown apps; the outcome arrives in
                                    // onActivityResult under the same request code.
                                    val intent =
                                        Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
                                    startActivityForResult(intent, 1638)
                                }
                                .create()
                                .show()
                        }
                    } else {
                        download(it)
                    }
                } else {
                    jumpToMain()
                }
            } ?: jumpToMain()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Settings returns a cancelled result however the user leaves it, so the grant itself is
        // read again. Without it the force flag stored in update, which was set before this request
        // was made, decides.
        if (requestCode == 1638 && packageManager.canRequestPackageInstalls()) {
            download(update)
        } else {
            // A forced update (flag 1) leaves only a message whose button closes the activity; any
            // other value lets the user continue to the home screen.
            if (update.isForceUpdate == 1) {
                AlertDialog.Builder(this@SplashActivity)
                    .setTitle(R.string.tips)
                    .setCancelable(false)
                    .setMessage(R.string.package_install_permission)
                    .setPositiveButton(R.string.confirm) { _, _ ->
                        finish()
                    }
                    .create()
                    .show()
            } else {
                jumpToMain()
            }
        }
    }

    /**
     * Login is skipped only when the phone and the password are both empty; if just one is empty,
     * the cached pair is still sent to HttpUtils.login.
     */
    fun jumpToMain() {
        val phone = CacheManager.getPhone()
        val pwd = CacheManager.getPassword()
        if (StringUtils.isEmpty(phone) && StringUtils.isEmpty(pwd)) {
            ActivityUtils.startActivity(LoginActivity::class.java)
            finish()
        } else {
            isLoading(true)
            // The callback's boolean picks the path: true routes by role, false sends the user to
            // the login screen.
            HttpUtils.login(phone, pwd) { result ->
                isLoading(false)
                if (result) {
                    //当前角色仍有效则沿用，否则有监管角色时默认为监管角色
                    if (CacheManager.getDataRole()
                            .contains(
                                CacheManager.getCurrentRole()
                            )
                    ) {
                        // A still-valid SALESMAN role opens the sales home, and any other
                        // still-valid role opens the supervision home.
                        if (CacheManager.getCurrentRole() == "SALESMAN") {
                            startSellMain()
                        } else {
                            startMain()
                        }
                    } else if (CacheManager.getDataRole().contains("SUPERVISOR")) {
                        startMain()
                    } else {
                        // When the current role is no longer listed and SUPERVISOR is absent, the
                        // sales home is chosen, even if the role list is empty.
                        startSellMain()
                    }
                    // Finishing after either start removes the splash from the back stack, so back
                    // from the home screen does not return here.
                    finish()
                } else {
                    ActivityUtils.startActivity(LoginActivity::class.java)
                    finish()
                }
            }
        }
    }

    /**
     * The role is written before the activity starts, so the next launch's check in jumpToMain
     * finds it among the data roles.
     */
    private fun startSellMain() {
        CacheManager.setCurrentRole("SALESMAN")
        ActivityUtils.startActivity(SellMainActivity::class.java)
    }

    private fun startMain() {
        CacheManager.setCurrentRole("SUPERVISOR")
        ActivityUtils.startActivity(MainActivity::class.java)
    }

    /**
     * Only shows the change list; nothing is downloaded until the user presses confirm.
     */
    fun download(update: UpdateResponse) {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.layout_update_hint, null, false)
        val rvItem = view.findViewById<RecyclerView>(R.id.rv_item)
        rvItem.layoutManager = LinearLayoutManager(this)
        rvItem.setHasFixedSize(true)
        rvItem.adapter = UpdateHintAdapter(this, update.contentList)
        val builder =
            AlertDialog
                .Builder(this)
                .setTitle("更新提示")
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    val fileName =
                        "${System.currentTimeMillis()}${UUID.randomUUID()}.apk"
                    // The name joins the current time in milliseconds and a random UUID, so each
                    // download lands in a new file in the app's external downloads folder.
                    val file =
                        File(
                            getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                            fileName
                        )
                    // Created here but shown only once the download reports its start in onStart.
                    val pdProgress = ProgressDialog(this)
                    // Both numbers are filled in by onProgress in kilobytes, so the text reads as
                    // downloaded KB over total KB.
                    pdProgress.setProgressNumberFormat("%1d KB/%2d KB")
                    pdProgress.setMessage(string(R.string.downloading_please_wait))
                    pdProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                    pdProgress.setCancelable(false)
                    // The listener below drives the progress dialog and decides, in onResult,
                    // whether the file is installed or dropped.
                    DownloadImpl
                        .with(applicationContext)
                        .target(file)
                        .setUniquePath(false)
                        .setForceDownload(true)
                        .url(update.url)
                        .enqueue(object : DownloadListenerAdapter() {
                            override fun onStart(
                                url: String,
                                userAgent: String,
                                contentDisposition: String?,
                                mimetype: String,
                                contentLength: Long,
                                extra: Extra
                            ) {
                                super.onStart(
                                    url,
                                    userAgent,
                                    contentDisposition,
                                    mimetype,
                                    contentLength,
                                    extra
                                )
                                pdProgress.show()
                            }

                            override fun onProgress(
                                url: String,
                                downloaded: Long,
                                length: Long,
                                usedTime: Long
                            ) {
                                super.onProgress(url, downloaded, length, usedTime)
                                Log.i("onProgress", " progress:$downloaded url:$url")
                                // Both byte counts are divided by 1024 before the Int conversion,
                                // so the bar counts kilobytes: a length of 5,242,880 with
                                // 1,048,576 downloaded gives max 5120 and progress 1024.
                                pdProgress.max = (length / 1024).toInt()
                                pdProgress.progress = (downloaded / 1024).toInt()
                            }

                            override fun onResult(
                                throwable: Throwable?,
                                path: Uri,
                                url: String,
                                extra: Extra?
                            ): Boolean {
                                Log.i(
                                    "onResult",
                                    " path:$path url:$url length:${File(path.path!!).length()}"
                                )
                                pdProgress.dismiss()
                                // A failed download, or an archive that fails the signature check,
                                // is deleted; a forced update then closes the activity, while an
                                // optional one continues to the home screen.
                                if (throwable != null || !hasSameSignature(file)) {
                                    file.delete()
                                    if (update.isForceUpdate == 1) {
                                        finish()
                                    } else {
                                        jumpToMain()
                                    }
                                    return super.onResult(throwable, path, url, extra)
                                }
                                // Only a file that downloaded without error and passed
                                // hasSameSignature reaches the installer.
                                install(file)
                                return super.onResult(throwable, path, url, extra)
                            }
                        })
            }
        // The cancel button exists only for optional updates; for forced ones confirm is the only
        // way out, since the dialog cannot be cancelled.
        if (update.isForceUpdate != 1) {
            builder.setNegativeButton(R.string.cancel) { _, _ ->
                jumpToMain()
            }
        }
        builder.show()
    }

    /**
     * Reads the package info of the downloaded archive and returns true only if its package name
     * matches this app and its signature set equals the installed app's set; a missing archive
     * info, a mismatch or any exception gives false.
     */
    @Suppress("DEPRECATION")
    private fun hasSameSignature(file: File): Boolean {
        return try {
            val flags = PackageManager.GET_SIGNATURES
            val archive = packageManager.getPackageArchiveInfo(file.path, flags) ?: return false
            if (archive.packageName != packageName) return false
            val installed = packageManager.getPackageInfo(packageName, flags)
            val archiveSigs = archive.signatures?.map { it.toCharsString() }?.toSet()
            val installedSigs = installed.signatures?.map { it.toCharsString() }?.toSet()
            // Signatures are compared as sets of their char strings, so order and duplicates do
            // not matter; an archive with no signatures never passes, and a null installed set
            // never equals a non-empty archive set.
            !archiveSigs.isNullOrEmpty() && archiveSigs == installedSigs
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Hands the APK to the system installer as a view intent with the package-archive MIME type.
     */
    fun install(file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK lets the installer run in its own task, apart from this activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //授予安装程序读写该文件的临时权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            // From Android N a file URI may not be passed to another app, so the file is shared
            // through a content URI from the FileProvider under this authority, together with the
            // temporary permission flags added above.
            uri = FileProvider.getUriForFile(
                this,
                "com.zalralio.easyshipmentsupervise.fileprovider",
                file
            )
        } else {
            uri = Uri.fromFile(file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        startActivity(intent)
    }
}
