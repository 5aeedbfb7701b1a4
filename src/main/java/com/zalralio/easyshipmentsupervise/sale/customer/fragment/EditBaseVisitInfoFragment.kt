/*
 * Runs the first page of editing a visit record. It collects the visit date, duration, contact
 * name and title, visit method, two yes/no answers and, when needed, a platform name into the host
 * activity's shared request. The pickers write each choice into host.request as soon as it is
 * made, but the three text fields are copied only by buildData, after Next passes validation; then
 * host.changePage(1) moves on. redrawUi works the other way, filling the views from the request.
 * Pickers are built in onActivityCreated, once the layout views exist.
 */
package com.zalralio.easyshipmentsupervise.sale.customer.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.KeyboardUtils
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseFragment
import com.zalralio.easyshipmentsupervise.model.FilterType
import com.zalralio.easyshipmentsupervise.sale.customer.EditVisitInfoActivity
import com.zalralio.easyshipmentsupervise.util.NameUtil
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.fragment_base_visit_info.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class EditBaseVisitInfoFragment : BaseFragment() {
    /**
     * Set in onAttach with an unchecked cast, so attaching this fragment to any other activity
     * throws ClassCastException.
     */
    private lateinit var host: EditVisitInfoActivity
    /**
     * Formats the date picker's result as year-month-day; that same text is both shown and stored
     * in visitDate.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    private lateinit var timePicker: TimePickerView
    private lateinit var visitHourPicker:OptionsPickerView<FilterType>
    private lateinit var visitTypePicker:OptionsPickerView<FilterType>
    /**
     * Rebuilt on every showPickerOther call, because its listener captures which of the two yes/no
     * rows was tapped.
     */
    private lateinit var visitOtherPicker:OptionsPickerView<FilterType>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_base_visit_info, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Takes the activity rather than the context parameter; both refer to the hosting activity
        // here.
        host = activity as EditVisitInfoActivity
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Builds the lateinit pickers before wiring the clicks whose handlers call show() on them.
        initView()
        initListener()
    }

    private fun initView() {
        initPicker()
    }

    private fun initListener() {
        // Checks fields in screen order and stops at the first gap with a toast. Picker fields are
        // checked on host.request because they are stored on selection; text fields are checked on
        // the EditTexts because they reach the request only through buildData.
        RxBus.clicks(tv_next) {
            if (host.request.visitDate == null) {
                toast("拜访日期不可为空")
                return@clicks
            }
            if (host.request.visitHour == null) {
                toast("拜访时长不可为空")
                return@clicks
            }
            if (et_visit_name.text.toString().isEmpty()) {
                toast("拜访对象不可为空")
                return@clicks
            }
            if (et_visit_job.text.toString().isEmpty()) {
                toast("拜访对象职务不可为空")
                return@clicks
            }
            if (host.request.visitType == null) {
                toast("拜访方式不可为空")
                return@clicks
            }
            if (host.request.isActivities == null) {
                toast("是否有商务互动不可为空")
                return@clicks
            }
            if (host.request.isOtherPlatform == null) {
                toast("是否有合作平台不可为空")
                return@clicks
            }
            // The platform name is required only while its row is visible, which happens when
            // isOtherPlatform is 1.
            if (ll_platform_name.visibility == View.VISIBLE) {
                if (et_platformName.text.toString().isEmpty()) {
                    toast("合作平台名称不可为空")
                    return@clicks
                }
            }
            // Copying the text fields must happen before changePage so the next page sees the
            // entered name, title and platform.
            buildData()
            host.changePage(1)
        }
        RxBus.clicks(ll_data) {
            KeyboardUtils.hideSoftInput(requireActivity())
            timePicker.show()
        }
        RxBus.clicks(ll_hour) {
            KeyboardUtils.hideSoftInput(requireActivity())
            visitHourPicker.show()
        }
        RxBus.clicks(ll_visit_type) {
            KeyboardUtils.hideSoftInput(requireActivity())
            visitTypePicker.show()
        }
        RxBus.clicks(ll_activities){
            KeyboardUtils.hideSoftInput(requireActivity())
            showPickerOther(false)
        }
        RxBus.clicks(ll_other_platform){
            KeyboardUtils.hideSoftInput(requireActivity())
            showPickerOther(true)
        }
    }

    /**
     * Copies the platform name whether or not its row is visible, so a hidden row can still leave
     * an empty or earlier name in the request.
     */
    fun buildData() {
        host.request.visitStaffName = et_visit_name.text.toString()
        host.request.visitStaffTitle = et_visit_job.text.toString()
        host.request.platformName = et_platformName.text.toString()
    }

    /**
     * Only non-null request fields overwrite the views; a null field leaves the view as it is,
     * including the platform row's visibility.
     */
    fun redrawUi() {
        host.request.visitStaffName?.let {
            et_visit_name.setText(it)
        }
        host.request.visitStaffTitle?.let {
            et_visit_job.setText(it)
        }
        host.request.platformName?.let {
            et_platformName.setText(it)
        }
        host.request.visitDate?.let {
            tv_data.text = it
        }
        host.request.visitHour?.let {
            tv_hour.text = it
        }
        host.request.visitType?.let {
            tv_visit_type.text = NameUtil.formatVisitType(it)
        }
        host.request.isActivities?.let {
            tv_activities.text = NameUtil.formatYesOrNo(it)
        }
        host.request.isOtherPlatform?.let {
            tv_other_platform.text = NameUtil.formatYesOrNo(it)
            // Mirrors the picker rule: status 1 shows the platform name row, any other status
            // hides it.
            ll_platform_name.visibility = if(it == 1) View.VISIBLE else View.GONE
        }
    }

    private fun initPicker(){
        //时间选择器
        timePicker = TimePickerBuilder(requireContext(), OnTimeSelectListener { date, v -> //选中事件回调
            tv_data.text = sdf.format(date)
            // Reads the value back from tv_data, so visitDate holds the sdf-formatted text rather
            // than a Date.
            host.request.visitDate = tv_data.text.toString()
        })
            .setType(booleanArrayOf(true, true, true, false, false, false)) // 只显示年月日
            .setTitleText("请选择时间")
            .setTitleColor(resources.getColor(R.color.colorTextBlack))
            .setCancelColor(resources.getColor(R.color.color_9BA0A7))
            .setSubmitColor(resources.getColor(R.color.colorLoginButton))
            .run {
                // The selectable range runs from one year before today to three years after,
                // keeping today's month and day at both ends.
                val startDate = Calendar.getInstance()
                startDate[Calendar.YEAR] -= 1//1年前
                // Reassigns the current value, so month and day are unchanged by these lines.
                startDate[Calendar.MONTH] = startDate[Calendar.MONTH]
                startDate[Calendar.DAY_OF_MONTH] = startDate[Calendar.DAY_OF_MONTH]

                val endDate = Calendar.getInstance()
                endDate[Calendar.YEAR] += 3//3年后
                endDate[Calendar.MONTH] = endDate[Calendar.MONTH]
                endDate[Calendar.DAY_OF_MONTH] = endDate[Calendar.DAY_OF_MONTH]
                // setRangDate returns the builder, so the chain continues with setDate on the
                // result of run.
                setRangDate(startDate, endDate) //设置最大日期和最小日期
            }
            .setDate(Calendar.getInstance(Locale.CHINA))//设置默认时间为当前时间
            .setItemVisibleCount(3)
            .setLabel("","","","","","")
            .build()

        //选择拜访时长
        visitHourPicker = OptionsPickerBuilder(requireActivity(), OnOptionsSelectListener{option1, option2, option3, view ->
            tv_hour.text = if (NameUtil.visitHour[option1].name == "小于0.5") "0.5"
                else NameUtil.visitHour[option1].name
            host.request.visitHour = tv_hour.text.toString()
        })
            .setTitleText("请选择时长")
            .setTitleColor(resources.getColor(R.color.colorTextBlack))
            .setCancelColor(resources.getColor(R.color.color_9BA0A7))
            .setSubmitColor(resources.getColor(R.color.colorLoginButton))
            .run {
                // run yields the built picker; option1 in the listener indexes into this same
                // NameUtil.visitHour list.
                build<FilterType>().apply {
                    setPicker(NameUtil.visitHour)
                }
            }

        //选择拜访方式
        visitTypePicker = OptionsPickerBuilder(requireActivity(), OnOptionsSelectListener{option1, option2, option3, view ->
            tv_visit_type.text = NameUtil.visitType[option1].name
            // Stores the status code rather than the label. redrawUi turns it back into a label
            // with NameUtil.formatVisitType(it).
            host.request.visitType = NameUtil.visitType[option1].status
        })
            .setTitleText("请选择拜访方式")
            .setTitleColor(resources.getColor(R.color.colorTextBlack))
            .setCancelColor(resources.getColor(R.color.color_9BA0A7))
            .setSubmitColor(resources.getColor(R.color.colorLoginButton))
            .run {
                // option1 in the listener indexes NameUtil.visitType, the list loaded here.
                build<FilterType>().apply {
                    setPicker(NameUtil.visitType)
                }
            }
    }

    /**
     * Both yes/no rows share the NameUtil.visitOther options; isOther chooses whether the answer
     * goes to isOtherPlatform or isActivities.
     */
    private fun showPickerOther(isOther:Boolean){
        //选择商务互动/合作平台
        visitOtherPicker = OptionsPickerBuilder(requireActivity(), OnOptionsSelectListener{option1, option2, option3, view ->
            if (isOther){
                tv_other_platform.text = NameUtil.visitOther[option1].name
                host.request.isOtherPlatform = NameUtil.visitOther[option1].status
                // Choosing status 1 reveals the platform name input, which the Next check then
                // requires; any other choice hides it.
                ll_platform_name.visibility = if (host.request.isOtherPlatform == 1) View.VISIBLE else View.GONE
            }else{
                tv_activities.text = NameUtil.visitOther[option1].name
                // Sets only the answer and its label; the platform row is not affected by this
                // question.
                host.request.isActivities = NameUtil.visitOther[option1].status
            }
        })
            .setTitleText("请选择")
            .setTitleColor(resources.getColor(R.color.colorTextBlack))
            .setCancelColor(resources.getColor(R.color.color_9BA0A7))
            .setSubmitColor(resources.getColor(R.color.colorLoginButton))
            .run {
                build<FilterType>().apply {
                    setPicker(NameUtil.visitOther)
                }
            }

        // Shown straight after building, since each tap creates a new picker instead of reusing
        // one.
        visitOtherPicker.show()
    }
}
