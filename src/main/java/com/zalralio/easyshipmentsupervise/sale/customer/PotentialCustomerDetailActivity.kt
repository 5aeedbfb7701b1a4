/*
 * Shows the details of one sales customer. The customer is fetched by the id in the intent and
 * drawn from a SaleCustDetailResponse. The type extra switches the screen between
 * potential-customer mode, which allows visit entry and editing, and public-pool mode, where the
 * toolbar's end action claims the customer. onCreate sets up the status views and shows loading,
 * then wires clicks, then fetches. Click handlers do nothing until a response has been stored in
 * data. The activity listens on EventBus and fetches again on every PotentialCustRefreshEvent. It
 * posts that event itself after a successful claim.
 */
package com.zalralio.easyshipmentsupervise.sale.customer

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.banzhi.statusmanager.StatusManager
import com.banzhi.statusmanager.view.SimpleLoadingView
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.model.Contact
import com.zalralio.easyshipmentsupervise.model.RequestWithId
import com.zalralio.easyshipmentsupervise.model.SaleCustDetailResponse
import com.zalralio.easyshipmentsupervise.model.Visit
import com.zalralio.easyshipmentsupervise.sale.adapter.SaleCustContactAdapter
import com.zalralio.easyshipmentsupervise.sale.adapter.SaleCustVisitAdapter
import com.zalralio.easyshipmentsupervise.sale.event.PotentialCustRefreshEvent
import com.zalralio.easyshipmentsupervise.util.NameUtil
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.string
import com.zalralio.ychbase.app.toast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.zalralio.easyshipmentsupervise.widget.EmptyDataView
import com.zalralio.easyshipmentsupervise.widget.YchToolbar

class PotentialCustomerDetailActivity : BaseActivity() {
    companion object {
        const val KEY_ID = "key_id"
        const val KEY_TYPE = "key_type"
    }

    /**
     * extras!! throws if the activity was started without extras. If KEY_ID is absent, getLong
     * yields 0.
     */
    private val id by lazy { intent.extras!!.getLong(KEY_ID) }
    // 0: potential customer, otherwise a public-pool customer that can be claimed
    private val type by lazy { intent.extras!!.getInt(KEY_TYPE, 0) }

    /**
     * Stays null until the first non-null response arrives. A later refetch replaces it, but an
     * empty result does not clear it.
     */
    private var data: SaleCustDetailResponse? = null

    /**
     * Swaps the area around sl_content between the loading, empty and content views.
     */
    private var helper: StatusManager? = null

    /**
     * Starts dark and is read by BaseActivity, which can use it for status-bar styling.
     */
    override var isDark: Boolean = true

    /**
     * Registering here, before onCreate, means events posted while the screen is still being
     * created reach onMessageEvent. onDestroy undoes this.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_potential_customer_detail)
        initView()
        initListener()
        initData()
    }

    private fun initData() {
        getSaleCustDetail()
    }

    private fun initListener() {
        RxBus.clicks(findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }
        // The handler needs data because saleCustId comes from the fetched response. Taps made
        // before the first fetch returns are ignored.
        RxBus.clicks(findViewById<TextView>(R.id.tv_end)) {
            if (data == null) {
                return@clicks
            }
            // Type 0 opens visit entry for this customer. Any other value starts the claim dialog.
            if (type == 0) {
                val bundle = Bundle().apply {
                    putSerializable("key_sale_cust_id", data!!.saleCustId)
                }
                ActivityUtils.startActivity(bundle, AddVisitInfoActivity::class.java)
            } else {
                receiveSaleCust()
            }
        }
        RxBus.clicks(findViewById<ImageView>(R.id.iv_edit)) {
            if (data == null) {
                return@clicks
            }
            val bundle = Bundle().apply {
                // The whole response goes to the edit screen, so it must be Serializable.
                putSerializable("key_data", data!!)
            }
            ActivityUtils.startActivity(bundle, EditPotentialCustomerActivity::class.java)
        }
    }

    private fun initView() {
        // Loading shows at once. The getSaleCustDetail callback later replaces it with the empty
        // view or the content.
        helper = StatusManager.Builder(this)
            .setContentView(findViewById<NestedScrollView>(R.id.sl_content))
            .setEmptyView(EmptyDataView(this))
            .setErrorView(EmptyDataView(this))
            .setLoadingView(SimpleLoadingView(this))
            .build()
            .apply {
                init(this@PotentialCustomerDetailActivity)
                showLoading()
            }

        findViewById<YchToolbar>(R.id.toolbar)
            .setTitle(if (type == 0) "潜在客户详情" else "公海客户详情")

        findViewById<YchToolbar>(R.id.toolbar)
            .setEndTitle(if (type == 0) "拜访信息" else "领取客户")

        // The edit icon appears only in potential-customer mode.
        findViewById<ImageView>(R.id.iv_edit).visibility =
            if (type == 0) View.VISIBLE else View.GONE
    }

    private fun receiveSaleCust() {
        val dialog = AlertDialog.Builder(this)
            .setTitle("确定领取客户吗？")
            .setPositiveButton("确定") { _, _ ->
                isLoading(true)
                // data is non-null here, because the dialog is reached only through the guarded
                // tv_end click. isLoading(false) runs on both outcomes, but only success shows a
                // toast, posts the event and finishes.
                HttpUtils.receiveSaleCust(RequestWithId(data!!.saleCustId!!)) {
                    isLoading(false)
                    if (it) {
                        toast("领取成功")
                        // Other registered screens reload on this event. This activity receives it
                        // too, because it is still registered until onDestroy.
                        EventBus.getDefault().post(PotentialCustRefreshEvent(1))
                        finish()
                    }
                }
            }
            .setNegativeButton("取消") { _, _ ->
            }
            .create()
        dialog.show()
    }

    private fun getSaleCustDetail() {
        HttpUtils.getSaleCustDetail(RequestWithId(id)) {
            // A null response shows the empty view, but data keeps any earlier response. The
            // buttons then still act on that older response.
            if (it == null) {
                helper?.showEmpty()
            } else {
                helper?.showContent()
                data = it
                findViewById<TextView>(R.id.tv_custName).text =
                    it.custName

                // Null and "" both show "--". Any other code is placed into the
                // unified_credit_code format string.
                findViewById<TextView>(R.id.tv_unifiedCreditCode).text =
                    if (it.unifiedCreditCode.isNullOrEmpty()) "--" else String.format(
                        string(R.string.unified_credit_code),
                        it.unifiedCreditCode
                    )

                findViewById<TextView>(R.id.tv_saleUserName).text =
                    "${it.deptName}-${it.saleUserName}"
                findViewById<TextView>(R.id.tv_province).text =
                    NameUtil.formatAddress(it.province, it.city, it.area)
                findViewById<TextView>(R.id.tv_address).text =
                    if (it.address.isNullOrEmpty()) "--" else it.address
                // Each list is bound only when it is non-null. If it is null, the RecyclerView
                // keeps whatever adapter it had before.
                it.contactList?.apply {
                    findViewById<RecyclerView>(R.id.rv_contact).adapter =
                        SaleCustContactAdapter(this as MutableList<Contact>)
                }

                findViewById<TextView>(R.id.tv_name).text =
                    "${it.contactName} ${it.contactPhone}"
                it.visitList?.apply {
                    // type is passed to the adapter unchanged. ll_change and btn_edit must be
                    // registered here, or the child click listener below never fires for them.
                    val adapter = SaleCustVisitAdapter(this as MutableList<Visit>, type)
                    adapter.addChildClickViewIds(R.id.ll_change, R.id.btn_edit)
                    adapter.setOnItemChildClickListener { _, view, i ->
                        when (view.id) {
                            R.id.btn_edit -> {
                                // i indexes the same list handed to the adapter, so this[i] is the
                                // row that was tapped.
                                val visit = this[i]
                                val bundle = Bundle().apply {
                                    putSerializable("key_data", visit)
                                }
                                ActivityUtils.startActivity(bundle, EditVisitInfoActivity::class.java)
                            }
                            R.id.ll_change -> {
                                // Flips the row's isShow, for example true to false. The !! throws
                                // if isShow is null. notifyDataSetChanged then rebinds every row
                                // so the change shows.
                                this[i].isShow = this[i].isShow!!.not()
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                    findViewById<RecyclerView>(R.id.rv_visit).adapter = adapter
                }
            }
        }

    }

    /**
     * Runs on the main thread, so refetching from here starts on the UI thread whatever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PotentialCustRefreshEvent) {
        getSaleCustDetail()
    }
}
