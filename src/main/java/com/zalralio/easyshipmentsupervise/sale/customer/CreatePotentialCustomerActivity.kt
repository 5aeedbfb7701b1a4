/*
 * Lets the user fill in and submit a potential-customer form, keeping one draft per user in the
 * local history database. On start, the first saved draft for the cached user id replaces
 * `request` and is copied into the views. The province/city/area list is fetched from the server
 * to feed a three-level picker. The finish button saves `request` as a draft, while the submit
 * button validates the fields, posts `request` and clears the drafts. `request` is the shared
 * state that the picker, `redrawUi` and `initRequest` all read and write.
 */
package com.zalralio.easyshipmentsupervise.sale.customer

import android.graphics.Color
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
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
import com.zalralio.easyshipmentsupervise.sale.adapter.AddContactAdapter
import com.zalralio.easyshipmentsupervise.sale.db.HistoryDatabase
import com.zalralio.easyshipmentsupervise.sale.event.PotentialCustRefreshEvent
import com.zalralio.easyshipmentsupervise.util.NameUtil
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast
import com.zalralio.ychbase.manager.CacheManager
import org.greenrobot.eventbus.EventBus

class CreatePotentialCustomerActivity : BaseActivity() {
    private lateinit var adapter: AddContactAdapter

    /**
     * Drafts loaded for this user; it stays null until the load has finished, and the save action
     * uses it to choose between update and insert.
     */
    var list: List<AddSaleCustRequest>? = null

    /**
     * The three lists are index-aligned: `cityItems[i]` holds the cities of `provinceItems[i]`,
     * and `areaItems[i][j]` holds the areas of city j in province i, which is the nested shape the
     * three-level picker expects.
     */
    val provinceItems = mutableListOf<Area>()
    val cityItems = mutableListOf<MutableList<Area>>()
    val areaItems = mutableListOf<MutableList<MutableList<Area>>>()

    /**
     * The same list instance is handed to `AddContactAdapter`, so every add or remove here must be
     * followed by a matching adapter notify call.
     */
    private var listContact = mutableListOf<Contact>()

    override var isDark: Boolean = true

    /**
     * The one object the form is copied into; it is replaced wholesale by the first stored draft
     * when one exists.
     */
    var request: AddSaleCustRequest = AddSaleCustRequest()
    /**
     * `initView` runs before `initData` so that `adapter` is set before the draft load can reach
     * `redrawUi`, which calls `adapter.notifyDataSetChanged`.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_potential_customer)
        initView()
        initListener()
        initData()
    }

    private fun initData() {
        // The user id as a string is the key for both the draft lookup and the later `deleteAll`.
        request.userId = CacheManager.userId.toString()
        launch({
            // The query runs in the first block of `launch`; the second block receives any error
            // and only logs it.
            list = HistoryDatabase.getDatabase(this).addSaleCustDao().getAll(request.userId!!)
            list?.let {
                if (it.isNotEmpty()) {
                    // Only the first row is used; if two drafts exist, `it[0]` becomes `request`,
                    // and a later save updates that row.
                    request = it[0]
                    runOnUiThread {
                        redrawUi()
                    }
                }
            }
        }, {
            LogUtils.d(it.message.toString())
        })
        // Until this callback fills the picker lists, a tap on the region field returns at the
        // `provinceItems.isEmpty()` guard.
        HttpUtils.getBaseAreaList {
            if (it != null) {
                initAddressPicker(it)
            }
        }
    }

    fun redrawUi() {
        request.custName?.let {
            findViewById<EditText>(R.id.tv_cust_name).setText(it)
        }

        request.unifiedCreditCode?.let {
            findViewById<EditText>(R.id.tv_unifiedCreditCode).setText(it)
        }

        // Only `province` is checked; `city` and `area` go to `formatAddress` as they are, even
        // when null.
        if (request.province != null) {
            findViewById<TextView>(R.id.tv_province).apply {
                text = NameUtil.formatAddress(request.province, request.city, request.area)
            }
        }

        request.address?.let {
            findViewById<EditText>(R.id.tv_address).setText(it)
        }

        request.contactName?.let {
            findViewById<EditText>(R.id.tv_contact_1).setText(it)
        }

        request.contactPhone?.let {
            findViewById<EditText>(R.id.tv_phone_1).setText(it)
        }

        // `otherContact` holds the JSON array written by `initRequest`; the decoded contacts are
        // appended to `listContact`, not swapped in.
        request.otherContact?.let {
            val listType = GsonUtils.getListType(Contact::class.java)
            val list: List<Contact> = GsonUtils.fromJson(it, listType)
            listContact.addAll(list)
            adapter.notifyDataSetChanged()
        }
    }

    private fun initListener() {
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) {
            finish()
        }

        RxBus.clicks(findViewById<AppCompatTextView>(R.id.tv_end)) {
            AlertDialog.Builder(this)
                .setTitle("是否保存并退出编辑？")
                .setPositiveButton("确定") { _, _ ->
                    initRequest()
                    // The list is null if the draft load has not finished or failed, and empty if
                    // no draft existed; both cases insert a new row, and only a non-empty list
                    // updates.
                    launch({
                        list?.let {
                            if (it.isNotEmpty()) {
                                HistoryDatabase.getDatabase(this)
                                    .addSaleCustDao().update(request)
                            } else {
                                HistoryDatabase.getDatabase(this)
                                    .addSaleCustDao().insert(request)
                            }
                        } ?: HistoryDatabase.getDatabase(this)
                            .addSaleCustDao().insert(request)
                        // `finish` sits inside the database block, so on a write error the screen
                        // stays open and the error is only logged.
                        finish()
                    }, {
                        LogUtils.d("暂存：" + it.message)
                    })
                }
                .setNegativeButton("取消") { _, _ ->
                }
                .create().show()
        }

        RxBus.clicks(findViewById<TextView>(R.id.tv_province)) {
            if (provinceItems.isEmpty()) return@clicks
            KeyboardUtils.hideSoftInput(this)
            //条件选择器
            val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                val province = provinceItems[options1].area
                val city = cityItems[options1][option2].area
                val area = areaItems[options1][option2][options3].area

                request.province = province
                request.city = city
                request.area = area

                findViewById<TextView>(R.id.tv_province).apply {
                    text = NameUtil.formatAddress(province, city, area)
                }
            })
                .setTitleText("请选择地区")
                .setTitleColor(resources.getColor(R.color.colorTextBlack))
                .setCancelColor(resources.getColor(R.color.color_9BA0A7))
                .setSubmitColor(resources.getColor(R.color.colorLoginButton))
                .setDividerColor(resources.getColor(R.color.color_E6E6E6))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build<Area>()
            pvOptions?.setPicker(provinceItems,
                cityItems, areaItems)//三级选择器
            pvOptions?.show()
        }

        RxBus.clicks(findViewById<TextView>(R.id.tv_post)) {
            // Fields are checked top to bottom, and the first empty one shows its toast and stops
            // the submit.
            if (findViewById<EditText>(R.id.tv_cust_name).text.isNullOrEmpty()) {
                toast("企业名称不可为空")
                return@clicks
            }
            if (findViewById<EditText>(R.id.tv_unifiedCreditCode).text.isNullOrEmpty()) {
                toast("统一社会信用代码不可为空")
                return@clicks
            }
            // This label is filled only by the picker callback or by `redrawUi`, so the check
            // means a region has been chosen or restored.
            if (findViewById<TextView>(R.id.tv_province).text.isNullOrEmpty()) {
                toast("所在省市不可为空")
                return@clicks
            }
            if (findViewById<EditText>(R.id.tv_address).text.isNullOrEmpty()) {
                toast("地址不可为空")
                return@clicks
            }
            if (findViewById<EditText>(R.id.tv_contact_1).text.isNullOrEmpty()) {
                toast("联系人不可为空")
                return@clicks
            }
            if (findViewById<EditText>(R.id.tv_phone_1).text.isNullOrEmpty()) {
                toast("联系电话不可为空")
                return@clicks
            }
            initRequest()

            // The loading state is cleared in the callback whatever the result; only a true result
            // leads on.
            isLoading(true)
            HttpUtils.addSaleCust(request) {
                isLoading(false)
                if (it) {
                    // The draft deletion is launched without an error handler and is not waited
                    // for before the event, the success screen and `finish`.
                    launch({
                        HistoryDatabase.getDatabase(this@CreatePotentialCustomerActivity).addSaleCustDao()
                            .deleteAll(request.userId!!)
                    })
                    EventBus.getDefault().post(PotentialCustRefreshEvent(1))
                    ActivityUtils.startActivity(AddSaleSuccessActivity::class.java)
                    finish()
                }
            }
        }

        RxBus.clicks(findViewById<TextView>(R.id.tv_add)) {
            // Adding is allowed while the list has 3 or fewer entries, so at most 4 contacts can
            // be added here.
            if (listContact.size > 3) {
                toast("联系人最多添加5个")
                return@clicks
            }
            listContact.add(Contact())
            adapter.notifyItemInserted(listContact.size - 1)
        }

        RxBus.clicks(findViewById<TextView>(R.id.tv_delete)) {
            if (listContact.size > 0) {
                // The adapter is notified about the last index before that entry is removed from
                // the shared list.
                adapter.notifyItemRemoved(listContact.size - 1)
                listContact.removeAt(listContact.size - 1)
            }
        }
    }

    /**
     * Copies the form views into `request`. Contacts with both name and phone empty are dropped;
     * for example, rows (A, blank, B) give a `contactList` of A and B.
     */
    fun initRequest() {
        val list = ArrayList<Contact>()
        listContact.forEach {
            if (it.contact_name.isNullOrEmpty() && it.contact_phone.isNullOrEmpty()) {
            } else {
                list.add(it)
            }
        }

        request.custName = findViewById<EditText>(R.id.tv_cust_name).text.toString()
        request.unifiedCreditCode = findViewById<EditText>(R.id.tv_unifiedCreditCode).text.toString()
        request.address = findViewById<EditText>(R.id.tv_address).text.toString()
        request.contactName = findViewById<EditText>(R.id.tv_contact_1).text.toString()
        request.contactPhone = findViewById<EditText>(R.id.tv_phone_1).text.toString()
        request.contactList = list
        // Null when no contact remains, otherwise the JSON of `contactList`; this is the string
        // that `redrawUi` decodes back into contacts.
        request.otherContact = if (request.contactList.isNullOrEmpty()) null
        else Gson().toJson(request.contactList)
    }

    private fun initView() {
        adapter = AddContactAdapter(listContact)
        val rv = findViewById<RecyclerView>(R.id.rv_contact)
        rv.adapter = adapter
    }

    /**
     * Appends one entry per province to each of the three lists, so a second call would add
     * duplicates.
     */
    private fun initAddressPicker(data: List<Province>) {

        for (province in data) {
            val cityList = ArrayList<Area>()

            val cityAreaList = mutableListOf<MutableList<Area>>()
            province.childList.forEach {
                // Cities are rebuilt as plain `Area` objects from code, name and point, while
                // district entries are added as the same objects found in `childList`.
                cityList.add(Area(it.code, it.area, it.point))

                val areaList = mutableListOf<Area>()
                it.childList.forEach { areaList.add(it) }
                cityAreaList.add(areaList)
            }
            provinceItems.add(Area(province.code, province.area, province.point))
            cityItems.add(cityList)
            areaItems.add(cityAreaList)
        }
    }
}
