/*
 * Shows a paged list of shared customers (every request sets share to 1) that can be filtered by a
 * customer name returned from a search screen and by a province, city and area picker. onCreate
 * runs initView, initData and initListener in that order, so the status views and adapter exist
 * before the first page load starts. The single request object holds the filters: each one set on
 * it stays in force for later refreshes, load-more pages and event-triggered reloads. Results go
 * into list_data, the same list the adapter displays, and getSaleCustList either replaces it (page
 * 1) or appends to it.
 */
package com.zalralio.easyshipmentsupervise.sale.customer

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.banzhi.statusmanager.StatusManager
import com.banzhi.statusmanager.view.SimpleLoadingView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.model.Area
import com.zalralio.easyshipmentsupervise.model.Province
import com.zalralio.easyshipmentsupervise.model.SaleCustListRequest
import com.zalralio.easyshipmentsupervise.model.SaleCustListResponse
import com.zalralio.easyshipmentsupervise.sale.adapter.SaleCustListAdapter
import com.zalralio.easyshipmentsupervise.sale.event.PotentialCustRefreshEvent
import com.zalralio.easyshipmentsupervise.util.NameUtil
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.easyshipmentsupervise.widget.EmptyDataView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HighSeasCustomerActivity : BaseActivity() {
    /**
     * Registration happens before onCreate and is undone in onDestroy, so
     * PotentialCustRefreshEvent is delivered for the whole life of the screen.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override var isDark: Boolean = true

    private lateinit var mAdapter: SaleCustListAdapter
    private var list_data = mutableListOf<SaleCustListResponse.SaleCust>()
    private var helper: StatusManager? = null
    /**
     * Server total from the last response. It stays -1 until a response arrives, so load-more
     * before then fails the itemCount < sum check and simply stops.
     */
    private var sum = -1
    /**
     * Shared filter state: province, city, area and custName set here persist until overwritten.
     */
    private var request = SaleCustListRequest()
    /**
     * These three lists are aligned by picker index: provinceItems[i], cityItems[i][j] and
     * areaItems[i][j][k] describe one path, as built in initAddressPicker.
     */
    val provinceItems = mutableListOf<Area>()
    val cityItems = mutableListOf<MutableList<Area>>()
    val areaItems = mutableListOf<MutableList<MutableList<Area>>>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_high_seas_customer)
        initView()
        initData()
        initListener()
    }

    private fun initData() {
        // The customer list and the area tree load independently; the picker stays unusable until
        // the area data arrives.
        getSaleCustList(1)
        getAddress()
    }
    private fun getAddress() {
        HttpUtils.getBaseAreaList { data: List<Province>? ->
            if (data != null) initAddressPicker(data)
        }
    }
    private fun initListener() {
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) {
            finish()
        }
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_end)) {
            val bundle = Bundle()
            bundle.putInt("key_type", 1)
            val custName = request.custName
            // The current name filter is passed under key_data only when one is set.
            if (custName != null){
                bundle.putString("key_data", custName)
            }
            // The request code must match the check in onActivityResult.
            ActivityUtils.startActivityForResult(
                bundle, this,
                SearchCustomerActivity::class.java, SearchCustomerActivity.SELECT_CODE_SEARCH
            )
        }
        RxBus.clicks(findViewById<TextView>(R.id.tv_province)) {
            // Nothing happens until initAddressPicker has filled the lists.
            if (provinceItems.isEmpty()) {
                return@clicks
            }
            KeyboardUtils.hideSoftInput(this)
            val pvOptions = OptionsPickerBuilder(
                this
            ) { options1, options2, options3, v ->
                val province = provinceItems[options1].area
                // The indexes rely on cityItems and areaItems being aligned with provinceItems.
                val city = cityItems[options1][options2].area
                val area = areaItems[options1][options2][options3].area
                request.province = province
                request.city = city
                request.area = area
                findViewById<TextView>(R.id.tv_province).text =
                    NameUtil.formatAddress(province, city, area)

                // A new area filter restarts from page 1, which clears the old rows.
                getSaleCustList(1)
            }
                .setTitleText("请选择地区")
                .setTitleColor(resources.getColor(R.color.colorTextBlack))
                .setCancelColor(resources.getColor(R.color.color_9BA0A7))
                .setSubmitColor(resources.getColor(R.color.colorLoginButton))
                .setDividerColor(resources.getColor(R.color.color_E6E6E6))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build<Any?>()
            pvOptions?.setPicker(provinceItems, cityItems, areaItems)
            pvOptions?.show()
        }

    }

    private fun initView() {
        helper =
            StatusManager.Builder(this)
                .setContentView(findViewById<RecyclerView>(R.id.rv_list))
                .setEmptyView(EmptyDataView(this).apply {
                    desc = "暂无公海客户"
                })
                .setErrorView(EmptyDataView(this).apply {
                    desc = "暂无公海客户"
                })
                .setLoadingView(SimpleLoadingView(this))
                .build()
        helper?.init(this)
        // The loading view stays until the first response calls showContent or showEmpty.
        helper?.showLoading()
        mAdapter = SaleCustListAdapter(list_data)
        mAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putInt("key_type", 1)
            // position indexes list_data directly, because the adapter was built on this same
            // list.
            bundle.putLong("key_id", list_data[position].id)
            ActivityUtils.startActivity(bundle, PotentialCustomerDetailActivity::class.java)
        }
        findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            getSaleCustList(1)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            if (mAdapter.itemCount < sum) {
                // The next page number is derived from the rows already shown, which holds only
                // for pages of 10. For example, 20 rows with sum 35 requests page 3.
                getSaleCustList(mAdapter.itemCount / 10 + 1)
            } else {
                findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
            }
        }
    }
    private fun getSaleCustList(num: Int) {
        request.share = 1
        request.pageNum = num
        HttpUtils.getSaleCustList(request) {
            isLoading(false)
            // A null response on page 1 shows the empty view. On later pages the rows already
            // loaded stay untouched.
            if (it == null) {
                if (num == 1) helper?.showEmpty()
            } else {
                sum = it.total
                if (it.list.isNullOrEmpty()) {
                    if (num == 1) helper?.showEmpty()
                } else {
                    helper?.showContent()
                    // Page 1 replaces the rows and later pages append to them.
                    if (num == 1) {
                        list_data.clear()
                    }
                    list_data.addAll(it.list)
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Both spinners are finished on every response, so whichever gesture started the load
            // is ended.
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
        }

    }
    /**
     * Appends to the three lists without clearing them, keeping one city list and one area list
     * per province in the same order.
     */
    private fun initAddressPicker(data: List<Province>) {
        for (province in data) {
            // Each city is added as a new Area holding only its code, area and point fields.
            val CityList: MutableList<Area> = ArrayList<Area>() //该省的城市列表（第二级）
            val Province_AreaList: MutableList<MutableList<Area>> =
                ArrayList<MutableList<Area>>() //该省的所有地区列表（第三极）
            for (city in province.childList) {
                //该城市的所有地区列表
                val AreaList: MutableList<Area> = ArrayList<Area>()

                //添加城市
                CityList.add(Area(city.code, city.area, city.point))

                for (i in city.childList.indices) { //遍历该城市的所有地区
                    AreaList.add(city.childList[i])
                }
                //添加该省所有地区数据
                Province_AreaList.add(AreaList)
            }
            //添加省份数据
            provinceItems.add(Area(province.code, province.area, province.point))
            cityItems.add(CityList)
            areaItems.add(Province_AreaList)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == SearchCustomerActivity.SELECT_CODE_SEARCH) {
                // A missing extra sets custName to null, which drops the name filter before page 1
                // reloads.
                request.custName = data?.extras?.getString("nameLike", null)
                isLoading(true)
                getSaleCustList(1)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PotentialCustRefreshEvent) {
        // Reloads page 1 with the current filters.
        getSaleCustList(1)
    }
}
