/*
 * Shows a paged list of potential customers that can be filtered by department, seller and
 * customer name, with pull-to-refresh and load-more. Every filter lives in the shared request
 * object. Each change to it, whether a popup pick, a search result or a refresh event posted
 * through EventBus, calls getSaleCustList(1), which replaces the rows; load-more appends later
 * pages instead. Two popup windows list the departments and sellers, and picking a department
 * clears the seller filter and reloads the sellers for that department. initView must run before
 * initData, because initPop creates popSale, which the seller callback touches.
 */
package com.zalralio.easyshipmentsupervise.sale.customer

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import com.banzhi.statusmanager.StatusManager
import com.banzhi.statusmanager.view.SimpleLoadingView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.model.Department
import com.zalralio.easyshipmentsupervise.model.DeptDownListRequest
import com.zalralio.easyshipmentsupervise.model.SaleCustListRequest
import com.zalralio.easyshipmentsupervise.model.SaleCustListResponse
import com.zalralio.easyshipmentsupervise.model.Seller
import com.zalralio.easyshipmentsupervise.sale.adapter.DropDownTypePopAdapter
import com.zalralio.easyshipmentsupervise.sale.adapter.DropSellerPopAdapter
import com.zalralio.easyshipmentsupervise.sale.adapter.SaleCustListAdapter
import com.zalralio.easyshipmentsupervise.sale.event.PotentialCustRefreshEvent
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.easyshipmentsupervise.widget.EmptyDataView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 潜在客户
 */
class PotentialCustomerActivity : BaseActivity() {
    /**
     * Switches rv_list among the loading, empty and content views built in initView; null until
     * then.
     */
    private var helper: StatusManager? = null
    private lateinit var mAdapter: SaleCustListAdapter
    lateinit var popDepart: PopupWindow

    val listDepart: MutableList<Department> = mutableListOf()
    lateinit var popSale: PopupWindow
    val listSale: MutableList<Seller> = mutableListOf()
    /**
     * The adapter is built on this list and the item click reads it by position, so rows are
     * changed here in place and the adapter is then notified.
     */
    private var list_data: MutableList<SaleCustListResponse.SaleCust> = mutableListOf()
    /**
     * Total row count the server reports for the current filter. Starting at -1 makes itemCount <
     * sum false, so a load-more before the first response only stops the spinner.
     */
    private var sum = -1
    /**
     * Holds every active filter (custName, searchDeptId, searchUserId) plus paging; each fetch
     * changes and resends this one object.
     */
    var request = SaleCustListRequest()
    override var isDark = true

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // Paired with the unregister in onDestroy; between the two, a posted
        // PotentialCustRefreshEvent reaches onMessageEvent.
        EventBus.getDefault().register(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_potential_customer)
        // Order matters: initView builds mAdapter and both popups, which the callbacks of
        // initData's requests then use.
        initView()
        initData()
        initListener()

    }

    /**
     * None of the three requests depends on another's result.
     */
    private fun initData() {
        getSaleCustList(1)
        getDeptDownList()
        getSellerDownList()
    }

    private fun initListener() {
        RxBus.clicks(
            findViewById<AppCompatImageView>(
                R.id.iv_back
            )
        ){
            finish()
        }
        //右上角搜索
        RxBus.clicks(findViewById<AppCompatImageView>(
            R.id.iv_end
        )){
            val bundle = Bundle()
            bundle.putInt("key_type",0)
            val searchKey = request.custName
            if (searchKey!=null)bundle.putString("key_data", searchKey)
            // The request code must match the check in onActivityResult. The current search name
            // is passed along so the search screen can prefill it.
            ActivityUtils.startActivityForResult(bundle,this,SearchCustomerActivity::class.java,SearchCustomerActivity.SELECT_CODE_SEARCH)
        }
        RxBus.clicks(findViewById<TextView>(
            R.id.tv_add
        )){
            ActivityUtils.startActivity(CreatePotentialCustomerActivity::class.java)
        }
    }


    private fun initView() {
        //加载图自定义
        helper = StatusManager.Builder(this)
            .setContentView(findViewById(R.id.rv_list))
            .setEmptyView(EmptyDataView(this).apply { desc = "暂无潜在客户" })
            .setErrorView(EmptyDataView(this).apply { desc = "暂无潜在客户" })
            .setLoadingView(SimpleLoadingView(this))
            .build()
        helper?.init(this)
        // The loading view stays until the first getSaleCustList response chooses content or
        // empty.
        helper?.showLoading()
        initPop()

        //设置适配器
        mAdapter = SaleCustListAdapter(list_data)
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bundle = Bundle()
                bundle.putInt("key_type",0)
                // The clicked row's id is passed as key_id; position indexes list_data, the list
                // the adapter was built on.
                bundle.putLong("key_id",list_data[position].id)
                ActivityUtils.startActivity(bundle,PotentialCustomerDetailActivity::class.java)
            }
        })
        findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        findViewById<SmartRefreshLayout>(R.id.refresh)
            .setOnRefreshListener({
                                      // Pull-to-refresh always restarts at page 1, which clears
                                      // the rows once the response arrives.
                                      getSaleCustList(1)
                                  })
        findViewById<SmartRefreshLayout>(R.id.refresh)
            .setOnLoadMoreListener ({
                           if (mAdapter.itemCount < sum) {
                               // The next page comes from the rows already held, at 10 rows per
                               // page: with 20 rows and sum 35, page = 20 / 10 + 1 = 3. Once
                               // itemCount reaches sum, the spinner is simply stopped.
                               val page = mAdapter.itemCount / 10 + 1
                               getSaleCustList(page)
                           } else {
                               findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                           }
                       })
    }
    private fun getDeptDownList() {
        // A fresh, empty request, so the department list ignores the current filters.
        val request = DeptDownListRequest()
        HttpUtils.getDeptDownList( request
        ) { department ->
            if (department != null) {
                listDepart.addAll(department)
                // The prepended entry makes position 0 of the department popup the no-department
                // choice. getDeptDownList is called only from initData, so entries are appended
                // without clearing first.
                listDepart.add(0, Department().apply { name="全部" })
            }
        }
    }
    fun getSellerDownList() {
        // Read before the local request below shadows the field, so the sellers follow the
        // department chosen in the customer filter.
        val deptId = request.searchDeptId
        val request = DeptDownListRequest()
        request.deptId = deptId
        HttpUtils.getSellerDownList(request
        ) { seller ->
            if (seller != null) {
                listSale.clear()
                listSale.addAll(seller)
                // When the first seller from the server has no uiId, it is relabelled so it acts
                // as the all-sellers entry; picking it sets searchUserId to that null uiId.
                if (listSale.size >0 && listSale[0].uiId ==null ){
                    listSale[0].name="全部"
                }
                // Refreshes the seller popup that initPop has already built.
                popSale.contentView.findViewById<RecyclerView>(R.id.rv).adapter?.notifyDataSetChanged()
            }
        }
    }
    fun getSaleCustList(page: Int) {
        // share is reset to 0 on every call, overriding any other value set on request.
        request.share = 0
        request.pageNum = page
        HttpUtils.getSaleCustList(request
        ) { data ->
            isLoading(false)
            if (data == null) {
                // A null response on a later page leaves the current rows and sum untouched.
                if (page == 1) helper?.showEmpty()
            } else {
                // sum is updated even when the page is empty, so load-more compares against the
                // latest total.
                sum = data.total
                // An empty first page switches to the empty view; an empty later page leaves the
                // rows already shown.
                if (data.list == null || data.list.isEmpty()) {
                    if (page == 1) helper?.showEmpty()
                } else {
                    helper?.showContent()
                    if (page == 1) {
                        // Page 1 replaces the rows; any later page is appended after them.
                        list_data.clear()
                    }
                    list_data.addAll(data.list)
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Both spinners are stopped on every response, whichever one started the request.
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
        }
    }
    private fun initPop() {
        // The same layout is inflated twice, one per popup, so each popup has its own rv.
        val view = LayoutInflater.from(this).inflate(R.layout.rv_filter_pop, null, false)
        val viewSale = LayoutInflater.from(this).inflate(R.layout.rv_filter_pop, null, false)
        //pop_rv设置
        //1所属部门
        val rv_depart = view.findViewById<RecyclerView>(R.id.rv)
        val adapter = DropDownTypePopAdapter(listDepart)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Picking the entry that is already selected does nothing, so no request is sent.
                if (adapter.select != position) {
                    adapter.select = position
                    adapter.notifyDataSetChanged()
                    findViewById<TextView>(
                        R.id.tv_department
                    ).text = if (position ==0)"所属部门" else listDepart[position].name
                    // Index 0 is the entry prepended in getDeptDownList; whatever deptId it holds
                    // becomes the filter.
                    request.searchDeptId = listDepart[position].deptId
                    // A seller of the old department is no filter for the new one: back to all.
                    request.searchUserId = null
                    findViewById<TextView>(R.id.tv_sales).text = "所属销售"
                    (popSale.contentView.findViewById<RecyclerView>(R.id.rv).adapter as DropSellerPopAdapter).select = 0
                    popDepart.dismiss()
                    isLoading(true)
                    getSaleCustList(1)
                    // The seller list is reloaded for the newly chosen department.
                    getSellerDownList()
                }
            }
        })
        rv_depart.adapter = adapter

        //2所属销售
        val rv_sale = viewSale.findViewById<RecyclerView>(R.id.rv)
        val adapter_sale = DropSellerPopAdapter(listSale)
        adapter_sale.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (adapter_sale.select != position) {
                    adapter_sale.select = position
                    adapter_sale.notifyDataSetChanged()
                    findViewById<TextView>(
                        R.id.tv_sales
                    ).text = if (position ==0)"所属销售" else listSale[position].name
                    // For the relabelled first seller the uiId is null, which clears the seller
                    // filter.
                    request.searchUserId =listSale[position].uiId
                    popSale.dismiss()
                    isLoading(true)
                    getSaleCustList(1)
                }
            }
        })
        rv_sale.adapter = adapter_sale
        //poppu设置
        popDepart = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Like popDepart, full width, sized to its content and focusable (last argument true).
        popSale = PopupWindow(viewSale, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // A background drawable is set together with isOutsideTouchable so that a touch outside
        // dismisses the popup.
        popDepart.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popDepart.isOutsideTouchable = true
        popDepart.isTouchable = true
        popSale.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popSale.isOutsideTouchable = true
        popSale.isTouchable = true
        //pop_window设置
        popDepart.setOnDismissListener(object : PopupWindow.OnDismissListener {
            // Any dismissal, by a pick or by an outside touch, restores the down arrow and grey
            // text and hides the shadow view.
            override fun onDismiss() {
                val drawable = resources
                    .getDrawable(R.mipmap.jt_down)
                drawable.setBounds(
                    0, 0, drawable.minimumWidth,
                    drawable.minimumHeight
                )
                findViewById<TextView>(R.id.tv_department).setCompoundDrawables(
                    null, null,
                    drawable, null
                )
                findViewById<TextView>(R.id.tv_department)
                    .setTextColor(resources.getColor(R.color.colorTextGrey2))
                findViewById<View>(R.id.shadow).visibility = View.GONE
            }
        })
        popSale.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val drawable = resources
                    .getDrawable(R.mipmap.jt_down)
                drawable.setBounds(
                    0, 0, drawable.minimumWidth,
                    drawable.minimumHeight
                )
                findViewById<TextView>(R.id.tv_sales).setCompoundDrawables(
                    null, null,
                    drawable, null
                )
                findViewById<TextView>(R.id.tv_sales)
                    .setTextColor(resources.getColor(R.color.colorTextGrey2))
                findViewById<View>(R.id.shadow).visibility = View.GONE
            }
        })
        //所属部门
        RxBus.clicks(findViewById<TextView>(R.id.tv_department)){
            // Does nothing until the department list has loaded.
            if (listDepart.isNotEmpty()) {
                // More than 6 entries caps the list at 270dp; otherwise it keeps its height from
                // the layout.
                if (listDepart.size > 6) {
                    val lp = rv_depart.layoutParams
                    lp.height = SizeUtils.dp2px(270f)
                    rv_depart.layoutParams = lp
                }
                val drawable = resources
                    .getDrawable(R.mipmap.jt_up)
                drawable.setBounds(
                    0, 0, drawable.minimumWidth,
                    drawable.minimumHeight
                )
                findViewById<TextView>(R.id.tv_department).setCompoundDrawables(
                    null, null,
                    drawable, null
                )
                // Shown under ll_filter; the up arrow, highlight colour and shadow set around this
                // call are undone by the dismiss listener.
                popDepart.showAsDropDown(findViewById<LinearLayoutCompat>(
                    R.id.ll_filter
                ))
                findViewById<TextView>(R.id.tv_department)
                    .setTextColor(resources.getColor(R.color.order_state))
                findViewById<View>(R.id.shadow).visibility = View.VISIBLE
            }
        }
        //所属销售
        RxBus.clicks( findViewById<TextView>(R.id.tv_sales)){
            if (listSale.isNotEmpty()) {
                // Same 6-entry height cap as the department popup.
                if (listSale.size > 6) {
                    val lp = rv_sale.layoutParams
                    lp.height = SizeUtils.dp2px(270f)
                    rv_sale.layoutParams = lp
                }
                val drawable = resources
                    .getDrawable(R.mipmap.jt_up)
                drawable.setBounds(
                    0, 0, drawable.minimumWidth,
                    drawable.minimumHeight
                )
                findViewById<TextView>(R.id.tv_sales).setCompoundDrawables(
                    null, null,
                    drawable, null
                )
                popSale.showAsDropDown(findViewById<LinearLayoutCompat>(
                    R.id.ll_filter
                ))
                findViewById<TextView>(R.id.tv_sales)
                    .setTextColor(resources.getColor(R.color.order_state))
                findViewById<View>(R.id.shadow).visibility = View.VISIBLE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == SearchCustomerActivity.SELECT_CODE_SEARCH) {
            // A missing result or missing nameLike leaves custName null, which clears the name
            // filter.
            val name = data?.extras?.getString("nameLike",null)
            request.custName = name
            isLoading(true)
            getSaleCustList(1)
        }
    }
    /**
     * Delivered on the main thread, so the reload can touch views; it keeps every filter and
     * restarts at page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PotentialCustRefreshEvent) {
        getSaleCustList(1)
    }
}
