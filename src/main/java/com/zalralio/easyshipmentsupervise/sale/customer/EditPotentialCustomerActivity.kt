/*
 * Edits an existing potential sales customer. It reads the customer record passed in the launching
 * intent, fills the form and an AddSaleCustRequest from it, and sends the edited request through
 * HttpUtils.editSaleCust. Region choices come from an area tree loaded in the background and
 * flattened into three index-aligned lists for a three-level picker. The picker's choice goes
 * straight into the shared request, while the text fields and contacts are copied in only at
 * submit time. After a successful save the screen posts PotentialCustRefreshEvent, opens
 * EditSuccessActivity and closes itself.
 */
package com.zalralio.easyshipmentsupervise.sale.customer

import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.model.AddSaleCustRequest
import com.zalralio.easyshipmentsupervise.model.Area
import com.zalralio.easyshipmentsupervise.model.Contact
import com.zalralio.easyshipmentsupervise.model.Province
import com.zalralio.easyshipmentsupervise.model.SaleCustDetailResponse
import com.zalralio.easyshipmentsupervise.sale.adapter.AddContactAdapter
import com.zalralio.easyshipmentsupervise.sale.event.PotentialCustRefreshEvent
import com.zalralio.easyshipmentsupervise.sale.trip.EditSuccessActivity
import com.zalralio.easyshipmentsupervise.util.NameUtil
import com.zalralio.easyshipmentsupervise.util.RxBus.clicks
import com.zalralio.ychbase.app.toast

import kotlinx.android.synthetic.main.activity_edit_potential_customer.*

import org.greenrobot.eventbus.EventBus

class EditPotentialCustomerActivity : BaseActivity() {

    companion object{
        const val KEY_DATA = "key_data"
    }

    private lateinit var adapter: AddContactAdapter
    /**
     * Read on first use, so the launching intent must carry a SaleCustDetailResponse under
     * KEY_DATA; without extras the !! throws and a wrong type fails the cast.
     */
    private val data : SaleCustDetailResponse by lazy {
        intent.extras!!.getSerializable(KEY_DATA) as SaleCustDetailResponse
    }
    //所有省
    val provinceItems = mutableListOf<Area>()
    //每个省份下所有市
    val cityItems = mutableListOf<MutableList<Area>>()
    /**
     * Index-aligned with the two lists above: provinceItems[i] owns cityItems[i], and
     * cityItems[i][j] owns areaItems[i][j], so all three must be filled together.
     */
    val areaItems = mutableListOf<MutableList<MutableList<Area>>>()
    private var listContact = mutableListOf<Contact>()

    /**
     * Seeded from data in redrawUi and then changed by the picker and initRequest, so the request
     * keeps the record's id and saleUserId through the edit.
     */
    private var request = AddSaleCustRequest()

    override var isDark = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_potential_customer)

        // initView must come first because redrawUi, called from initData, notifies the adapter it
        // creates.
        initView()
        initListener()
        initData()
    }

    private fun initData(){
        // The area list arrives in the background, and a null result leaves the picker lists
        // empty.
        HttpUtils.getBaseAreaList { list ->
            if (list != null) initAddressPicker(list)
        }
        // Runs right away without waiting for the area list, since it only needs the intent's
        // record.
        redrawUi()
    }

    private fun redrawUi(){
        request.id = data.saleCustId
        request.saleUserId = data.saleUserId
        data.custName?.let {
            tv_cust_name.setText(it)
            request.custName = it
        }
        data.unifiedCreditCode?.let {
            tv_unifiedCreditCode.setText(it)
            request.unifiedCreditCode = it
        }
        // City and area are copied only when a province exists, so a record without a province
        // leaves the region label empty and submit will stop there.
        if(data.province != null){
            tv_province.text = NameUtil.formatAddress(data.province,data.city,data.area)
            request.province = data.province
            request.city = data.city
            request.area = data.area
        }
        data.address?.let {
            tv_address.setText(it)
            request.address = it
        }
        data.contactName?.let {
            tv_contact_1.setText(it)
            request.contactName = it
        }
        data.contactPhone?.let {
            tv_phone_1.setText(it)
            request.contactPhone = it
        }
        // The request briefly shares listContact itself, but initRequest replaces it with a
        // filtered copy before sending.
        data.contactList?.let {
            listContact.addAll(it)
            adapter.notifyDataSetChanged()
            request.contactList = listContact
        }
    }

    private fun initListener(){
        iv_back.clicks {
            finish()
        }

        tv_province.clicks {
            // Ignores taps until the area list has loaded, because the picker would have nothing
            // to show.
            if(provinceItems.isEmpty())
                return@clicks
            KeyboardUtils.hideSoftInput(this)
            val pvOptions = OptionsPickerBuilder(
                this,
                object : OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                        // The picker returns one index per level. For example, indexes 2, 0 and 5
                        // read provinceItems[2], cityItems[2][0] and areaItems[2][0][5].
                        val province = provinceItems[options1].area
                        val city = cityItems[options1][options2].area
                        val area = areaItems[options1][options2][options3].area
                        request.province = province
                        request.city = city
                        request.area = area
                        tv_province.text = NameUtil.formatAddress(province,city,area)
                    }
                })
                .setTitleText("请选择地区")
                .setTitleColor(resources.getColor(R.color.colorTextBlack))
                .setCancelColor(resources.getColor(R.color.color_9BA0A7))
                .setSubmitColor(resources.getColor(R.color.colorLoginButton))
                .setDividerColor(resources.getColor(R.color.color_E6E6E6))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build<Area?>()
            pvOptions?.setPicker(provinceItems, cityItems, areaItems)
            pvOptions?.show()
        }

        tv_post.clicks {
            // Checks run in form order, and only the first empty field is reported before
            // returning.
            if (tv_cust_name.text.isNullOrEmpty()) {
                toast("企业名称不可为空")
                return@clicks
            }
            if (tv_unifiedCreditCode.text.isNullOrEmpty()) {
                toast("统一社会信用代码不可为空")
                return@clicks
            }
            if (tv_province.text.isNullOrEmpty()) {
                toast("所在省市不可为空")
                return@clicks
            }
            if (tv_address.text.isNullOrEmpty()) {
                toast("地址不可为空")
                return@clicks
            }
            if (tv_contact_1.text.isNullOrEmpty()) {
                toast("联系人不可为空")
                return@clicks
            }
            if (tv_phone_1.text.isNullOrEmpty()) {
                toast("联系电话不可为空")
                return@clicks
            }
            // Copies the current text fields and non-blank contacts into the request just before
            // it is sent.
            initRequest()
            isLoading(true)
            // On failure only the loading state is cleared, and the screen stays open with its
            // input kept.
            HttpUtils.editSaleCust(request){ success ->
                isLoading(false)
                if(success){
                    EventBus.getDefault().post(PotentialCustRefreshEvent(1))
                    ActivityUtils.startActivity(EditSuccessActivity::class.java)
                    finish()
                }
            }
        }

        tv_add.clicks {
            if(listContact.size > 3) {
                toast("联系人最多添加5个")
                return@clicks
            }
            listContact.add(Contact())
            // Only the new last row is notified, so the adapter must hold listContact by reference
            // to see the blank Contact.
            adapter.notifyItemInserted(listContact.size-1)
        }

        // Removes the last contact row, whether or not it was filled in, and does nothing when the
        // list is empty.
        tv_delete.clicks {
            if(listContact.size > 0) {
                adapter.notifyItemRemoved(listContact.size-1)
                listContact.removeAt(listContact.size-1)
            }
        }
    }

    fun initRequest(){
        val newList = mutableListOf<Contact>()
        listContact.forEach { contact ->
            if(!contact.contact_name.isNullOrEmpty() || !contact.contact_phone.isNullOrEmpty()) {
                newList.add(contact)
            }
        }
        request.custName = tv_cust_name.text.toString()
        request.unifiedCreditCode = tv_unifiedCreditCode.text.toString()
        request.address = tv_address.text.toString()
        request.contactName = tv_contact_1.text.toString()
        request.contactPhone = tv_phone_1.text.toString()
        request.contactList = newList
        request.otherContact = if(request.contactList.isNullOrEmpty()) null     //仅当联系人不为空才保存到otherContact字段
            else Gson().toJson(request.contactList)
    }

    private fun initView(){
        adapter = AddContactAdapter(listContact)
        rv_contact.adapter = adapter
    }

    /**
     * Flattens the province, city and district tree into the picker's three parallel lists, adding
     * one entry per level in the same order so the indexes line up.
     */
    private fun initAddressPicker(list: List<Province>) {
        list.forEach { province ->
            val cityList = mutableListOf<Area>()
            val cityAreaList = mutableListOf<MutableList<Area>>()

            province.childList.forEach { city ->
                val areaList = mutableListOf<Area>()
                // Provinces and cities are rebuilt from code, area and point only, while districts
                // are added as received.
                cityList.add(Area(city.code, city.area, city.point))

                city.childList.forEach {area ->
                    areaList.add(area)
                }
                cityAreaList.add(areaList)
            }
            provinceItems.add(Area(province.code, province.area, province.point))
            cityItems.add(cityList)
            areaItems.add(cityAreaList)
        }
    }
}
