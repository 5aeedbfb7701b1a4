/*
 * Shows the details of one release record, fetched by the id passed in the launching intent, with
 * its pictures in a grid that opens a photo viewer when tapped. In onCreate, a StatusManager is
 * wrapped around the scroll view so that loading, content and error states can be swapped. Each
 * onResume calls getReleaseDetail, which shows loading and requests the record. On success it
 * stores the record in data, fills the views through updateUI and shows the content. On failure it
 * shows the error view.
 */
package com.zalralio.easyshipmentsupervise.main

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.banzhi.statusmanager.StatusManager
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.global.OnItemClickListener
import com.zalralio.easyshipmentsupervise.global.PhotoViewActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.main.adapter.PicAdapter
import com.zalralio.easyshipmentsupervise.model.ReleaseInfo
import com.zalralio.easyshipmentsupervise.model.RequestWithId
import com.zalralio.easyshipmentsupervise.widget.EmptyView
import kotlinx.android.synthetic.main.activity_release.*

class ReleaseActivity : BaseActivity() {

    // Read once on first use; the !! throws if the activity was started without extras, and
    // getLong gives 0 when KEY_ID is absent.
    private val id: Long by lazy { intent.extras!!.getLong(KEY_ID) }
    override var isDark = false

    private var helper: StatusManager? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_release)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Empty and error states both use an EmptyView instance, so a failed request looks the
        // same as an empty one.
        helper = StatusManager.Builder(this)
            .setContentView(scroll_view)
            .setEmptyView(EmptyView(this))
            .setErrorView(EmptyView(this))
            .build()
        helper?.init(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the record is fetched again after coming back
        // from the photo viewer.
        getReleaseDetail()
    }

    private fun getReleaseDetail() {
        helper?.showLoading()
        HttpUtils.getReleaseDetail(RequestWithId(id)) {
            if (it != null) {
                // Must be assigned before updateUI, which reads the lateinit data and would throw
                // if it were unset.
                data = it
                updateUI()
                helper?.showContent()
            } else
                helper?.showError()
        }
    }

    private fun updateUI() {
        // The weight is shown with a unit suffix appended.
        tv_weight.text = "${data.goodsWeight}吨"
        tv_time.text = data.releaseDate
        tv_person.text = data.consignee
        tv_phone.text = data.consigneePhone
        tv_car.text = data.truckNumber
        tv_remark.text = data.remark
        val list = ArrayList<String>()
        // Pictures arrive as one comma-separated string, for example "a.jpg,b.jpg" gives two
        // entries; an empty string is skipped so that no blank entry is added.
        data.picture?.let { picture ->
            if (picture.isNotEmpty()) {
                for (i in picture.split(",")) {
                    list.add(i)
                }
            }
        }
        // Three columns; the layout manager and adapter are replaced on each reload.
        lit_pic.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        lit_pic.adapter = PicAdapter(this, list).also {
            it.onItemClickListener = object : OnItemClickListener {
                override fun onItemClick(position: Int) {
                    val bundle = Bundle()
                    bundle.putInt("key_POSITION", position)
                    // The whole list goes with the tapped position, so the viewer can page through
                    // every picture.
                    bundle.putStringArrayList("key_data", list)
                    ActivityUtils.startActivity(bundle, PhotoViewActivity::class.java)
                }
            }
        }
    }

    companion object {
        const val KEY_ID = "key_id"
    }

    private lateinit var data: ReleaseInfo
}
