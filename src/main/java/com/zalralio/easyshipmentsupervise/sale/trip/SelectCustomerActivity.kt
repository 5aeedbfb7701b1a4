/*
 * Lets the user pick one sale customer from a server list and returns the choice to the caller as
 * an activity result. onCreate sets up the status helper and adapter, wires the search box, then
 * puts the customer type into the request and runs the first query. Every query, whether the first
 * one or a search, goes through getCustomers. Its callback refills the shared list_data that the
 * adapter renders. Tapping a row puts that customer's name and code on the launching intent, sets
 * RESULT_OK and closes the screen.
 */
package com.zalralio.easyshipmentsupervise.sale.trip

import android.os.Bundle
import android.view.View
import com.banzhi.statusmanager.StatusManager
import com.banzhi.statusmanager.view.SimpleLoadingView
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.model.SaleCustByTypeRequest
import com.zalralio.easyshipmentsupervise.model.SaleCustResponse
import com.zalralio.easyshipmentsupervise.sale.adapter.SaleCustAdapter
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.easyshipmentsupervise.widget.EmptyDataView
import kotlinx.android.synthetic.main.activity_select_customer.*

//选择用户
class SelectCustomerActivity : BaseActivity() {
    companion object {
        const val KEY_TYPE = "key_type"
        const val SELECT_CUSTOMER = 0x222
    }

    // Read once, on first use in initData. It throws if the activity was started with no extras at
    // all, and falls back to 1 when extras exist but lack KEY_TYPE.
    private val custType: Int by lazy {
        intent.extras!!.getInt(KEY_TYPE, 1)
    }

    // The adapter holds this same list. It is changed in place and never reassigned, so the
    // adapter keeps seeing every refill.
    private var list_data = mutableListOf<SaleCustResponse>()
    private var request = SaleCustByTypeRequest()
    private var helper: StatusManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_customer)
        // initView must run before initData. getCustomers's callback uses the lateinit adapter and
        // the status helper, which are only set in initView.
        initView()
        initListener()
        initData()
    }

    override var isDark: Boolean = true

    private fun initData() {
        request.custType = custType
        getCustomers()
    }

    private fun initListener() {
        iv_back.visibility = View.GONE
        RxBus.clicks(tv_search) {
            finish()
        }
        toolbar.setOnSearchClickListener {
            // Empty search text is ignored, so the previous custName stays in the request. Each
            // search keeps custType and replaces only the name.
            if (it.isNotEmpty()) {
                request.custName = it
                getCustomers()
            }
        }
    }

    private fun getCustomers() {
        HttpUtils.getSaleCustByType(request) {
            // A null result changes nothing, so the screen keeps its current state, including the
            // loading view on the first load.
            it?.let {
                if (it.isNotEmpty()) {
                    helper?.showContent()
                    list_data.clear()
                    list_data.addAll(it)
                    adapter.notifyDataSetChanged()
                } else {
                    // list_data is left as it was, so rows from an earlier search stay in the
                    // adapter behind the empty view.
                    helper?.showEmpty()
                }
            }
        }
    }

    private lateinit var adapter: SaleCustAdapter

    private fun initView() {
        helper =
            StatusManager.Builder(this).setContentView(rv_cust).setEmptyView(
                EmptyDataView(this).apply {
                    desc = "暂无销售"
                }).setErrorView(EmptyDataView(this).apply {
                desc = "暂无销售"
            }).setLoadingView(SimpleLoadingView(this)).build()
        helper?.init(this)
        helper?.showLoading()

        adapter = SaleCustAdapter(list_data)
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // The !! on custName and unifiedCreditCode throws if the chosen entry lacks either
            // value.
            bundle.putString("name", list_data[position].custName!!)
            bundle.putString("code", list_data[position].unifiedCreditCode!!)
            // The extras are merged into the intent that launched this screen, so the caller gets
            // back its own KEY_TYPE extra along with name and code.
            intent.putExtras(bundle)
            setResult(RESULT_OK, intent)
            finish()
        }
        rv_cust.adapter = adapter
    }
}
