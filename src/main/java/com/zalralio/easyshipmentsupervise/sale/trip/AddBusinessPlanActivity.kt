/*
 * Lets the user draft a sales visit plan and either save the draft locally or submit it to the
 * server. At start it loads the current user's stored drafts from HistoryDatabase, fills the form
 * from the first one, and fetches the area list that feeds a three-level province/city/area
 * picker. Pickers, radio groups and the customer selector write straight into `request`, while the
 * three text fields are copied into it only when saving or submitting. Saving updates the loaded
 * draft or inserts a new one. A successful submit deletes the user's drafts and posts a refresh
 * event.
 */
package com.zalralio.easyshipmentsupervise.sale.trip

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.model.AddSalePlanRequest
import com.zalralio.easyshipmentsupervise.model.Area
import com.zalralio.easyshipmentsupervise.model.Province
import com.zalralio.easyshipmentsupervise.sale.db.HistoryDatabase
import com.zalralio.easyshipmentsupervise.sale.event.SalePlanRefreshEvent
import com.zalralio.easyshipmentsupervise.util.NameUtil
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast
import com.zalralio.ychbase.manager.CacheManager
import kotlinx.android.synthetic.main.activity_add_business_plan.*
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AddBusinessPlanActivity : BaseActivity() {

    /**
     * Built by initTimePicker through initView in onCreate, so it exists before the tv_data click
     * can call show().
     */
    private lateinit var timePicker: TimePickerView
    /**
     * Produces a four-digit year, two-digit month and two-digit day joined by hyphens, which
     * becomes request.planDate.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    /**
     * Drafts read for this user at start; save-and-exit updates when this is non-empty and inserts
     * otherwise.
     */
    var list: List<AddSalePlanRequest>? = null
    /**
     * The one object the form edits; listeners read this property at call time, so after initData
     * swaps in a stored draft they write into that draft.
     */
    var request: AddSalePlanRequest = AddSalePlanRequest()
    //省市区
    val provinceItems: MutableList<Area> = ArrayList()
    /**
     * Parallel to provinceItems: cityItems[i] holds the cities of province i and areaItems[i][j]
     * the areas of city j in province i, the indexing the picker callback depends on.
     */
    val cityItems: MutableList<MutableList<Area>> = ArrayList()
    val areaItems: MutableList<MutableList<MutableList<Area>>> = ArrayList()
    override var isDark: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_business_plan)
        // Listeners are wired before initData, so its rg_type/rg_customer check calls fire them
        // and set request.type and request.custType.
        initView()
        initListener()
        initData()
    }

    private fun initData() {
        // The user id is the key for reading, saving and deleting drafts.
        request.userId = CacheManager.getUserId().toString()
        launch({
            list = HistoryDatabase.getDatabase(this@AddBusinessPlanActivity).addSalePlanDao().getAll(request.userId!!)
            if (list != null) {
                if (list!!.isNotEmpty()) {
                    // Only the first stored draft is used; any others are ignored.
                    request = list!![0]
                    LogUtils.d("request:${Gson().toJson(request)}")
                    runOnUiThread {
                        redrawUi()
                    }
                } else {
                    // With no draft, the default buttons are checked, and through the listeners
                    // this gives custType the value that the ll_customer click unwraps with !!.
                    runOnUiThread {
                        rg_type.check(R.id.rb_type_1)
                        rg_customer.check(R.id.rb_customer_1)
                    }
                }
            } else {
                runOnUiThread {
                    rg_type.check(R.id.rb_type_1)
                    rg_customer.check(R.id.rb_customer_1)
                }
            }
        },{
            LogUtils.d(it.message.toString())
        })
        // Runs alongside the draft load; until it fills provinceItems, taps on tv_province are
        // ignored.
        HttpUtils.getBaseAreaList {
            if (it != null) {
                initAddressPicker(it)
            }
        }
    }

    /**
     * Copies only non-null draft fields onto the form; a type or custType other than 1 or 2 leaves
     * that radio group as it is.
     */
    fun redrawUi() {
        request.planDate?.let {
            tv_data.text = it
        }
        request.custName?.let {
            tv_custName.text = it
        }
        // The address label is set only when a province is present; city and area are passed
        // through even if null.
        if (request.province != null) {
            tv_province.text = NameUtil.formatAddress(request.province, request.city, request.area)
        }
        request.contactTitle?.let {
            et_contact_job.setText(it)
        }
        request.address?.let {
            et_address.setText(it)
        }
        request.contactName?.let {
            et_contact.setText(it)
        }
        when (request.type) {
            1 -> {
                rg_type.check(R.id.rb_type_1)
            }
            2 -> {
                rg_type.check(R.id.rb_type_2)
            }
        }
        when (request.custType) {
            1 -> {
                rg_customer.check(R.id.rb_customer_1)
            }
            2 -> {
                rg_customer.check(R.id.rb_customer_2)
            }
        }
    }

    private fun initListener() {
        RxBus.clicks(iv_back) {
            finish()
        }
        // Save-and-exit skips postPlan's validation, so incomplete drafts can be stored.
        RxBus.clicks(tv_end) {
            KeyboardUtils.hideSoftInput(this)
            AlertDialog.Builder(this)
                    .setTitle("是否保存并退出添加？")
                    .setPositiveButton("确定") { dialog, which ->
                        request.contactTitle = et_contact_job.text.toString()
                        request.contactName = et_contact.text.toString()
                        request.address = et_address.text.toString()
                        launch({
                            // Chooses update when a draft was loaded at start and insert when none
                            // was, so reopening and saving again updates the loaded draft.
                            if (list != null) {
                                if (list!!.isNotEmpty()) {
                                    HistoryDatabase.getDatabase(this@AddBusinessPlanActivity).addSalePlanDao().update(request)
                                } else {
                                    HistoryDatabase.getDatabase(this@AddBusinessPlanActivity).addSalePlanDao().insert(request)
                                }
                            } else {
                                HistoryDatabase.getDatabase(this@AddBusinessPlanActivity).addSalePlanDao().insert(request)
                            }
                            // The activity closes only after the write; on an error the handler
                            // below just logs and the screen stays open.
                            finish()
                        },{
                            LogUtils.d("暂存：${it.message}")
                        })
                    }
                    .setNegativeButton("取消") { dialog, which ->
                    }
                    .create().show()
        }
        RxBus.clicks(tv_data) {
            KeyboardUtils.hideSoftInput(this)
            timePicker.show()
        }
        RxBus.clicks(tv_post) {
            postPlan()
        }

        RxBus.clicks(ll_customer) {
            val bundle = Bundle()
            // Passes the current customer type to the selector. SELECT_CUSTOMER must match the code
            // checked in onActivityResult.
            bundle.putInt("key_type", request.custType!!)
            ActivityUtils.startActivityForResult(bundle, this, SelectCustomerActivity::class.java, SelectCustomerActivity.SELECT_CUSTOMER)
        }
        RxBus.clicks(tv_province) {
            // Nothing happens until the area list has arrived.
            if (provinceItems.isEmpty()) return@clicks
            KeyboardUtils.hideSoftInput(this)
            // options1, options2 and options3 index province, city and area in the parallel lists;
            // the names (.area), not the codes, are stored in request.
            val pvOption = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
                val province = provinceItems[options1].area
                val city = cityItems[options1][options2].area
                val area = areaItems[options1][options2][options3].area
                request.province = province
                request.city = city
                request.area = area
                tv_province.text = NameUtil.formatAddress(province, city, area)
            })
                    .setTitleText("请选择地区")
                    .setTitleColor(resources.getColor(R.color.colorTextBlack))
                    .setCancelColor(resources.getColor(R.color.color_9BA0A7))
                    .setSubmitColor(resources.getColor(R.color.colorLoginButton))
                    .setDividerColor(resources.getColor(R.color.color_E6E6E6))
                    .setTextColorCenter(Color.BLACK)//设置选中项文字颜色
                    .setContentTextSize(20).build<Area>()
            pvOption.setPicker(provinceItems, cityItems, areaItems)
            pvOption.show()
        }
        // Maps the two type buttons to 1 and 2; any other checked id leaves request.type
        // unchanged.
        rg_type.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_type_1 -> {
                    request.type = 1
                }
                R.id.rb_type_2 -> {
                    request.type = 2
                }
            }
        }
        rg_customer.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_customer_1 -> {
                    request.custType = 1
                }
                R.id.rb_customer_2 -> {
                    request.custType = 2
                }
            }
        }
    }

    /**
     * Validates the displayed text rather than the request fields, in a fixed order, so only the
     * first empty field's toast is shown; the address is optional.
     */
    private fun postPlan() {
        if (tv_data.text.isNullOrEmpty()) {
            toast("拜访日期不可为空")
            return
        }
        if (tv_custName.text.isNullOrEmpty()) {
            toast("客户名称不可为空")
            return
        }
        if (tv_province.text.isNullOrEmpty()) {
            toast("所在省市不可为空")
            return
        }
        if (et_contact.text.isNullOrEmpty()) {
            toast("联系人不可为空")
            return
        }
        if (et_contact_job.text.isNullOrEmpty()) {
            toast("联系人职务不可为空")
            return
        }
        request.contactTitle = et_contact_job.text.toString()
        request.contactName = et_contact.text.toString()
        request.address = et_address.text.toString()
        // The loading state is cleared in the callback whether or not the post succeeded; on
        // failure the form stays filled for another try.
        isLoading(true)
        HttpUtils.addSalePlan(request) {
            isLoading(false)
            if (it) {
                launch({
                    // Clears this user's drafts so the next visit to this screen starts empty; the
                    // error handler is left out.
                    HistoryDatabase.getDatabase(this@AddBusinessPlanActivity).addSalePlanDao().deleteAll(request.userId!!)
                })
                // Notifies listeners that the plan list should refresh, before leaving for the
                // success screen.
                EventBus.getDefault().post(SalePlanRefreshEvent(1))
                ActivityUtils.startActivity(AddSuccessActivity::class.java)
                finish()
            }
        }
    }

    private fun initView() {
        initTimePicker()
    }

    /**
     * Turns the province tree into the three parallel picker lists; cities are copied as new Area
     * objects with only code, area and point, while areas are added as received.
     */
    private fun initAddressPicker(data: List<Province>) {
        for (p in data) {
            val cityList: MutableList<Area> = ArrayList()
            val areaLists: MutableList<MutableList<Area>> = ArrayList()
            for (c in p.childList) {
                cityList.add(Area(c.code, c.area, c.point))
                val areaList: MutableList<Area> = ArrayList()
                for (a in c.childList) {
                    areaList.add(a)
                }
                areaLists.add(areaList)
            }
            provinceItems.add(Area(p.code, p.area, p.point))
            cityItems.add(cityList)
            areaItems.add(areaLists)
        }
    }

    private fun initTimePicker() {
        // The flag array shows year, month and day and hides hour, minute and second.
        val builder = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            tv_data.text = sdf.format(date)
            // planDate is read back from the label, so it always matches the displayed formatted
            // string.
            request.planDate = tv_data.text.toString()
        }).setType(booleanArrayOf(true, true, true, false, false, false))
                .setTitleText("请选择时间")
                .setTitleColor(resources.getColor(R.color.colorTextBlack))
                .setCancelColor(resources.getColor(R.color.color_9BA0A7))
                .setSubmitColor(resources.getColor(R.color.colorLoginButton))
        // The range runs from one year before today to three years after; the MONTH and
        // DAY_OF_MONTH sets reassign the current values and do not change them.
        val startDate = Calendar.getInstance()
        startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) - 1)
        startDate.set(Calendar.MONTH, startDate.get(Calendar.MONTH))
        startDate.set(Calendar.DAY_OF_MONTH, startDate.get(Calendar.DAY_OF_MONTH))
        val endDate = Calendar.getInstance()
        endDate.set(Calendar.YEAR, endDate.get(Calendar.YEAR) + 3)
        endDate.set(Calendar.MONTH, endDate.get(Calendar.MONTH))
        endDate.set(Calendar.DAY_OF_MONTH, endDate.get(Calendar.DAY_OF_MONTH))
        timePicker = builder.setRangDate(startDate, endDate)
                .setDate(Calendar.getInstance(Locale.CHINA))
                .setItemVisibleCount(3)
                .setLabel("", "", "", "", "", "").build()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled selection leaves the current customer unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // SELECT_CUSTOMER: result of SelectCustomerActivity
        if (requestCode == SelectCustomerActivity.SELECT_CUSTOMER) {
            // The selector's "code" extra is stored as the unified credit code; if data is null,
            // both fields and the label are set to null.
            val unifiedCreditCode = data?.extras?.getString("code")
            val custName = data?.extras?.getString("name")
            request.custName = custName
            request.unifiedCreditCode = unifiedCreditCode
            tv_custName.text = custName
        }
    }
}
