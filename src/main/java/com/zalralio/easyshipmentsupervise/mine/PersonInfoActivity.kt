/*
 * Shows the signed-in person's name, account and head picture, and lets them replace the picture.
 * The InfoResponse passed in the launch intent fills the screen. Tapping the head row asks for
 * permissions and opens a cropping photo album, and the picked picture flows through uploadFile to
 * submitHead. Two uploadFile overloads feed that same step: a String path from the album callback
 * and a Uri from a crop result in onActivityResult. Each network step sets the loading indicator
 * before its request and clears it in the callback.
 */
package com.zalralio.easyshipmentsupervise.mine

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.tbruyelle.rxpermissions3.RxPermissions
import com.yalantis.ucrop.UCrop
import com.zalralio.base.app.widget.CircleImageView
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.model.InfoResponse
import com.zalralio.easyshipmentsupervise.model.SubmitPersonInfoRequest
import com.zalralio.easyshipmentsupervise.util.GlideEngine
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast
import com.zalralio.ychbase.manager.CacheManager

class PersonInfoActivity : BaseActivity() {

    companion object {
        const val REQUEST_CODE_CHOOSE = 0x111
        const val KEY_DATA = "key_data"
    }

    override var isDark = false
    /**
     * Read on first use, so the activity must be started with extras holding an InfoResponse under
     * KEY_DATA. Missing extras or another type throw here, at the first access in onCreate.
     */
    private val data by lazy {
        intent.extras!!.getSerializable(KEY_DATA) as InfoResponse
    }

    // Uploads the cropped picture picked from the album
    val callback = object : SelectCallback() {
        override fun onResult(
            photos: java.util.ArrayList<Photo>?,
            paths: java.util.ArrayList<String>?,
            isOriginal: Boolean
        ) {
            Log.e("photos", "$photos")
            // Nothing is uploaded when the selection is null or empty; otherwise only the first
            // photo's crop path goes to the String overload.
            if (photos.isNullOrEmpty()) { return }
            uploadFile(photos[0].cropPath)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_info)
        findViewById<TextView>(R.id.tv_name).text = data.name
        findViewById<TextView>(R.id.tv_phone).text = data.account
        // With no head URL the layout's own image stays; a failed load shows R.mipmap.tx2 instead.
        if (!data.headPortrait.isNullOrEmpty()) {
            Glide.with(this).load(data.headPortrait)
                .apply(
                    RequestOptions()
                        .priority(Priority.HIGH)
                        .error(R.mipmap.tx2)
                        .centerCrop()
                )
                .into(findViewById<CircleImageView>(R.id.iv_head))
        }
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) { finish() }
        RxBus.clicks(findViewById<LinearLayoutCompat>(R.id.layout_head)) {
            RxPermissions(this)
                .request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA
                ).subscribe {
                    // RxPermissions emits one Boolean for the whole request, true only when all
                    // three permissions are granted, so any refusal leaves the album closed.
                    if (it) {
                        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                            .isCrop(true)
                            .setFreeStyleCropEnabled(true)
                            .enableSingleCheckedBack(true)
                            .start(callback)
                    }
                }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any successful result with data is read as a UCrop output; a null output uploads
        // nothing.
        if (resultCode == RESULT_OK && null != data) {
            val resultUrl = UCrop.getOutput(data)
            resultUrl?.let { uploadFile(it) }
        }
    }

    private fun uploadFile(selectedUri: Uri) {
        isLoading(true)
        val list = java.util.ArrayList<Uri>()
        list.add(selectedUri)
        // The callback gets the uploaded URLs. An empty list ends with a toast; otherwise the
        // first URL is submitted as the new head picture, and submitHead turns the indicator back
        // on.
        HttpUtils.uploadPicWithUri(this, list) {
            isLoading(false)
            if (it.isEmpty()) {
                toast("上传图片失败")
            } else {
                submitHead(it[0])
            }
        }
    }

    private fun uploadFile(selectedUri: String) {
        isLoading(true)
        val list = java.util.ArrayList<String>()
        list.add(selectedUri)
        // Same result handling as the Uri overload, but the local path goes through
        // HttpUtils.uploadFile.
        HttpUtils.uploadFile(list) {
            isLoading(false)
            if (it.isEmpty()) {
                toast("上传图片失败")
            } else {
                submitHead(it[0])
            }
        }
    }

    private fun submitHead(url: String) {
        isLoading(true)
        // The request sets only headPic, and the callback's Boolean reports whether the server
        // accepted it.
        HttpUtils.submitPersonInfo(SubmitPersonInfoRequest().apply { headPic = url }) {
            isLoading(false)
            // The cached head URL and the on-screen image change only when the submit succeeds.
            if (it) {
                CacheManager.headUrl = url
                Glide.with(this).load(url).into(findViewById<CircleImageView>(R.id.iv_head))
            }
        }
    }
}
