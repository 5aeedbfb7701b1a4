/*
 * Lets the user pick one salesperson, optionally limited to one department, and returns the pick
 * to the caller as an activity result. onCreate copies the KEY_ID extra into the request, sets up
 * the status helper and adapter, wires the search box and runs the first query. getSeller is the
 * only loading path. Its callback refills list_data, which the adapter shares, and drops a leading
 * entry that has no uiId. A tap returns that seller's uiId and name on the launching intent with
 * RESULT_OK.
 */
package com.zalralio.easyshipmentsupervise.sale.trip

import android.os.Bundle
import android.view.View
import com.banzhi.statusmanager.StatusManager
import com.banzhi.statusmanager.view.SimpleLoadingView
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.model.DeptDownListRequest
import com.zalralio.easyshipmentsupervise.model.Seller
import com.zalralio.easyshipmentsupervise.sale.adapter.SellerAdapter
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.easyshipmentsupervise.widget.EmptyDataView
import kotlinx.android.synthetic.main.activity_select_seller.*

//选择销售员
class SelectSellerActivity : BaseActivity() {

    private lateinit var adapter: SellerAdapter

    companion object {
        const val KEY_ID = "key_id"
        const val SELECT_SALE = 0x222
    }

    // Throws if there are no extras. A missing KEY_ID gives -1, which onCreate treats as no
    // department.
    private val id: Long by lazy {
        intent.extras!!.getLong(KEY_ID, -1)
    }

    private var list_data = mutableListOf<Seller>()
    private var request = DeptDownListRequest()
    private var helper: StatusManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_seller)
        // The check compares after toInt(), so any id whose low 32 bits equal -1 skips the
        // department. For example, a missing extra gives -1, and deptId stays at the request's
        // default.
        if (id.toInt() != -1) {
            request.deptId = id
        }
        // initView must run before initData, because the getSeller callback uses the lateinit
        // adapter and the helper.
        initView()
        initListener()
        initData()
    }

    override var isDark: Boolean = true

    private fun initData() {
        getSeller()
    }

    private fun initListener() {
        iv_back.visibility = View.GONE
        RxBus.clicks(tv_search) {
            finish()
        }
        toolbar.setOnSearchClickListener {
            // Empty text is ignored and the last name filter stays. A search replaces only the
            // name and keeps deptId.
            if (it.isNotEmpty()) {
                request.name = it
                getSeller()
            }
        }
    }

    private fun getSeller() {
        HttpUtils.getSellerDownList(request) {
            // A null result leaves the screen as it is, including the loading view on the first
            // load.
            it?.let {
                if (it.isNotEmpty()) {
                    helper?.showContent()
                    list_data.clear()
                    list_data.addAll(it)
                    // the first entry without an id is dropped
                    if (list_data[0].uiId == null) {
                        // The entry is removed before notifyDataSetChanged, so the adapter never
                        // draws it. Only index 0 is checked, so a later entry without uiId
                        // remains.
                        list_data.removeAt(0)
                    }
                    adapter.notifyDataSetChanged()
                } else {
                    helper?.showEmpty()
                }
            }
        }
    }

    private fun initView() {
        helper =
            StatusManager.Builder(this).setContentView(rv_sale).setEmptyView(
                EmptyDataView(this).apply {
                    desc = "暂无销售"
                }).setErrorView(EmptyDataView(this).apply {
                desc = "暂无销售"
            }).setLoadingView(SimpleLoadingView(this)).build()
        helper?.init(this)
        helper?.showLoading()

        adapter = SellerAdapter(list_data)
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // The !! on uiId and name throws on null. The extras merge into the launching intent,
            // so the caller also gets back KEY_ID.
            bundle.putLong("id", list_data[position].uiId!!)
            bundle.putString("name", list_data[position].name!!)
            intent.putExtras(bundle)
            setResult(RESULT_OK, intent)
            finish()
        }
        rv_sale.adapter = adapter
    }
}
