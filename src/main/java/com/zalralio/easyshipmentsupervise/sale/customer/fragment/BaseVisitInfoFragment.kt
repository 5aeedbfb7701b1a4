/*
 * Collects the first page of a visit record for the host AddVisitInfoActivity and writes every
 * answer into host.request. Picker selections (date, duration, visit type, the two yes/no
 * questions) are written to host.request as soon as they are chosen. The two or three text fields
 * are copied only by buildData, once the next button passes validation, and then
 * host.changePage(1) moves on. redrawUi does the reverse and refills the views from host.request
 * when the page is shown again. host must be set in onAttach before onActivityCreated builds the
 * pickers and listeners, because all their callbacks read host.request.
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
import com.zalralio.easyshipmentsupervise.sale.customer.AddVisitInfoActivity
import com.zalralio.easyshipmentsupervise.util.NameUtil
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.fragment_base_visit_info.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class BaseVisitInfoFragment : BaseFragment() {

    /**
     * Formats the picked date as year-month-day with no time part, and that string is what
     * visitDate stores.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd",Locale.CHINA)
    private lateinit var timePicker: TimePickerView
    private lateinit var visitHourPicker: OptionsPickerView<FilterType>
    private lateinit var visitTypePicker: OptionsPickerView<FilterType>
    /**
     * Replaced on each showPickerOther call, so it holds only the picker most recently opened.
     */
    private lateinit var visitOtherPicker: OptionsPickerView<FilterType>

    /**
     * Set by casting the activity in onAttach, so attaching to any other activity type throws
     * ClassCastException.
     */
    private lateinit var host: AddVisitInfoActivity

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_base_visit_info, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = activity as AddVisitInfoActivity
    }

    /**
     * The views exist by now, after onCreateView, so the synthetic view references used by
     * initPicker and initListener resolve.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
    }

    private fun initView(){
        initPicker()
    }

    private fun initListener(){
        // Checks run in a fixed order, and the first one that fails shows its toast and stops.
        // Picker answers are tested on host.request. Typed names are tested on the EditTexts,
        // because those reach host.request only through buildData.
        RxBus.clicks(tv_next){
            if(host.request.visitDate == null){
                toast("拜访日期不可为空")
            } else if(host.request.visitHour == null){
                toast("拜访时长不可为空")
            } else if(et_visit_name.text.toString().isEmpty()){
                toast("拜访对象不可为空")
            } else if(et_visit_job.text.toString().isEmpty()){
                toast("拜访对象职务不可为空")
            } else if(host.request.visitType == null){
                toast("拜访方式不可为空")
            } else if(host.request.isActivities == null){
                toast("是否有商务互动不可为空")
            } else if(host.request.isOtherPlatform == null){
                toast("是否有合作平台不可为空")
            } else if(ll_platform_name.visibility == View.VISIBLE){
               if(et_platformName.text.toString().isEmpty()){
                    toast("合作平台名称不可为空")
                } else{
                   //数据校验无误后先将数据存在host中
                   buildData()
                   // buildData must run before changePage so the next page already sees the typed
                   // text in host.request.
                   host.changePage(1)
                }
            } else{
                buildData()
                host.changePage(1)
            }
        }
        RxBus.clicks(ll_data){
            // Hides the soft keyboard so it does not cover the picker about to open; each field
            // click below does the same.
            KeyboardUtils.hideSoftInput(requireActivity())
            timePicker.show()
        }
        RxBus.clicks(ll_hour){
            KeyboardUtils.hideSoftInput(requireActivity())
            visitHourPicker.show()
        }
        RxBus.clicks(ll_visit_type){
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
     * 数据填写完毕，进行保存
     */
    fun buildData(){
        // Copies the text as-is, so an empty or hidden platform-name field stores an empty string,
        // not null.
        host.request.visitStaffName = et_visit_name.text.toString()
        host.request.visitStaffTitle = et_visit_job.text.toString()
        host.request.platformName = et_platformName.text.toString()
    }

    /**
     * 再次进入本界面时，填写数据进行还原
     */
    fun redrawUi(){
        // Each block restores a view only when its request value is non-null, and a null value
        // leaves the view as it is.
        host.request.visitStaffName?.let {
            et_visit_name.setText(host.request.visitStaffName)
        }
        host.request.visitStaffTitle?.let {
            et_visit_job.setText(host.request.visitStaffTitle)
        }
        host.request.platformName?.let {
            et_platformName.setText(host.request.platformName)
        }
        host.request.visitDate?.let {
            tv_data.text = host.request.visitDate
        }
        host.request.visitHour?.let {
            tv_hour.text = host.request.visitHour
        }
        host.request.visitType?.let {
            tv_visit_type.text = NameUtil.formatVisitType(it)
        }
        // Copying hasActivities back into isActivities lets the next-button check pass again
        // without re-picking.
        host.request.hasActivities?.let {
            host.request.isActivities = it
            tv_activities.text = NameUtil.formatYesOrNo(it)
        }
        host.request.hasOtherPlatform?.let {
            host.request.isOtherPlatform = it
            tv_other_platform.text = NameUtil.formatYesOrNo(it)
            // Same visibility rule as the picker: status 1 shows the platform-name row, and any
            // other value hides it.
            ll_platform_name.visibility = if(it == 1) View.VISIBLE else View.GONE
        }
    }

    private fun initPicker(){
        // Only year, month and day columns are shown, per the setType flags; the selection is
        // formatted with sdf and stored as that string.
        timePicker = TimePickerBuilder(requireContext(), OnTimeSelectListener { date, _ ->
            tv_data.text = sdf.format(date)
            host.request.visitDate = tv_data.text.toString()
        })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setTitleText("请选择时间")
            .setTitleColor(resources.getColor(R.color.colorTextBlack))
            .setCancelColor(resources.getColor(R.color.color_9BA0A7))
            .setSubmitColor(resources.getColor(R.color.colorLoginButton))
            .run {
                // The selectable range runs from one year before today to three years after, on
                // the same month and day. For example, if today is in year Y, the range is year
                // Y-1 to year Y+3. Calendar.set(year, month, day) keeps the current time of day.
                val startDate = Calendar.getInstance()
                startDate.set(
                    startDate.get(Calendar.YEAR) - 1,
                    startDate.get(Calendar.MONTH),
                    startDate.get(Calendar.DAY_OF_MONTH)
                )

                val endDate = Calendar.getInstance()
                endDate.set(
                    endDate.get(Calendar.YEAR) + 3,
                    endDate.get(Calendar.MONTH),
                    endDate.get(Calendar.DAY_OF_MONTH)
                )
                // The picker opens on the current date, which lies inside that range.
                setRangDate(startDate,endDate)
                    .setDate(Calendar.getInstance(Locale.CHINA))
                    .setItemVisibleCount(3)
                    .setLabel("", "", "", "", "", "")
                    .build()
            }
        visitHourPicker = OptionsPickerBuilder(requireActivity(), OnOptionsSelectListener { options1, option2, options3, v ->
            tv_hour.text = if(NameUtil.visitHour[options1].name == "小于0.5") "0.5" else NameUtil.visitHour[options1].name
            host.request.visitHour = tv_hour.text.toString()
        })
            .setTitleText("请选择时长")
            .setTitleColor(resources.getColor(R.color.colorTextBlack))
            .setCancelColor(resources.getColor(R.color.color_9BA0A7))
            .setSubmitColor(resources.getColor(R.color.colorLoginButton))
            .build<FilterType>()
        visitHourPicker.setPicker(NameUtil.visitHour)
        visitTypePicker = OptionsPickerBuilder(requireActivity(), OnOptionsSelectListener { options1, option2, options3, v ->
            tv_visit_type.text = NameUtil.visitType[options1].name
            // The label goes to the screen and the numeric status goes to the request; redrawUi
            // turns it back into a label with NameUtil.formatVisitType.
            host.request.visitType = NameUtil.visitType[options1].status
        })
            .setTitleText("请选择拜访方式")
            .setTitleColor(resources.getColor(R.color.colorTextBlack))
            .setCancelColor(resources.getColor(R.color.color_9BA0A7))
            .setSubmitColor(resources.getColor(R.color.colorLoginButton))
            .build<FilterType>()
        visitTypePicker.setPicker(NameUtil.visitType)
    }

    /**
     * One picker over NameUtil.visitOther serves both yes/no questions, and isOther picks which
     * pair of request fields and which text view get the answer.
     */
    private fun showPickerOther(isOther : Boolean){
        // A new builder is made on every call, so the listener captures the isOther value of this
        // click.
        visitOtherPicker = OptionsPickerBuilder(requireActivity(), OnOptionsSelectListener { options1, option2, options3, v ->
            if(isOther){
                tv_other_platform.text = NameUtil.visitOther[options1].name
                // Both isOtherPlatform and hasOtherPlatform are written: the next-step check
                // reads isOtherPlatform, while redrawUi restores from hasOtherPlatform.
                host.request.isOtherPlatform = NameUtil.visitOther[options1].status
                host.request.hasOtherPlatform = NameUtil.visitOther[options1].status
                // Reads the status just stored, so choosing status 1 reveals the platform-name row
                // and any other choice hides it.
                ll_platform_name.visibility = if(host.request.isOtherPlatform == 1) View.VISIBLE else View.GONE
            } else{
                tv_activities.text = NameUtil.visitOther[options1].name
                // As with the platform choice, isActivities feeds the isActivities check and
                // hasActivities feeds redrawUi.
                host.request.isActivities = NameUtil.visitOther[options1].status
                host.request.hasActivities = NameUtil.visitOther[options1].status
            }
        })
        .setTitleText("请选择")
        .setTitleColor(resources.getColor(R.color.colorTextBlack))
        .setCancelColor(resources.getColor(R.color.color_9BA0A7))
        .setSubmitColor(resources.getColor(R.color.colorLoginButton))
        .build<FilterType>()
        visitOtherPicker.setPicker(NameUtil.visitOther)
        // Shown right away, unlike the other pickers, which are built once in initPicker and shown
        // on click.
        visitOtherPicker.show()
    }
}
