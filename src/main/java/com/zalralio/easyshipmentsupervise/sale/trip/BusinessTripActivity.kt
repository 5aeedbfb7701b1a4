/*
 * Shows a paged list of business-trip and visit sale plans, driven by one shared
 * SalePlanListRequest that every control edits before reloading from page 1. Three dropdown
 * popups, a search screen and a filter screen each write their own fields into that request.
 * getSalePlanList sends it, then replaces or extends the list behind the adapter and stops both
 * pull-to-refresh indicators. onCreate must run initView before initData, because the first fetch
 * in initData uses helper, mAdapter and refresh, which initView sets up.
 */
package com.zalralio.easyshipmentsupervise.sale.trip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.banzhi.statusmanager.StatusManager
import com.banzhi.statusmanager.view.SimpleLoadingView
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.model.FilterType
import com.zalralio.easyshipmentsupervise.model.SalePlanListRequest
import com.zalralio.easyshipmentsupervise.model.SalePlanListResponse
import com.zalralio.easyshipmentsupervise.sale.adapter.FilterTypePopAdapter
import com.zalralio.easyshipmentsupervise.sale.adapter.SalePlanListAdapter
import com.zalralio.easyshipmentsupervise.sale.event.SalePlanRefreshEvent
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.easyshipmentsupervise.widget.EmptyDataView
import kotlinx.android.synthetic.main.activity_business_trip.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 销售计划列表-出差、来访
 */
class BusinessTripActivity : BaseActivity() {
    override var isDark = true
    private lateinit var popCustomerType: PopupWindow
    private lateinit var popPlanTime: PopupWindow
    /**
     * Options for the plan-time popup. As with the two lists below, index 0 has a null status, so
     * choosing it writes null into the matching request field.
     */
    private val listPlanTime = ArrayList<FilterType>()
    private lateinit var popPlanType: PopupWindow
    private val listPlanType = ArrayList<FilterType>()
    private val listCustomerType = ArrayList<FilterType>()
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // Registering here, before onCreate, means SalePlanRefreshEvent is received for the whole
        // lifetime until the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business_trip)
        initView()
        initData()
        initListener()
    }

    /**
     * Fills the three option lists in the order their popups show them; the statuses 1 and 2 are
     * the values copied into timeType, type and custType on selection.
     */
    private fun initData() {
        listPlanTime.add(FilterType(null, "全部"))
        listPlanTime.add(FilterType(1, "本周"))
        listPlanTime.add(FilterType(2, "本月"))
        listPlanType.add(FilterType(null, "全部"))
        listPlanType.add(FilterType(1, "出差"))
        listPlanType.add(FilterType(2, "来访"))
        listCustomerType.add(FilterType(null, "全部"))
        listCustomerType.add(FilterType(1, "潜在客户"))
        listCustomerType.add(FilterType(2, "已成交客户"))
        // Starts the first load while the loading view set in initView is still showing.
        getSalePlanList(1)
    }

    private fun initListener() {
        RxBus.clicks(iv_back) {
            finish()
        }
        // Hands the current keyword to the search screen, so a repeated search starts from it; the
        // reply is read in onActivityResult under SELECT_CODE_SEARCH.
        RxBus.clicks(iv_end) {
            val bundle = Bundle()
            if (request.contextLike != null) {
                bundle.putString("key_data", request.contextLike)
            }
            ActivityUtils.startActivityForResult(
                bundle,
                this@BusinessTripActivity,
                SearchBusinessActivity::class.java,
                SearchBusinessActivity.SELECT_CODE_SEARCH
            )
        }
        RxBus.clicks(tv_add) {
            ActivityUtils.startActivity(AddBusinessPlanActivity::class.java)
        }
        // Passes the whole request so the filter screen can show the current values; request code
        // 546 must match the branch in onActivityResult that copies the returned fields back.
        RxBus.clicks(ll_to_filter) {
            val bundle = Bundle()
            bundle.putSerializable("key_data", request)
            ActivityUtils.startActivityForResult(
                bundle,
                this@BusinessTripActivity,
                FilterBusinessActivity::class.java,
                546
            )
        }
    }

    /**
     * Switches rv_list between loading, empty, error and content views; the error view carries the
     * same text as the empty one.
     */
    private var helper: StatusManager? = null
    private lateinit var planTimeAdapter: FilterTypePopAdapter
    private fun initView() {
        helper = StatusManager.Builder(this@BusinessTripActivity)
            .setContentView(rv_list)
            .setEmptyView(EmptyDataView(this@BusinessTripActivity).apply { desc = "暂无计划" })
            .setErrorView(EmptyDataView(this@BusinessTripActivity).apply { desc = "暂无计划" })
            .setLoadingView(SimpleLoadingView(this@BusinessTripActivity))
            .build()

        helper?.init(this)
        helper?.showLoading()

        initPop()

        // Item clicks index list_data, the same list the adapter was built on, so positions line
        // up with the rows shown.
        mAdapter =
            SalePlanListAdapter(list_data).apply {
                setOnItemClickListener { adapter, view, position ->
                    //跳转编辑页面
                    val bundle = Bundle()
                    bundle.putSerializable("key_data", list_data[position])
                    ActivityUtils.startActivity(
                        bundle,
                        EditBusinessPlanActivity::class.java
                    )
                }
            }
        rv_list.adapter = mAdapter
        refresh.setOnRefreshListener { getSalePlanList(1) }
        refresh.setOnLoadMoreListener {
            // Page size is taken as 10. Example: 20 rows shown and sum 35 gives 20 / 10 + 1 = page
            // 3. While sum is still -1, no count is below it, so load-more just stops.
            if (mAdapter.itemCount < sum) {
                getSalePlanList(mAdapter.itemCount / 10 + 1)
            } else {
                refresh.finishLoadMore()
            }
        }
    }

    private lateinit var mAdapter: SalePlanListAdapter
    private var request: SalePlanListRequest = SalePlanListRequest()
    /**
     * Total reported by the last non-null response; -1 until one arrives.
     */
    private var sum: Int = -1
    private var list_data: MutableList<SalePlanListResponse.SalePlan> = ArrayList()
    /**
     * Writes pageNum into the shared request, so each call sends whatever filters are set at that
     * moment. Every response calls isLoading(false), pairing with the isLoading(true) that filter
     * changes make before calling here.
     */
    internal fun getSalePlanList(pageNum: Int) {
        request.pageNum = pageNum
        HttpUtils.getSalePlanList(request) {
            isLoading(false)
            // A null response changes neither sum nor list_data; only a first-page request
            // switches to the empty view.
            if (it == null) {
                if (pageNum == 1) helper?.showEmpty()
            } else {
                sum = it.total
                val list = it.list
                // An empty first page shows the empty view but leaves list_data as it was; an
                // empty later page leaves the rows already shown.
                if (list.isNullOrEmpty()) {
                    if (pageNum == 1) helper?.showEmpty()
                } else {
                    helper?.showContent()
                    // Page 1 clears first, so a refresh, filter change or event replaces the rows;
                    // later pages append.
                    if (pageNum == 1) {
                        list_data.clear()
                    }
                    list_data.addAll(list)
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Both finish calls run on every outcome, so whichever gesture started the request
            // stops its indicator.
            refresh.finishRefresh()
            refresh.finishLoadMore()
        }
    }

    /**
     * Builds three popups from the same layout, each with its own adapter, show handler and
     * dismiss handler. The handlers differ only in which label, request field and popup they
     * touch.
     */
    private fun initPop() {
        val viewPlanTime = LayoutInflater.from(this@BusinessTripActivity)
            .inflate(R.layout.rv_filter_pop, null, false)
        val viewPlanType = LayoutInflater.from(this@BusinessTripActivity)
            .inflate(R.layout.rv_filter_pop, null, false)
        val viewCustomerType = LayoutInflater.from(this@BusinessTripActivity)
            .inflate(R.layout.rv_filter_pop, null, false)
        val rvPlanTime = viewPlanTime.findViewById<RecyclerView>(R.id.rv)
        val rvPlanType = viewPlanType.findViewById<RecyclerView>(R.id.rv)
        val rvCustomerType = viewCustomerType.findViewById<RecyclerView>(R.id.rv)

        planTimeAdapter = FilterTypePopAdapter(listPlanTime).apply {
            setOnItemClickListener { adapter, view, position ->
                if (this.select != position) {
                    this.select = position
                    this.notifyDataSetChanged()
                    popPlanTime.dismiss()
                    // A preset time filter clears any begin and end times set on the filter
                    // screen, so only one kind of time filter is sent. Position 0 restores the
                    // placeholder label instead of showing the option name.
                    request.timeType = listPlanTime[position].status
                    tv_plan_time.text =
                        if (position == 0) "计划时间" else listPlanTime[position].name
                    request.beginTime = null
                    request.endTime = null
                    isLoading(true)
                    getSalePlanList(1)
                }
            }
        }
        rvPlanTime.adapter = planTimeAdapter
        val planTypeAdapter = FilterTypePopAdapter(listPlanType).apply {
            setOnItemClickListener { adapter, view, position ->
                if (this.select != position) {
                    this.select = position
                    this.notifyDataSetChanged()
                    popPlanType.dismiss()
                    // Same flow as the plan-time popup, but it writes the plan type and leaves the
                    // time fields alone.
                    request.type = listPlanType[position].status
                    tv_plan_type.text =
                        if (position == 0) "计划类型" else listPlanType[position].name
                    isLoading(true)
                    getSalePlanList(1)
                }
            }
        }
        rvPlanType.adapter = planTypeAdapter
        val customerTypeAdapter = FilterTypePopAdapter(listCustomerType).apply {
            setOnItemClickListener { adapter, view, position ->
                if (this.select != position) {
                    this.select = position
                    this.notifyDataSetChanged()
                    popCustomerType.dismiss()
                    // Same flow again, writing the customer type.
                    request.custType = listCustomerType[position].status
                    tv_customer_type.text =
                        if (position == 0) "客户类型" else listCustomerType[position].name
                    isLoading(true)
                    getSalePlanList(1)
                }
            }
        }
        rvCustomerType.adapter = customerTypeAdapter


        // Focusable is true so a tap outside or the back key closes the popup before anything
        // under it is hit.
        popPlanTime = PopupWindow(viewPlanTime, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popPlanType = PopupWindow(viewPlanType, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popCustomerType = PopupWindow(viewCustomerType, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        // A background drawable is set together with outside touch, so taps outside can close the
        // popup.
        popPlanTime.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popPlanTime.isOutsideTouchable = true
        popPlanTime.isTouchable = true
        popPlanType.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popPlanType.isOutsideTouchable = true
        popPlanType.isTouchable = true
        popCustomerType.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popCustomerType.isOutsideTouchable = true
        popCustomerType.isTouchable = true

        // Runs however the popup closes, whether by a selection or an outside tap. It undoes what
        // the tv_plan_time click handler set: the arrow points down again, the text turns grey
        // again and the shadow is hidden.
        popPlanTime.setOnDismissListener {
            val drawable_jt_down = resources.getDrawable(R.mipmap.jt_down)
            drawable_jt_down.setBounds(
                0,
                0,
                drawable_jt_down.minimumWidth,
                drawable_jt_down.minimumHeight
            )
            tv_plan_time.setCompoundDrawables(null, null, drawable_jt_down, null)
            tv_plan_time.setTextColor(resources.getColor(R.color.colorTextGrey2))
            shadow.visibility = View.GONE
        }
        // Same reset for the plan-type label.
        popPlanType.setOnDismissListener {
            val drawable_jt_down = resources.getDrawable(R.mipmap.jt_down)
            drawable_jt_down.setBounds(
                0,
                0,
                drawable_jt_down.minimumWidth,
                drawable_jt_down.minimumHeight
            )
            tv_plan_type.setCompoundDrawables(null, null, drawable_jt_down, null)
            tv_plan_type.setTextColor(resources.getColor(R.color.colorTextGrey2))
            shadow.visibility = View.GONE
        }
        // Same reset for the customer-type label.
        popCustomerType.setOnDismissListener {
            val drawable_jt_down = resources.getDrawable(R.mipmap.jt_down)
            drawable_jt_down.setBounds(
                0,
                0,
                drawable_jt_down.minimumWidth,
                drawable_jt_down.minimumHeight
            )
            tv_customer_type.setCompoundDrawables(null, null, drawable_jt_down, null)
            tv_customer_type.setTextColor(resources.getColor(R.color.colorTextGrey2))
            shadow.visibility = View.GONE
        }

        // Opens the popup under ll_filter, points the arrow up, highlights the label and shows the
        // shadow; the dismiss listener reverses all four.
        RxBus.clicks(tv_plan_time) {
            val drawable_jt_up = resources.getDrawable(R.mipmap.jt_up)
            drawable_jt_up.setBounds(
                0,
                0,
                drawable_jt_up.minimumWidth,
                drawable_jt_up.minimumHeight
            )
            tv_plan_time.setCompoundDrawables(null, null, drawable_jt_up, null)
            popPlanTime.showAsDropDown(ll_filter)
            tv_plan_time.setTextColor(resources.getColor(R.color.order_state))
            shadow.visibility = View.VISIBLE
        }
        // Same open sequence for the plan-type popup.
        RxBus.clicks(tv_plan_type) {
            val drawable_jt_up = resources.getDrawable(R.mipmap.jt_up)
            drawable_jt_up.setBounds(
                0,
                0,
                drawable_jt_up.minimumWidth,
                drawable_jt_up.minimumHeight
            )
            tv_plan_type.setCompoundDrawables(null, null, drawable_jt_up, null)
            popPlanType.showAsDropDown(ll_filter)
            tv_plan_type.setTextColor(resources.getColor(R.color.order_state))
            shadow.visibility = View.VISIBLE
        }
        // Same open sequence for the customer-type popup.
        RxBus.clicks(tv_customer_type) {
            val drawable_jt_up = resources.getDrawable(R.mipmap.jt_up)
            drawable_jt_up.setBounds(
                0,
                0,
                drawable_jt_up.minimumWidth,
                drawable_jt_up.minimumHeight
            )
            tv_customer_type.setCompoundDrawables(null, null, drawable_jt_up, null)
            popCustomerType.showAsDropDown(ll_filter)
            tv_customer_type.setTextColor(resources.getColor(R.color.order_state))
            shadow.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with RESULT_OK are applied; a cancelled search or filter leaves the request
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == SearchBusinessActivity.SELECT_CODE_SEARCH) {
            var nameLike: String? = null
            if (data != null && data.extras != null) {
                // If the extra is missing, nameLike stays null and the keyword is cleared from the
                // request.
                nameLike = data.extras!!.getString("nameLike", null)
            }
            request.contextLike = nameLike
            isLoading(true)
            getSalePlanList(1)
        } else if (requestCode == 546 && resultCode == Activity.RESULT_OK) {
            // Only these nine fields are copied back; timeType, type, custType and contextLike
            // keep the values set by the popups and the search.
            val tRequest: SalePlanListRequest =
                data?.extras?.getSerializable("key_data") as SalePlanListRequest
            request.beginTime = tRequest.beginTime
            request.endTime = tRequest.endTime
            request.deptName = tRequest.deptName
            request.saleName = tRequest.saleName
            request.deptId = tRequest.deptId
            request.saleId = tRequest.saleId
            request.province = tRequest.province
            request.city = tRequest.city
            request.area = tRequest.area
            // A full custom range overrides the preset time filter. Example: "本周" chosen (timeType
            // 1), then the filter screen returns both times: timeType becomes null, the label
            // reverts and the popup selection moves back to 0. If only one of the two times comes
            // back, timeType is kept.
            if (request.beginTime != null && request.endTime != null) {
                request.timeType = null
                tv_plan_time.text = "计划时间"
                planTimeAdapter.select=0
                planTimeAdapter.notifyDataSetChanged()
            }
            isLoading(true)
            getSalePlanList(1)
        }
    }

    /**
     * Reloads the first page on the main thread whenever the event is posted; unlike filter
     * changes, it calls getSalePlanList without isLoading(true) first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SalePlanRefreshEvent) {
        getSalePlanList(1)
    }
}
