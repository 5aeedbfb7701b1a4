/*
 * Lets the user edit a sale-plan list filter (date range, department, seller and region) and
 * returns it to the caller. The filter arrives as a serializable SalePlanListRequest in the
 * launching intent. onCreate fills the views from the request and wires the click handlers, then
 * fetches the area tree over HTTP and flattens it into three parallel lists for the region picker.
 * Department and seller come back through onActivityResult and, like the region, are written into
 * the request as soon as they are picked. Dates are written only when the confirm button is
 * pressed, which returns the same request object with RESULT_OK.
 */
package com.zalralio.easyshipmentsupervise.sale.trip

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.Gson
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.model.Area
import com.zalralio.easyshipmentsupervise.model.Province
import com.zalralio.easyshipmentsupervise.model.SalePlanListRequest
import com.zalralio.easyshipmentsupervise.util.NameUtil
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.activity_filter_business.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class FilterBusinessActivity : BaseActivity() {

    companion object {

        const val KEY_DATA = "key_data"

        /**
         * Used as the request code when starting SelectSellerActivity, and matched again in
         * onActivityResult to tell a seller result from a department result.
         */
        const val RESULT_CODE = 0x222
    }

    /**
     * The same pattern formats picker dates into the text views and parses them back in the
     * confirm check, so both directions agree on yyyy-MM-dd.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    /**
     * Precondition: the launching intent must carry extras holding KEY_DATA, or the first access
     * throws. This one instance is mutated in place by every handler and is sent back on confirm.
     */
    internal val data: SalePlanListRequest by lazy {
        intent.extras!!.getSerializable(KEY_DATA) as SalePlanListRequest
    }

    private lateinit var timePicker: TimePickerView

    /**
     * The three lists are parallel: cityItems[i] holds the cities of provinceItems[i], and
     * areaItems[i][j] holds the districts of cityItems[i][j].
     */
    val provinceItems: MutableList<Area> = mutableListOf()

    val cityItems: MutableList<MutableList<Area>> = mutableListOf()

    val areaItems: MutableList<MutableList<MutableList<Area>>> = mutableListOf()

    override var isDark: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_business)

        initView()
        initListener()

        // Runs last and fills the lists asynchronously; the region click does nothing until they
        // are filled.
        initData()

    }

    private fun initData() {
        HttpUtils.getBaseAreaList {
            it?.let { list -> initAddressPicker(list) }
        }
    }

    private fun initListener() {
        RxBus.clicks(iv_back) {
            finish()
        }

        RxBus.clicks(tv_start) {
            initTimePicker(true)
        }

        RxBus.clicks(tv_end) {
            initTimePicker(false)
        }

        RxBus.clicks(ll_depart) {
            // Request code DepartmentActivity.SELECT_DEPART is matched in onActivityResult for the
            // department pick.
            ActivityUtils.startActivityForResult(this, DepartmentActivity::class.java, DepartmentActivity.SELECT_DEPART)
        }

        RxBus.clicks(ll_seller) {
            ActivityUtils.startActivityForResult(Bundle().apply {
                // key_id is only added when a department has already been chosen; otherwise the
                // seller screen gets an empty bundle.
                data.deptId?.let { putLong("key_id", it) }
            }, this, SelectSellerActivity::class.java, RESULT_CODE)
        }

        RxBus.clicks(tv_clear) {
            data?.let {
                tv_start.text = ""
                tv_end.text = ""
                tv_depart.text = ""
                tv_seller.text = ""
                tv_province.text = ""

                // Clearing only resets the request and views; nothing is returned until confirm is
                // pressed.
                it.beginTime = null
                it.endTime = null
                it.deptName = null
                it.saleName = null
                it.deptId = null
                it.saleId = null
                it.province = null
                it.city = null
                it.area = null
            }
        }

        RxBus.clicks(tv_sure) {
            // Both dates must be filled for the range to be kept; if only one is set, both request
            // fields become null.
            if (tv_start.text.toString().isNotEmpty() && tv_end.text.toString().isNotEmpty()) {
                // The span is end minus start in whole days, so a start one day after the end
                // gives -1. That shows the toast and keeps the screen open without touching the
                // request.
                if (TimeUtils.getTimeSpan(tv_end.text.toString(), tv_start.text.toString(), sdf, TimeConstants.DAY) < 0) {
                    toast("开始时间不能大于结束时间")
                    return@clicks
                }
                data.beginTime = tv_start.text.toString()
                data.endTime = tv_end.text.toString()
            } else {
                data.beginTime = null
                data.endTime = null
            }
            LogUtils.d("KEY_DATA:${Gson().toJson(data)}")
            // The result reuses this activity's own intent, with the KEY_DATA extra overwritten by
            // the edited request.
            setResult(Activity.RESULT_OK, this.intent.putExtras(Bundle().apply {
                putSerializable(KEY_DATA, data)
            }))
            finish()
        }

        RxBus.clicks(tv_province) {
            // Guards against opening the picker before the area request has finished or when it
            // returned null.
            if (provinceItems.isNullOrEmpty()) return@clicks
            KeyboardUtils.hideSoftInput(this)
            val pvCustomOptions: OptionsPickerView<Area> =
                OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                    //返回的分别是三个级别的选中位置
                    val province: String = provinceItems[options1].area
                    // The three positions index straight into the parallel lists handed to
                    // setPicker, so they stay in range as long as those lists are aligned.
                    val city: String = cityItems[options1][option2].area
                    val area: String = areaItems[options1][option2][options3].area
                    data.province = province
                    data.city = city
                    data.area = area
                    tv_province.text = NameUtil.formatAddress(province,city,area)
                }).run {
                    setTitleText("请选择地区")
                        .setTitleColor(resources.getColor(R.color.colorTextBlack))
                        .setCancelColor(resources.getColor(R.color.color_9BA0A7))
                        .setSubmitColor(resources.getColor(R.color.colorLoginButton))
                        .setDividerColor(resources.getColor(R.color.color_E6E6E6))
                        .setTextColorCenter(Color.BLACK)
                        .setContentTextSize(20)
                        .build<Area>()
                }
            pvCustomOptions?.let { it ->
                it.setPicker(provinceItems, cityItems, areaItems)
                it.show()
            }
        }
    }

    private fun initView() {
        data?.let {
            tv_start.text = it.beginTime
            tv_end.text = it.endTime
            tv_depart.text = it.deptName
            tv_seller.text = it.saleName
            if (it.province != null)
                tv_province.text = NameUtil.formatAddress(it.province,it.city,it.area)
        }
    }

    /**
     * A new picker is built on each tap. Its range runs from one year before today to three years
     * after; the month and day assignments keep today's values.
     */
    private fun initTimePicker(isStart: Boolean) {
        val startDate = Calendar.getInstance()
        startDate[Calendar.YEAR] = startDate.get(Calendar.YEAR) - 1
        startDate[Calendar.MONTH] = startDate.get(Calendar.MONTH)
        startDate[Calendar.DAY_OF_MONTH] = startDate.get(Calendar.DAY_OF_MONTH)
        //结束时间
        val endDate = Calendar.getInstance()
        endDate[Calendar.YEAR] = endDate.get(Calendar.YEAR) + 3
        endDate[Calendar.MONTH] = endDate.get(Calendar.MONTH)
        endDate[Calendar.DAY_OF_MONTH] = endDate.get(Calendar.DAY_OF_MONTH)

        val pvTime: TimePickerView = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            if (isStart) {
                tv_start.text = sdf.format(date)
            } else {
                tv_end.text = sdf.format(date)
            }
        })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setTitleText("请选择时间")
            .setTitleColor(resources.getColor(R.color.colorTextBlack))
            .setCancelColor(resources.getColor(R.color.color_9BA0A7))
            .setSubmitColor(resources.getColor(R.color.colorLoginButton))
            .setRangDate(startDate, endDate)
            .setDate(Calendar.getInstance(Locale.CHINA))
            .setItemVisibleCount(3)
            .setLabel("", "", "", "", "", "")
            .build()
        timePicker = pvTime
        pvTime.show()
    }

    /**
     * Appends one province, its city list and its district lists in the same iteration, which
     * keeps index i aligned across all three lists. Cities are copied into new Area objects, while
     * district entries are added as they are.
     */
    private fun initAddressPicker(data: List<Province>) {
        for (province in data) {
            val cityList: MutableList<Area> = mutableListOf()
            val areaLists: MutableList<MutableList<Area>> = mutableListOf()
            for (city in province.childList) {
                cityList.add(Area(city.code, city.area, city.point))

                val areaList = mutableListOf<Area>()
                for (area in city.childList) {
                    areaList.add(area)
                }

                areaLists.add(areaList)
            }
            provinceItems.add(Area(province.code, province.area, province.point))
            cityItems.add(cityList)
            areaItems.add(areaLists)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick leaves the request and the views unchanged.
        if (resultCode != Activity.RESULT_OK) return
        var id: Long? = null
        var name: String? = null
        when (requestCode) {
            DepartmentActivity.SELECT_DEPART -> {
                // Bundle.getLong yields 0 when extras exist but lack "id"; id is null only when
                // the intent or its extras are null.
                id = data?.extras?.getLong("id")
                name = data?.extras?.getString("name")
                this.data.deptId = id
                this.data.deptName = name
                tv_depart.text = name
            }

            RESULT_CODE -> {
                id = data?.extras?.getLong("id")
                name = data?.extras?.getString("name")
                this.data.saleId = id
                this.data.saleName = name
                tv_seller.text = name
            }
        }
    }
}
