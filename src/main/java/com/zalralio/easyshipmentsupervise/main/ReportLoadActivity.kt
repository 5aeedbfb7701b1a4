/*
 * Collects and submits one shipment report: the user picks a report topic, a reporting time, a
 * packing spec and a location from SelectPositionActivity, then attaches photos and videos, which
 * are uploaded at once. One AddReportRequest is built in onCreate and shared by every picker
 * callback, the radio-group listener and onActivityResult, each of which writes its own fields
 * into it. The media lists hold the strings that HttpUtils returns after each upload, not local
 * paths. On submit, addReport validates the fields and asks for confirmation. It then joins the
 * media lists into comma-separated strings, and submitReport posts the request and moves on to
 * OrderDetailActivity.
 */
package com.zalralio.easyshipmentsupervise.main

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.tbruyelle.rxpermissions3.RxPermissions
import com.zalralio.base.app.widget.RadioGroup
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.global.OnItemClickListener
import com.zalralio.easyshipmentsupervise.global.PhotoViewActivity
import com.zalralio.easyshipmentsupervise.global.VideoActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.main.adapter.PhotoAdapter
import com.zalralio.easyshipmentsupervise.main.adapter.VideoAdapter
import com.zalralio.easyshipmentsupervise.model.AddReportRequest
import com.zalralio.easyshipmentsupervise.model.Bag
import com.zalralio.easyshipmentsupervise.position.SelectPositionActivity
import com.zalralio.easyshipmentsupervise.util.GlideEngine
import com.zalralio.easyshipmentsupervise.util.RxBus.clicks
import com.zalralio.easyshipmentsupervise.util.WeightInputFilter
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.activity_report_load.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ReportLoadActivity : BaseActivity() {
    /**
     * The single report being edited. Every listener writes into it, so it must exist before any
     * of them fires; onCreate assigns it before registering them.
     */
    private lateinit var request: AddReportRequest
    private lateinit var timePicker: TimePickerView
    private lateinit var bagPicker: OptionsPickerView<Bag>
    /**
     * Choices for bagPicker, in display order. The picker callback indexes this list by the chosen
     * row, shows the entry's name and sends its type as packingSpec.
     */
    private val listBag = listOf(
        Bag("BULK_CARGO", "散货"),
        Bag("SEALED_PACKAGE", "密封包装"),
        Bag("UNSEALED_PACKAGE", "非密封包装")
    )
    /**
     * Read lazily from the launching intent. The !! throws if the activity was started without
     * extras, and getLong yields 0 when the key is absent. Both ids are first read while onCreate
     * builds the request.
     */
    private val taskId by lazy {
        intent.extras!!.getLong(KEY_TASK_ID)
    }
    private val orderId by lazy {
        intent.extras!!.getLong(KEY_ORDER_ID)
    }

    override var isDark: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_load)
        et_weight.filters = arrayOf(WeightInputFilter())
        // The default topicType is the value the rb_1 branch sets, so CHECK_DATA is sent if the
        // radio selection never changes.
        request = AddReportRequest().apply {
            this.detailType = 1
            this.taskId = this@ReportLoadActivity.taskId
            this.orderId = this@ReportLoadActivity.orderId
            this.topicType = "CHECK_DATA"
        }
        val date = Date()

        // Lower bound of the time picker: the same moment one year earlier. The upper bound is the
        // time the picker is built, so later times cannot be chosen.
        val lastYearCalendar = Calendar.getInstance().apply {
            time = date
            add(Calendar.YEAR, -1) // 一年前
        }

        // reportingTime starts as "now" so a report can be submitted without ever opening the time
        // picker.
        tv_date.text = sdf.format(date)
        request.reportingTime = sdf.format(date)
        // The callback formats the picked time the same way for the label and the request. In
        // setType, year, month, day, hour and minute are shown and seconds are hidden, which
        // matches the minute precision of sdf.
        timePicker =
            TimePickerBuilder(this@ReportLoadActivity) { date, v ->
                tv_date.text = sdf.format(date)
                request.reportingTime = sdf.format(date)
            }
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setRangDate(
                    lastYearCalendar,
                    Calendar.getInstance()
                )
                .setDate(Calendar.getInstance())
                .build()
        // Only options1 is used because listBag is a single-level list.
        bagPicker =
            OptionsPickerBuilder(
                this@ReportLoadActivity
            ) { options1, options2, options3, v ->
                tv_bag.text = listBag[options1].name
                request.packingSpec = listBag[options1].type
            }
                .setTitleText("请选择包装规则")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build<Bag>()
        bagPicker.setPicker(listBag)
        // Each topic button sets topicType. Only rb_6 (END_LOADING) reveals the weight row, and
        // addReport asks for weight and packing spec only when rb_6 is checked. An id not listed
        // here leaves topicType unchanged.
        rg_type.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.rb_1 -> {
                        request.topicType = "CHECK_DATA"
                        ll_real_weight.visibility = View.GONE
                    }

                    R.id.rb_2 -> {
                        request.topicType = "CONTRACT_SIGN"
                        ll_real_weight.visibility = View.GONE

                    }

                    R.id.rb_3 -> {
                        request.topicType = "CHECK_WAREHOUSE"
                        ll_real_weight.visibility = View.GONE

                    }

                    R.id.rb_4 -> {
                        //开始装货
                        request.topicType = "START_LOADING"
                        ll_real_weight.visibility = View.GONE
                    }

                    R.id.rb_5 -> {
                        request.topicType = "LOADING"
                        ll_real_weight.visibility = View.GONE
                    }

                    R.id.rb_6 -> {
                        request.topicType = "END_LOADING"
                        ll_real_weight.visibility = View.VISIBLE
                    }

                    R.id.rb_7 -> {
                        request.topicType = "BOILED_WAYBILL"
                        ll_real_weight.visibility = View.GONE
                    }

                    R.id.rb_8 -> {
                        request.topicType = "SEALING_WAREHOUSE"
                        ll_real_weight.visibility = View.GONE
                    }

                    R.id.rb_9 -> {
                        request.topicType = "ABNORMAL"
                        ll_real_weight.visibility = View.GONE
                    }
                }
            }

        })

        iv_back.clicks {
            finish()
        }

        ll_date.clicks {
            timePicker.show()
        }

        ll_rule.clicks {
            // Hides the soft keyboard, which may still be up from the weight or remark field,
            // before showing the picker.
            KeyboardUtils.hideSoftInput(this@ReportLoadActivity)
            bagPicker.show()
        }

        // The result comes back through onActivityResult and is applied only when both the request
        // code and the result code match the constants in the companion object.
        ll_location.clicks {
            ActivityUtils.startActivityForResult(
                this@ReportLoadActivity,
                SelectPositionActivity::class.java,
                REQUEST_CODE_CHOOSE_LOCATION
            )
        }

        btn_submit.clicks {
            addReport()
        }

        // The adapter is given listPic itself, so appending to listPic and calling
        // notifyDataSetChanged refreshes the grid. The local val is captured by the listener
        // because picAdapter is assigned only further down.
        val adapter = PhotoAdapter(this, listPic)
        adapter.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The add tile starts permission and album selection; any other position opens the
                // full-screen viewer.
                if (adapter.getItemViewType(position) == PhotoAdapter.TYPE_ADD) {
                    // RxPermissions emits true only when all requested permissions are granted; if
                    // any is refused, nothing further happens.
                    RxPermissions(this@ReportLoadActivity)
                        .request(
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.RECORD_AUDIO,
                            android.Manifest.permission.CAMERA
                        )
                        .subscribe { granted ->
                            if (granted) {
                                // The current count caps the album selection. For example, with 4
                                // photos already uploaded, openImage allows 5 more.
                                openImage(listPic.size, object : SelectCallback() {
                                    override fun onResult(
                                        photos: java.util.ArrayList<Photo>?,
                                        paths: java.util.ArrayList<String>?,
                                        isOriginalImage: Boolean
                                    ) {
                                        if (photos != null && photos.isNotEmpty()) {
                                            // On Android 10 and later, each selected path is
                                            // parsed into a Uri and sent through the Uri upload.
                                            // Older versions send the raw path strings. In both
                                            // cases, an empty result is treated as a failed upload
                                            // and shown as a toast.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                val uri = arrayListOf<Uri>()
                                                photos.forEach {
                                                    uri.add(Uri.parse(it.path))
                                                }
                                                uploadPicWithUri(uri) {
                                                    if (it.isNotEmpty()) {
                                                        // Uploaded results are appended, so earlier photos
                                                        // stay.
                                                        listPic.addAll(it)
                                                        picAdapter.notifyDataSetChanged()
                                                    } else {
                                                        toast("上传超时，请尝试分批上传")
                                                    }
                                                }

                                            } else {
                                                val path = arrayListOf<String>()
                                                photos.forEach {
                                                    path.add(it.path)
                                                }
                                                uploadPicWithPath(path) {
                                                    if (it.isNotEmpty()) {
                                                        listPic.addAll(it)
                                                        picAdapter.notifyDataSetChanged()
                                                    } else {
                                                        toast("上传超时，请尝试分批上传")
                                                    }
                                                }
                                            }
                                        }
                                    }
                                })
                            }
                        }
                } else {
                    val bundle = Bundle()
                    bundle.putInt("key_POSITION", position)
                    // mutableListOf is backed by java.util.ArrayList on the JVM, so this cast
                    // succeeds. The viewer gets the whole list and the tapped index.
                    bundle.putStringArrayList("key_data", listPic as java.util.ArrayList<String>)
                    ActivityUtils.startActivity(bundle, PhotoViewActivity::class.java)
                }
            }
        }
        picAdapter = adapter
        list_pic.layoutManager = StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL)
        list_pic.adapter = picAdapter

        // Assigned to the field before the listener below reads videoAdapter, so the lateinit is
        // initialized when the listener runs.
        videoAdapter = VideoAdapter(this, listVideo)
        videoAdapter.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (videoAdapter.getItemViewType(position) == VideoAdapter.TYPE_ADD) {
                    RxPermissions(this@ReportLoadActivity)
                        .request(
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.RECORD_AUDIO,
                            android.Manifest.permission.CAMERA
                        )
                        .subscribe { granted ->
                            if (granted) {
                                // Follows the same permission and upload flow as photos, except
                                // that an empty upload result is ignored silently instead of
                                // showing a toast.
                                openVideo(listVideo.size, object : SelectCallback() {
                                    override fun onResult(
                                        photos: java.util.ArrayList<Photo>?,
                                        paths: java.util.ArrayList<String>?,
                                        isOriginalImage: Boolean
                                    ) {
                                        if (photos != null && photos.isNotEmpty()) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                val uri = arrayListOf<Uri>()
                                                photos.forEach {
                                                    uri.add(Uri.parse(it.path))
                                                }
                                                uploadVideoWithUri(uri) {
                                                    if (it.isNotEmpty()) {
                                                        listVideo.addAll(it)
                                                        videoAdapter.notifyDataSetChanged()
                                                    }
                                                }

                                            } else {
                                                val path = arrayListOf<String>()
                                                photos.forEach {
                                                    path.add(it.path)
                                                }
                                                uploadVideoWithPath(path) {
                                                    if (it.isNotEmpty()) {
                                                        listVideo.addAll(it)
                                                        videoAdapter.notifyDataSetChanged()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                })
                            }
                        }
                } else {
                    val bundle = Bundle()
                    // Only the tapped video's string is passed, under "url".
                    bundle.putString("url", listVideo[position])
                    ActivityUtils.startActivity(bundle, VideoActivity::class.java)
                }
            }
        }
        list_video.layoutManager =
            StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL)
        list_video.adapter = videoAdapter
    }

    /**
     * Opens the album with a limit of 9 minus the photos already held. For example, 0 held gives 9
     * and 9 held gives 0.
     */
    fun openImage(
        alreadyCount: Int,
        callback: SelectCallback
    ) {
        EasyPhotos.createAlbum(
            this@ReportLoadActivity,
            true,
            GlideEngine.getInstance()
        )
            .setCount(9 - alreadyCount)
            .start(callback)
    }

    private lateinit var picAdapter: PhotoAdapter
    private lateinit var videoAdapter: VideoAdapter
    /**
     * Strings returned by HttpUtils after upload. addReport requires at least one and joins them
     * into request.picture.
     */
    val listPic = mutableListOf<String>()
    val listVideo = mutableListOf<String>()

    /**
     * The limit is 1 minus the videos already held, so with one video the remaining count is 0.
     * Clips are capped at 15 seconds and 50 * 1024 * 1024 = 52,428,800 bytes, the album shows only
     * videos, and the system camera entry is disabled.
     */
    fun openVideo(
        alreadyCount: Int,
        callback: SelectCallback
    ) {
        EasyPhotos.createAlbum(this@ReportLoadActivity, true, GlideEngine.getInstance())
            .setCount(1 - alreadyCount)
            .enableSystemCamera(false)
            .setVideoMaxSecond(15)
            .setMaxFileSize(50 * 1024 * 1024)
            .filter("video")
            .start(callback)
    }

    /**
     * Each upload wrapper shows the loading state, and only HttpUtils' callback clears it, just
     * before the results are passed to onNext. If the callback never runs, the loading state stays
     * on.
     */
    fun uploadPicWithPath(
        paths: List<String>,
        onNext: (List<String>) -> Unit
    ) {
        isLoading(true)
        HttpUtils.uploadFile(
            paths
        ) {
            isLoading(false)
            onNext(it)
        }
    }

    fun uploadPicWithUri(
        uris: List<Uri>,
        onNext: (List<String>) -> Unit
    ) {
        isLoading(true)
        HttpUtils.uploadPicWithUri(
            this,
            uris
        ) {
            isLoading(false)
            onNext(it)
        }
    }

    fun uploadVideoWithPath(
        paths: List<String>,
        onNext: (List<String>) -> Unit
    ) {
        isLoading(true)
        HttpUtils.uploadVideoWithPath(
            this,
            paths
        ) {
            isLoading(false)
            onNext(it)
        }
    }

    fun uploadVideoWithUri(
        uris: List<Uri>,
        onNext: (List<String>) -> Unit
    ) {
        isLoading(true)
        HttpUtils.uploadVideoWithUri(
            this,
            uris
        ) {
            isLoading(false)
            onNext(it)
        }
    }

    /**
     * Returns early when there is no result intent or it has no extras. getDouble yields 0.0 for a
     * missing key, so a result without coordinates still sets lbsPoint.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        val bundle = data.extras ?: return
        if (requestCode == REQUEST_CODE_CHOOSE_LOCATION && resultCode == RESULTCODE_CHOOSE_LOCATION) {
            //回调结果
            request.lbsPoint = "${bundle.getDouble("lat")},${bundle.getDouble("lon")}"
            request.lbsName = bundle.getString("title")
            request.lbsAddress = bundle.getString("snippet")
            // lbsAddress and address both take the same value.
            request.address = bundle.getString("snippet")

            tv_location.text = "${request.lbsName}\n${request.lbsAddress}"
        }
    }

    /**
     * The checks run in order: weight and packing spec for END_LOADING, then remark, location and
     * at least one photo. The first failure shows a toast and stops. Nothing is sent until the
     * confirmation dialog is accepted.
     */
    private fun addReport() {
        if (rb_6.isChecked) {
            if (et_weight.text.toString().isEmpty()) {
                toast("请输入实装量")
                return
            }
            if (request.packingSpec == null) {
                toast("请选择包装规格")
                return
            }
            // goodsWeight is set only for END_LOADING; for other topics it keeps whatever value it
            // already had.
            request.goodsWeight = et_weight.text.toString().toDouble()
        }

        // Trimming means a remark made only of spaces becomes empty and is rejected below.
        request.remark = et_content.text.trim()
        if (request.remark.isNullOrEmpty()) {
            toast("请输入备注")
            return
        }

        if (request.lbsPoint == null) {
            toast("请选择上报定位地点")
            return
        }

        if (listPic.isEmpty()) {
            toast("至少选择或拍摄一张图片")
            return
        }
        // Only the positive button builds the media strings and submits. Cancelling leaves all
        // entered data in place.
        AlertDialog.Builder(this)
            .setTitle("确定上报信息吗")
            .setPositiveButton(
                "确定"
            ) { _, _ ->
                val picIterator = listPic.iterator()
                val picBuilder = StringBuilder()
                while (picIterator.hasNext()) {
                    val next = picIterator.next()
                    picBuilder.append(next)
                    if (picIterator.hasNext()) {
                        picBuilder.append(",")
                    }
                }
                request.picture = picBuilder.toString()

                val videoIterator = listVideo.iterator()
                val videoBuilder = StringBuilder()
                while (videoIterator.hasNext()) {
                    val next = videoIterator.next()
                    videoBuilder.append(next)
                    if (videoIterator.hasNext()) {
                        videoBuilder.append(",")
                    }
                }
                // With no videos, the joined string is empty and video is sent as null rather than
                // "".
                request.video =
                    if (videoBuilder.toString().isEmpty()) null else videoBuilder.toString()
                submitReport()
            }
            .setNegativeButton("取消") { _, _ ->

            }
            .create()
            .show()
    }

    /**
     * The loading state is cleared once the callback reports. On failure the screen stays as it
     * is, so the user can retry. On success, OrderDetailActivity is opened with taskId under
     * "key_id", and this screen finishes so that back does not return to the submitted form.
     */
    private fun submitReport() {
        isLoading(true)
        HttpUtils.addReport(request) {
            isLoading(false)
            if (!it) return@addReport
            val bundle = Bundle()
            bundle.putSerializable("key_id", taskId)
            ActivityUtils.startActivity(bundle, OrderDetailActivity::class.java)
            finish()
        }
    }

    /**
     * KEY_TASK_ID and KEY_ORDER_ID are the extra keys a caller must put in the launching intent.
     */
    companion object {
        const val KEY_TASK_ID: String = "key_task_id"
        const val KEY_ORDER_ID = "key_order_id"

        //选择位置
        val REQUEST_CODE_CHOOSE_LOCATION = 546
        /**
         * Compared together with the request code in onActivityResult, so a result from
         * SelectPositionActivity carrying any other result code is ignored.
         */
        val RESULTCODE_CHOOSE_LOCATION = 2184
        /**
         * Minute-precision pattern shared by the date label and reportingTime, so both always show
         * the same text.
         */
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
    }
}
