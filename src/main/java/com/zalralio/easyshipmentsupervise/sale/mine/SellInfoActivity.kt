/*
 * Shows the salesperson's profile and lets them replace their avatar. The phone comes from the
 * cache, while name, department and avatar come from one server request made when the screen is
 * created. Tapping the head area asks for permissions, opens the photo album with cropping, and
 * hands the result to callback. The new avatar then passes through three steps in order: callback
 * takes the cropped path, uploadFile sends the file and gets back its address, and submitHead
 * saves that address to the profile before updating the cache and the image.
 */
package com.zalralio.easyshipmentsupervise.sale.mine

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.model.SubmitPersonInfoRequest
import com.zalralio.easyshipmentsupervise.util.GlideEngine
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast
import com.zalralio.ychbase.manager.CacheManager
import com.tbruyelle.rxpermissions3.RxPermissions
import kotlinx.android.synthetic.main.activity_sell_info.*

class SellInfoActivity : BaseActivity() {

    override var isDark = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sell_info)
        initView()
        initListener()
        initData()
    }

    // Unlike MineActivity, which refetches in onResume, this loads once per creation; a null
    // result leaves the layout's defaults in place.
    private fun initData() {
        isLoading(true)
        HttpUtils.getSalesmanInfo {
            isLoading(false)
            if(it != null){
                if (!it.headPortrait.isNullOrEmpty()) {
                    Glide.with(this)
                        .load(it.headPortrait)
                        .apply(
                            RequestOptions()
                                .priority(Priority.HIGH)
                                .error(R.mipmap.tx2)
                                .centerCrop()
                        )
                        .into(iv_head)
                }
                tv_name.text = it.name
                tv_depart.text = it.department
            }
        }
    }

    private fun initListener() {
        RxBus.clicks(iv_back) {
            finish()
        }
        RxBus.clicks(layout_head){
            RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA)
                .subscribe {
                    // The flag is true only when all three permissions are granted; if any is
                    // refused, nothing opens and no message is shown.
                    if (it) {
                        EasyPhotos.createAlbum(
                            this,
                            true,
                            GlideEngine.getInstance()
                        )//参数说明：上下文，是否显示相机按钮，图片加载引擎
                            .isCrop(true)
                            .setFreeStyleCropEnabled(true)
                            .enableSingleCheckedBack(true)
                            .start(callback)
                    }
                }
        }
    }
    @SuppressLint("SetTextI18n")
    private fun initView() {
        tv_phone.text = CacheManager.phone
    }

    // Only the first photo's cropPath is used, because the album is started with cropping on; an
    // empty or null list ends the flow with no upload.
    val callback = object : SelectCallback() {
        override fun onResult(photos: ArrayList<Photo>?, paths: ArrayList<String>?, isOriginal: Boolean) {
            Log.e("photos",photos.toString())
            if (!photos.isNullOrEmpty()) {
                val path = photos[0].cropPath
                uploadFile(path)
            }
        }

    }

    private fun uploadFile(path: String){
        isLoading(true)

        // The single path goes up as a one-element list; an empty result list counts as failure,
        // otherwise only the first returned address is submitted.
        HttpUtils.uploadFile(arrayListOf(path)){
            isLoading(false)
            if(it.isEmpty()){
                "上传图片失败".toast()
            } else {
                submitHead(it[0])
            }
        }
    }

    private fun submitHead(url :String){
        isLoading(true)
        // Only headPic is set on the request; every other field keeps its default value.
        val request = SubmitPersonInfoRequest()
        request.headPic = url
        HttpUtils.submitPersonInfo(request){
            isLoading(false)
            // The cached head address takes the new address only when the submit succeeds.
            if(it){
                CacheManager.headUrl = url
                // The new image is loaded straight from the submitted address, without the centre
                // crop and error placeholder that initData applies.
                Glide.with(this@SellInfoActivity).load(url).into(iv_head)
            }
        }
    }

}
