/*
 * Lets the user edit an existing sale plan and submit the changes. The plan arrives in the
 * launching intent, and its fields are copied into a separate request object and shown in the
 * form. Pickers, radio groups, the customer chooser and the text fields then overwrite parts of
 * that request. The province picker reads three parallel lists that are filled when the area list
 * request answers. On submit, the form is checked, the typed text is copied into the request, and
 * the edit is sent; success posts a refresh event and opens a success screen.
 */
package com.zalralio.easyshipmentsupervise.sale.trip

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.model.AddSalePlanRequest
import com.zalralio.easyshipmentsupervise.model.Area
import com.zalralio.easyshipmentsupervise.model.Province
import com.zalralio.easyshipmentsupervise.model.SalePlanListResponse
import com.zalralio.easyshipmentsupervise.sale.event.SalePlanRefreshEvent
import com.zalralio.easyshipmentsupervise.util.NameUtil
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.activity_edit_business_plan.*
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class EditBusinessPlanActivity : BaseActivity() {
    companion object {
        const val KEY_DATA = "key_data"
    }

    /**
     * Read on first use, and the intent must carry a SalePlanListResponse.SalePlan under KEY_DATA.
     * Only redrawUi reads it, to seed the request and the form.
     */
    private val data by lazy {
        intent.extras!!.getSerializable(KEY_DATA) as SalePlanListResponse.SalePlan
    }

    private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    private lateinit var timePicker: TimePickerView
    /**
     * The single object that is sent on submit. It is changed in place by redrawUi, the picker
     * callbacks, the radio listeners, onActivityResult and postPlan.
     */
    private var request = AddSalePlanRequest()
    /**
     * The three lists line up by index: provinceItems[p] matches cityItems[p] and areaItems[p],
     * and cityItems[p][c] matches areaItems[p][c]. The picker's selected indices are used directly
     * on these lists.
     */
    val provinceItems = mutableListOf<Area>()
    val cityItems = mutableListOf<MutableList<Area>>()
    val areaItems = mutableListOf<MutableList<MutableList<Area>>>()

    override var isDark = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_business_plan)
        // initView must run before initListener, because the tv_data click handler shows the
        // lateinit timePicker that initTimePicker assigns.
        initView()
        initListener()
        initData()
    }

    private fun initView() {
        initTimePicker()
    }

    private fun initData() {
        // The area list loads asynchronously, so the province lists stay empty until the callback
        // fills them. A null result leaves them empty.
        HttpUtils.getBaseAreaList {
            it?.let { list ->
                initAddressPicker(list)
            }
        }
        // This runs after initListener, so the check calls below also fire the radio group
        // listeners. Those listeners write the same type values into the request.
        redrawUi()
    }

    private fun redrawUi() {
        request.id = data.id
        // Only non-null plan fields are copied, and a null field leaves both the view and the
        // matching request field unset.
        data.planDate?.let {
            tv_data.text = it
            request.planDate = it
        }
        data.custName?.let {
            tv_custName.text = it
            request.custName = it
            request.unifiedCreditCode = data.unifiedCreditCode
        }
        data.province?.let {
            tv_province.text = NameUtil.formatAddress(data.province, data.city, data.area)
            request.province = it
            request.city = data.city
            request.area = data.area
        }
        data.contactTitle?.let {
            et_contact_job.setText(it)
            request.contactTitle = it
        }
        data.address?.let {
            et_address.setText(it)
            request.address = it
        }
        data.contactName?.let {
            et_contact.setText(it)
            request.contactName = it
        }
        // Only 1 and 2 have buttons. Any other value checks nothing, but request.type still
        // receives it on the next line.
        when (data.type) {
            1 -> {
                rg_type.check(R.id.rb_type_1)
            }

            2 -> {
                rg_type.check(R.id.rb_type_2)
            }
        }
        request.type = data.type

        when (data.custType) {
            1 -> rg_customer.check(R.id.rb_customer_1)
            2 -> rg_customer.check(R.id.rb_customer_2)
        }
        request.custType = data.custType
    }

    private fun initListener() {
        RxBus.clicks(iv_back) {
            finish()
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
            // Needs request.custType to be non-null before the chooser opens. The value is
            // normally set by redrawUi from the plan or by a customer radio button.
            bundle.putInt("key_type", request.custType!!)
            ActivityUtils.startActivityForResult(
                bundle,
                this,
                SelectCustomerActivity::class.java,
                SelectCustomerActivity.SELECT_CUSTOMER
            )
        }
        RxBus.clicks(tv_province) {
            // Does nothing while the area list has not loaded, since the picker would have no
            // rows.
            if (provinceItems.isEmpty()) return@clicks
            KeyboardUtils.hideSoftInput(this)
            val pvOptions: OptionsPickerView<Area>? =
                OptionsPickerBuilder(this, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(
                        options1: Int,
                        options2: Int,
                        options3: Int,
                        v: View?
                    ) {
                        //返回的分别是三个级别的选中位置
                        val province = provinceItems[options1].area
                        // The indices come from the picker over the same three lists. For example,
                        // options (2, 0, 1) reads cityItems[2][0] and areaItems[2][0][1].
                        val city = cityItems[options1][options2].area
                        val area = areaItems[options1][options2][options3].area
                        request.province = province
                        request.city = city
                        request.area = area
                        tv_province.text = NameUtil.formatAddress(province, city, area)
                    }
                }).setTitleText("请选择地区")
                    .setTitleColor(resources.getColor(R.color.colorTextBlack))
                    .setCancelColor(resources.getColor(R.color.color_9BA0A7))
                    .setSubmitColor(resources.getColor(R.color.colorLoginButton))
                    .setDividerColor(resources.getColor(R.color.color_E6E6E6))
                    .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                    .setContentTextSize(20) // 设置选择器滚轮文字字体大小
                    .build()
            pvOptions?.setPicker(provinceItems, cityItems, areaItems)
            pvOptions?.show()
        }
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
     * The checks use the displayed text, not the request, and run in order. Only the first empty
     * field shows a toast. The address field is not checked and may be sent empty.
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
        // The edit texts have no change listeners, so their current text is copied into the
        // request only here, just before sending.
        request.contactTitle = et_contact_job.text.toString()
        request.contactName = et_contact.text.toString()
        request.address = et_address.text.toString()
        // The loading state is cleared in the callback whatever the result. On failure the screen
        // stays open with its current input.
        isLoading(true)
        HttpUtils.editSalePlan(this.request) {
            isLoading(false)
            if (it) {
                // The 1 passed to the refresh event is a fixed value here.
                EventBus.getDefault().post(SalePlanRefreshEvent(1))
                ActivityUtils.startActivity(EditSuccessActivity::class.java)
                finish()
            }
        }
    }

    private fun initAddressPicker(list: List<Province>) {
        // For each province, one Area is added to provinceItems, its city Areas are added to
        // cityList, and each city's child areas go into their own list in areaLists. The child
        // areas are added to the list as they are, while provinces and cities are rebuilt from
        // code, area and point.
        for (pro in list) {
            val cityList = mutableListOf<Area>()
            val areaLists = mutableListOf<MutableList<Area>>()
            pro.childList.forEach {
                cityList.add(Area(it.code, it.area, it.point))
                val areaList = mutableListOf<Area>()
                it.childList.forEach { area ->
                    areaList.add(area)
                }
                areaLists.add(areaList)
            }
            provinceItems.add(Area(pro.code, pro.area, pro.point))
            cityItems.add(cityList)
            areaItems.add(areaLists)
        }
    }

    private fun initTimePicker() {
        // Only year, month and day wheels are shown. The chosen date is formatted with sdf as
        // yyyy-MM-dd and stored both on screen and in request.planDate.
        val pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            tv_data.text = sdf.format(date)
            request.planDate = tv_data.text.toString()
        })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setTitleText("请选择时间")
            .setTitleColor(resources.getColor(R.color.colorTextBlack))
            .setCancelColor(resources.getColor(R.color.color_9BA0A7))
            .setSubmitColor(resources.getColor(R.color.colorLoginButton))
        //控制时间范围(如果不设置范围，则使用默认时间1900-2100年)
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        val startData: Calendar = Calendar.getInstance()
        // The range runs from one year before today to three years after today. For example, with
        // the current year written as Y, the years Y-1 to Y+3 can be picked. Setting MONTH and
        // DATE to their own current values leaves them unchanged.
        startData.set(Calendar.YEAR, startData.get(Calendar.YEAR) - 1)
        startData.set(Calendar.MONTH, startData.get(Calendar.MONTH))
        startData.set(Calendar.DATE, startData.get(Calendar.DATE))
        val endData: Calendar = Calendar.getInstance()
        endData.set(Calendar.YEAR, endData.get(Calendar.YEAR) + 3)
        endData.set(Calendar.MONTH, endData.get(Calendar.MONTH))
        endData.set(Calendar.DATE, endData.get(Calendar.DATE))

        timePicker = pvTime
            .setRangDate(startData, endData)
            .setDate(Calendar.getInstance(Locale.CHINA))
            .setItemVisibleCount(3)
            .setLabel("", "", "", "", "", "").build()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed customer choice leaves the current customer as it was.
        if (resultCode != RESULT_OK) return
        // SELECT_CUSTOMER must match the request code used when opening SelectCustomerActivity;
        // the returned name and code replace both the request fields and the shown name.
        if (requestCode == SelectCustomerActivity.SELECT_CUSTOMER) {
            // Either extra may be missing, and then null is written into the request and the shown
            // name.
            val custName = data?.extras?.getString("name")
            val code = data?.extras?.getString("code")
            request.custName = custName
            request.unifiedCreditCode = code
            tv_custName.text = custName
        }
    }
}
