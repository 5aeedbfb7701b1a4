/*
 * Hosts a customer visit form split into two pages that share one container and one request
 * object, showing one page at a time. On start it adds or restores the two pages, then loads any
 * locally stored drafts for the customer and redraws both pages from the first one. The end button
 * asks for confirmation, has both pages build their data, and stores the request as a draft before
 * closing. Submitting sends the request over HTTP and, on success, clears the customer's drafts
 * and opens the success screen. initFragment must run before initData and initListener because
 * both index fragments[0] and fragments[1].
 */
package com.zalralio.easyshipmentsupervise.sale.customer

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.model.AddSaleCustVisitRequest
import com.zalralio.easyshipmentsupervise.sale.customer.fragment.BaseVisitInfoFragment
import com.zalralio.easyshipmentsupervise.sale.customer.fragment.DetailRecordFragment
import com.zalralio.easyshipmentsupervise.sale.db.HistoryDatabase
import com.zalralio.easyshipmentsupervise.sale.event.PotentialCustRefreshEvent
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.easyshipmentsupervise.widget.YchToolbar
import org.greenrobot.eventbus.EventBus

class AddVisitInfoActivity : BaseActivity() {
    companion object {
        const val KEY_SALE_CUST_ID = "key_sale_cust_id"
    }

    /**
     * Index of the visible page, 0 or 1; changePage uses it to pick the animation direction and
     * the toolbar title.
     */
    private var current : Int = 0
    /**
     * Read once on first use; getLong returns 0 when the key is absent, and the !! throws if the
     * intent carries no extras at all.
     */
    val saleCustId: Long by lazy {
        intent.extras!!.getLong(KEY_SALE_CUST_ID)
    }
    /**
     * Stays null until the draft query completes, and also if it fails; the save step then inserts
     * a new record.
     */
    var list :List<AddSaleCustVisitRequest>? = null

    /**
     * Replaced by the first stored draft when one exists, so a later save updates that record
     * instead of adding another.
     */
    var request = AddSaleCustVisitRequest()

    val fragments = mutableListOf<Fragment>()

    override var isDark: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_visit_info)

        initFragment()
        initData()
        initListener()
    }

    private fun initData() {
        request.saleCustId = saleCustId
        launch({
            list = HistoryDatabase.getDatabase(this).addVisitDao().getAll(saleCustId)
            list?.let {
                if (it.isNotEmpty()) {
                    // Only the first draft is used: with two stored drafts, request becomes it[0]
                    // and the second is never touched.
                    request = it[0]
                    // Both pages are redrawn through runOnUiThread because this code runs inside
                    // the launch block.
                    runOnUiThread {
                        (fragments[0] as BaseVisitInfoFragment).redrawUi()
                        (fragments[1] as DetailRecordFragment).redrawUi()
                    }
                }
            }
        }, onCatch = {
            LogUtils.d(it.message.toString())
        })
    }

    private fun initListener() {
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) {
            finish()
        }
        RxBus.clicks(findViewById<AppCompatTextView>(R.id.tv_end)) {
            // Pressing end before any page exists does nothing.
            if (fragments.size == 0) {
                return@clicks
            }
            AlertDialog.Builder(this)
                    .setTitle("是否保存并退出编辑？")
                    .setPositiveButton("确定") { _: DialogInterface, _: Int ->
                        (fragments[0] as BaseVisitInfoFragment).buildData()
                        (fragments[1] as DetailRecordFragment).buildData()
                        // Save the draft locally: update the loaded record or insert a new one
                        launch({
                            // A null list or an empty list inserts the request, and a non-empty
                            // list updates the loaded record.
                            list?.let {
                                if (it.isNotEmpty()) {
                                    HistoryDatabase.getDatabase(this).addVisitDao().update(request)
                                } else {
                                    HistoryDatabase.getDatabase(this).addVisitDao().insert(request)
                                }
                            } ?: run {
                                HistoryDatabase.getDatabase(this).addVisitDao().insert(request)
                            }
                            // finish runs inside the block, after the write; if the write throws,
                            // onCatch only logs and the screen stays open.
                            finish()
                        }, onCatch = {
                            LogUtils.d("暂存：${it.message}")
                        })
                    }
                    .setNegativeButton("取消") { _: DialogInterface?, _: Int -> }
                    .create().show()
        }
    }

    private fun initFragment() {
        // Re-created (as on rotation): both pages come back from the saved state and are reused,
        // on the page that was shown.
        val restored = supportFragmentManager.fragments.filter { it is BaseVisitInfoFragment || it is DetailRecordFragment }
        // Anything other than exactly two restored pages falls through and adds two fresh pages.
        if (restored.size == 2) {
            fragments += restored
            // A hidden first page means the second was showing, so changePage(1) brings current
            // and the title back in line.
            if (restored[0].isHidden) changePage(1)
            return
        }
        // The second page is added hidden, so switching pages only toggles visibility and each
        // page keeps its state.
        fragments += listOf(BaseVisitInfoFragment(), DetailRecordFragment())
        supportFragmentManager.beginTransaction()
                .add(R.id.container, fragments[0])
                .add(R.id.container, fragments[1]).hide(fragments[1])
                .show(fragments[0])
                .commit()
    }

    fun changePage(target: Int) {
        if (current == target) {
            return
        }
        val fragmentTransaction = supportFragmentManager.beginTransaction()

        // Moving from 0 to 1 slides the new page in from the right, and moving from 1 to 0
        // reverses the slide.
        if (target > current) {
            fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out)
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out)
        }
        fragmentTransaction.hide(fragments[current]).show(fragments[target]).commit()
        current = target
        val toolbar = findViewById<YchToolbar>(R.id.app_bar)
        toolbar.setTitle(when(current) {
            0-> "拜访信息-基础信息"
            1 -> "拜访信息-详细记录"
            else -> ""
        })
    }

    fun submit() {
        isLoading(true)
        // On failure only the loading state is cleared, so the stored draft is kept.
        HttpUtils.addSaleCustVisit(request) {
            isLoading(false)
            if (it) {
                launch({
                    // The drafts are deleted inside launch, and the activity finishes without
                    // waiting for the deletion.
                    HistoryDatabase.getDatabase(this).addVisitDao().deleteAll(saleCustId)
                })
                EventBus.getDefault().post(PotentialCustRefreshEvent(1))
                ActivityUtils.startActivity(PostSaleVisitSuccessActivity::class.java)
                finish()
            }
        }

    }
}
