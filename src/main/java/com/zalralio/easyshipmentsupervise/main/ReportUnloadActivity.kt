/*
 * Collects and submits one unloading-stage report for the task and order ids passed in the
 * launching intent. onCreate builds a single AddReportRequest and wires pickers, a status radio
 * group, location selection and photo/video grids. That request is then filled in step by step:
 * the time and packing pickers, the location result in onActivityResult, and addReport all write
 * into it. Photos and videos are uploaded as soon as they are picked, and only the returned URLs
 * are kept in listPic and listVideo. addReport checks the fields the selected status needs, asks
 * for confirmation, joins the URLs into the request and hands it to submitReport. Release and
 * unload quantities are fetched again on every onResume.
 */
package com.zalralio.easyshipmentsupervise.main

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.net.toUri
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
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
import com.zalralio.easyshipmentsupervise.global.OnItemClickListener
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.global.PhotoViewActivity
import com.zalralio.easyshipmentsupervise.global.VideoActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.main.adapter.PhotoAdapter
import com.zalralio.easyshipmentsupervise.main.adapter.VideoAdapter
import com.zalralio.easyshipmentsupervise.model.AddReportRequest
import com.zalralio.easyshipmentsupervise.model.Bag
import com.zalralio.easyshipmentsupervise.model.RequestWithId
import com.zalralio.easyshipmentsupervise.position.SelectPositionActivity
import com.zalralio.easyshipmentsupervise.util.GlideEngine
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.easyshipmentsupervise.util.WeightInputFilter
import com.zalralio.easyshipmentsupervise.widget.CountDownEditText
import com.zalralio.ychbase.app.toast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ReportUnloadActivity : BaseActivity() {
    /**
     * Both ids come from the intent extras with a non-null assertion, so the activity must be
     * started with extras or the first access in onCreate throws; a missing key reads as 0L from
     * getLong.
     */
    private val task_id by lazy { intent.extras!!.getLong(KEY_TASK_ID) }
    private val order_id by lazy { intent.extras!!.getLong(KEY_ORDER_ID) }
    private lateinit var timePicker: TimePickerView
    private lateinit var bagPicker: OptionsPickerView<Bag>
    /**
     * One mutable request object for the whole screen; pickers, the location result and addReport
     * all write into it, and submitReport sends whatever it holds at that moment.
     */
    private lateinit var request: AddReportRequest
    /**
     * Each Bag pairs the code sent to the server (type) with the label shown to the user (name);
     * the options picker index maps straight into this list.
     */
    private val listBag = listOf(
        Bag("BULK_CARGO", "散货"),
        Bag("SEALED_PACKAGE", "密封包装"),
        Bag("UNSEALED_PACKAGE", "非密封包装"),
    )
    /**
     * These lists hold URLs returned by the upload calls, not local file paths, in the order they
     * were added; addReport joins them with commas.
     */
    val listPic: MutableList<String> = arrayListOf()
    val listVideo: MutableList<String> = arrayListOf()
    private lateinit var picAdapter: PhotoAdapter
    private lateinit var videoAdapter: VideoAdapter

    override var isDark = false

    // Shorthand for a typed view lookup
    private inline fun <reified T : View> find(id: Int): T = findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_unload)
        find<AppCompatEditText>(R.id.et_release_weight).filters = arrayOf(WeightInputFilter())
        find<AppCompatEditText>(R.id.et_unload_weight).filters = arrayOf(WeightInputFilter())

        // The initial topicType equals what the rb_1 branch of the radio listener sets, so the
        // request carries a topic even if the selection is never changed.
        request = AddReportRequest().apply {
            detailType = 3
            taskId = task_id
            orderId = order_id
            topicType = "WAITING_FOR_UNLOADING"
        }

        // The time picker is limited to the year before now up to the current moment; startDate is
        // now minus one calendar year.
        val now = Date()
        val startDate = Calendar.getInstance().apply {
            time = now
            add(Calendar.YEAR, -1)
        }
        find<TextView>(R.id.tv_date).text = sdf.format(now)
        // The reporting time defaults to the moment the screen opened, so a user who never opens
        // the picker still sends a valid time.
        request.reportingTime = sdf.format(now)
        // The six flags turn on the year, month, day, hour and minute columns and turn off
        // seconds, which matches the minute precision of sdf.
        timePicker = TimePickerBuilder(this) { date, _ ->
            find<TextView>(R.id.tv_date).text = sdf.format(date)
            request.reportingTime = sdf.format(date)
        }.setType(booleanArrayOf(true, true, true, true, true, false))
            .setRangDate(startDate, Calendar.getInstance())
            .setDate(Calendar.getInstance())
            .build()
        // options1 is the selected row index into listBag; the label goes to the screen and the
        // type code goes to the request.
        bagPicker = OptionsPickerBuilder(this) { options1, _, _, _ ->
            find<TextView>(R.id.tv_bag).text = listBag[options1].name
            request.packingSpec = listBag[options1].type
        }.setTitleText("请选择包装规则")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .build()
        bagPicker.setPicker(listBag)

        // Each status sets its topicType and toggles three optional sections: rb_2 shows ll_person
        // and ll_sum, rb_4 shows ll_real_weight and ll_sum, and every other status hides all
        // three.
        find<RadioGroup>(R.id.rg_type).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_1 -> {
                    request.topicType = "WAITING_FOR_UNLOADING"
                    find<LinearLayoutCompat>(R.id.ll_real_weight).isGone = true
                    find<LinearLayoutCompat>(R.id.ll_person).isGone = true
                    find<LinearLayoutCompat>(R.id.ll_sum).isGone = true
                }
                R.id.rb_2 -> {
                    request.topicType = "RELEASED_GOODS"
                    find<LinearLayoutCompat>(R.id.ll_real_weight).isGone = true
                    find<LinearLayoutCompat>(R.id.ll_person).isGone = false
                    find<LinearLayoutCompat>(R.id.ll_sum).isGone = false
                }
                R.id.rb_3 -> {
                    request.topicType = "UNLOADING"
                    find<LinearLayoutCompat>(R.id.ll_real_weight).isGone = true
                    find<LinearLayoutCompat>(R.id.ll_person).isGone = true
                    find<LinearLayoutCompat>(R.id.ll_sum).isGone = true
                }
                R.id.rb_4 -> {
                    request.topicType = "END_UNLOADING"
                    find<LinearLayoutCompat>(R.id.ll_real_weight).isGone = false
                    find<LinearLayoutCompat>(R.id.ll_person).isGone = true
                    find<LinearLayoutCompat>(R.id.ll_sum).isGone = false
                }
                R.id.rb_5 -> {
                    request.topicType = "ABNORMAL"
                    find<LinearLayoutCompat>(R.id.ll_real_weight).isGone = true
                    find<LinearLayoutCompat>(R.id.ll_person).isGone = true
                    find<LinearLayoutCompat>(R.id.ll_sum).isGone = true
                }
                R.id.rb_6 -> {
                    request.topicType = "OTHER"
                    find<LinearLayoutCompat>(R.id.ll_real_weight).isGone = true
                    find<LinearLayoutCompat>(R.id.ll_person).isGone = true
                    find<LinearLayoutCompat>(R.id.ll_sum).isGone = true
                }
            }
        }



        RxBus.clicks(find<ImageView>(R.id.iv_back)) { finish() }
        RxBus.clicks(find<LinearLayoutCompat>(R.id.ll_date)) { timePicker.show() }
        // The soft keyboard is closed before the bag picker opens, since the picker is shown from
        // a screen with text fields.
        RxBus.clicks(find<LinearLayoutCompat>(R.id.ll_rule)) {
            KeyboardUtils.hideSoftInput(this)
            bagPicker.show()
        }
        // The chosen place comes back through onActivityResult under REQUEST_CODE_CHOOSE_LOCATION.
        RxBus.clicks(find<LinearLayoutCompat>(R.id.ll_location)) {
            ActivityUtils.startActivityForResult(
                this,
                SelectPositionActivity::class.java,
                REQUEST_CODE_CHOOSE_LOCATION
            )
        }

        RxBus.clicks(find<AppCompatButton>(R.id.btn_submit)) { addReport() }
        picAdapter = PhotoAdapter(this, listPic)
        // The adapter reports TYPE_ADD for the add tile; tapping any other cell opens the photo
        // viewer at that index.
        picAdapter.onItemClickListener = OnItemClickListener { position ->
            val type: Int = picAdapter.getItemViewType(position)
            if (type == PhotoAdapter.TYPE_ADD) {
                // The album opens only when the single emitted boolean is true, which
                // RxPermissions emits only if all three permissions are granted.
                RxPermissions(this)
                    .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA
                    ).subscribe {
                        if (it) {
                            // The number already uploaded is passed so the album caps the new
                            // selection at the remaining slots (see openImage).
                            openImage(listPic.size, object : SelectCallback() {
                                override fun onResult(
                                    photos: ArrayList<Photo>?,
                                    paths: ArrayList<String>?,
                                    isOriginal: Boolean
                                ) {
                                    if (photos.isNullOrEmpty()) return
                                    // From Android 10 the photo paths are parsed into Uris and
                                    // uploaded through the Uri API; older versions upload the raw
                                    // path strings.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        val uris = arrayListOf<Uri>()
                                        photos.forEach {
                                            uris.add(it.path.toUri())
                                        }
                                        uploadPicWithUri(uris) {
                                            // An empty result is treated as a failed upload:
                                            // nothing is added and a toast suggests uploading in
                                            // smaller batches.
                                            if (it.isNotEmpty()) {
                                                listPic.addAll(it)
                                                picAdapter.notifyDataSetChanged()
                                            } else {
                                                "上传超时，请尝试分批上传".toast()
                                            }
                                        }
                                    } else {
                                        val paths = arrayListOf<String>()
                                        photos.forEach {
                                            paths.add(it.path)
                                        }
                                        uploadPicWithPath(paths) {
                                            if (it.isNotEmpty()) {
                                                listPic.addAll(it)
                                                picAdapter.notifyDataSetChanged()
                                            } else {
                                                "上传超时，请尝试分批上传".toast()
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
                // The cast succeeds because listPic was created with arrayListOf.
                bundle.putStringArrayList("key_data", listPic as ArrayList<String>)
                ActivityUtils.startActivity(bundle, PhotoViewActivity::class.java)
            }
        }
        find<RecyclerView>(R.id.list_pic).layoutManager =
            StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        find<RecyclerView>(R.id.list_pic).adapter = picAdapter

        videoAdapter = VideoAdapter(this, listVideo)
        // Same add-tile versus existing-item split as the photo grid, but a tap on an existing
        // item plays that single video.
        videoAdapter.onItemClickListener = OnItemClickListener { position ->
            val type: Int = videoAdapter.getItemViewType(position)
            if (type == VideoAdapter.TYPE_ADD) {
                RxPermissions(this)
                    .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA
                    ).subscribe {
                        if (it) {
                            // With the cap of 1 in openVideo, an already-uploaded video leaves a
                            // count of 0.
                            openVideo(listVideo.size, object : SelectCallback() {
                                override fun onResult(
                                    photos: ArrayList<Photo>?,
                                    paths: ArrayList<String>?,
                                    isOriginal: Boolean
                                ) {
                                    if (photos.isNullOrEmpty()) return
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        val uris = arrayListOf<Uri>()
                                        photos.forEach {
                                            uris.add(it.path.toUri())
                                        }
                                        // An empty video upload result leaves listVideo unchanged
                                        // and shows no message.
                                        uploadVideoWithUri(uris) {
                                            if (it.isNotEmpty()) {
                                                listVideo.addAll(it)
                                                videoAdapter.notifyDataSetChanged()
                                            }
                                        }
                                    } else {
                                        val paths = arrayListOf<String>()
                                        photos.forEach {
                                            paths.add(it.path)
                                        }
                                        uploadVideoWithPath(paths) {
                                            if (it.isNotEmpty()) {
                                                listVideo.addAll(it)
                                                videoAdapter.notifyDataSetChanged()
                                            }
                                        }
                                    }
                                }
                            })
                        }
                    }
            } else {
                val bundle = Bundle()
                bundle.putString("url", listVideo[position])
                ActivityUtils.startActivity(bundle, VideoActivity::class.java)
            }
        }
        find<RecyclerView>(R.id.list_video).layoutManager =
            StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        find<RecyclerView>(R.id.list_video).adapter = videoAdapter
    }

    /**
     * Quantities are reloaded each time the screen comes back to the front, including after the
     * location, photo and video screens close.
     */
    override fun onResume() {
        super.onResume()
        getReleaseData()
    }

    private fun getReleaseData() {
        // A null response leaves the five quantity fields showing their previous text.
        HttpUtils.getReleaseData(RequestWithId(order_id)) {
            if (it != null) {
                find<AppCompatTextView>(R.id.tv_loadedQuantity).text =
                    it.loadedQuantity.toString()
                find<AppCompatTextView>(R.id.tv_releasedQuantity).text =
                    it.releasedQuantity.toString()
                find<AppCompatTextView>(R.id.tv_remainReleaseQuantity).text =
                    it.remainReleaseQuantity.toString()
                find<AppCompatTextView>(R.id.tv_remainUnloadQuantity).text =
                    it.remainUnloadQuantity.toString()
                find<AppCompatTextView>(R.id.tv_unloadedQuantity).text =
                    it.unloadedQuantity.toString()
            }
        }
    }

    /**
     * Caps the total at nine pictures: with 4 already uploaded, setCount receives 9 - 4 = 5.
     */
    fun openImage(alreadyCount: Int, callback: SelectCallback) {
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
            .setCount(9 - alreadyCount)
            .start(callback)
    }

    /**
     * One video at most, up to 15 seconds and 50 * 1024 * 1024 = 52,428,800 bytes, chosen from the
     * album only since the system camera is disabled.
     */
    fun openVideo(alreadyCount: Int, callback: SelectCallback) {
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
            .setCount(1 - alreadyCount)
            .enableSystemCamera(false)
            .setVideoMaxSecond(15)
            .setMaxFileSize(50 * 1024 * 1024L)
            .filter("video")
            .start(callback)
    }

    /**
     * All four upload helpers share one pattern: show the loading state, call HttpUtils, clear the
     * loading state in the callback, then pass the URL list to onNext.
     */
    fun uploadPicWithPath(paths: List<String>, onNext: (List<String>) -> Unit) {
        isLoading(true)
        HttpUtils.uploadFile(paths) { list ->
            isLoading(false)
            onNext(list)
        }
    }

    fun uploadPicWithUri(uris: List<Uri>, onNext: (List<String>) -> Unit) {
        isLoading(true)
        HttpUtils.uploadPicWithUri(this, uris) { list ->
            isLoading(false)
            onNext(list)
        }
    }

    fun uploadVideoWithPath(paths: List<String>, onNext: (List<String>) -> Unit) {
        isLoading(true)
        HttpUtils.uploadVideoWithPath(this, paths) { list ->
            isLoading(false)
            onNext(list)
        }
    }

    fun uploadVideoWithUri(uris: List<Uri>, onNext: (List<String>) -> Unit) {
        isLoading(true)
        HttpUtils.uploadVideoWithUri(this, uris) { list ->
            isLoading(false)
            onNext(list)
        }
    }


    /**
     * Results without extras are ignored, so a cancelled location pick leaves any earlier location
     * in the request unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null || data.extras == null) return
        val extras = data.extras!!
        // Both the request code and the result code must match; any other pair is ignored.
        if (requestCode == REQUEST_CODE_CHOOSE_LOCATION && resultCode == RESULTCODE_CHOOSE_LOCATION) {
            // The point is stored as "lat,lon", e.g. lat 31.2 and lon 121.5 give "31.2,121.5"; the
            // snippet fills both lbsAddress and address.
            request.lbsPoint = "${extras.getDouble("lat")},${extras.getDouble("lon")}"
            request.lbsName = extras.getString("title")
            request.lbsAddress = extras.getString("snippet")
            request.address = extras.getString("snippet")
            find<TextView>(R.id.tv_location).text = "${request.lbsName}\n${request.lbsAddress}"
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows a toast and stops: weight fields for
     * the selected status, then remark, then location, then at least one picture.
     */
    private fun addReport() {
        // For the released-goods status, the release weight is required; consignee, phone and
        // truck number are copied as typed, even when empty.
        if (find<RadioButton>(R.id.rb_2).isChecked) {
            if (find<AppCompatEditText>(R.id.et_release_weight).text.toString().isEmpty()) {
                "请输入放货量".toast()
                return
            }
            request.consignee = find<AppCompatEditText>(R.id.et_name).text.toString()
            request.consigneePhone = find<AppCompatEditText>(R.id.et_phone).text.toString()
            request.truckNumber = find<AppCompatEditText>(R.id.et_car).text.toString()
            request.goodsWeight =
                find<AppCompatEditText>(R.id.et_release_weight).text.toString().toDouble()
        }
        // For the end-of-unloading status, both the unload weight and a packing spec from
        // bagPicker are required.
        if (find<RadioButton>(R.id.rb_4).isChecked) {
            if (find<AppCompatEditText>(R.id.et_unload_weight).text.toString().isEmpty()) {
                "请输入卸货量".toast()
                return
            }
            if (request.packingSpec == null) {
                "请选择包装规格".toast()
                return
            }
            // isLastBatch is 1 only when rb_yes is checked in rg_last; any other state, including
            // nothing checked, gives 0.
            request.isLastBatch =
                if (find<android.widget.RadioGroup>(R.id.rg_last).checkedRadioButtonId == R.id.rb_yes) 1 else 0
            request.goodsWeight =
                find<AppCompatEditText>(R.id.et_unload_weight).text.toString().toDouble()
        }
        val content = find<CountDownEditText>(R.id.et_content).text
        // The remark is trimmed first, so a remark of only whitespace becomes empty and is
        // rejected below.
        request.remark = content.trim().toString()

        if (request.remark.isNullOrEmpty()) {
            "请输入备注".toast()
            return
        }

        // lbsPoint stays null until onActivityResult receives a location, which makes the location
        // mandatory.
        if (request.lbsPoint == null) {
            "请选择上报定位地点".toast()
            return
        }

        if (listPic.isEmpty()) {
            "至少选择或拍摄一张图片".toast()
            return
        }

        // Nothing is sent until the user confirms; cancelling leaves the request and the lists as
        // they are for another try.
        AlertDialog.Builder(this)
            .setTitle("确定上报信息吗")
            .setPositiveButton("确定") { _, _ ->
                var builder = StringBuilder()
                // URLs are joined with commas and no trailing separator, e.g. ["a", "b", "c"]
                // gives "a,b,c"; picture is never empty here because listPic was checked above.
                listPic.forEachIndexed { i, url ->
                    builder.append(url)
                    if (i + 1 < listPic.size) builder.append(",")
                }
                request.picture = builder.toString()
                builder = StringBuilder()
                listVideo.forEachIndexed { i, url ->
                    builder.append(url)
                    if (i + 1 < listVideo.size) builder.append(",")
                }
                // With no videos the joined string is empty, and ifEmpty sends null instead of an
                // empty string.
                request.video = builder.toString().ifEmpty { null }

                submitReport()

            }
            .setNegativeButton("取消") { _, _ ->

            }.create().show()
    }

    /**
     * On success the order detail screen opens with task_id under "key_id" and this screen
     * finishes; on failure the loading state is cleared and the user stays here with the form
     * intact.
     */
    private fun submitReport() {
        isLoading(true)
        HttpUtils.addReport(request) {
            isLoading(false)
            if (it) {
                val bundle = Bundle()
                bundle.putSerializable("key_id", task_id)
                ActivityUtils.startActivity(bundle, OrderDetailActivity::class.java)
                finish()
            }
        }
    }

    companion object {
        const val KEY_TASK_ID = "key_task_id"
        const val KEY_ORDER_ID = "key_order_id"
        /**
         * The request code that tags the location screen's result in onActivityResult;
         * RESULTCODE_CHOOSE_LOCATION is the result code accepted there.
         */
        val REQUEST_CODE_CHOOSE_LOCATION = 546
        val RESULTCODE_CHOOSE_LOCATION = 2184
        /**
         * One shared formatter writes both the shown date and reportingTime at minute precision,
         * so the text and the request always carry the same string.
         */
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
    }
}
