/*
 * Lets the user edit an existing customer visit across two pages, then submit it. The Visit from
 * the intent is copied into a request object that both page fragments redraw from. changePage
 * toggles which fragment is visible. On a successful submit, a refresh event is posted and the
 * success screen opens.
 */
package com.zalralio.easyshipmentsupervise.sale.customer

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.model.AddSaleCustVisitRequest
import com.zalralio.easyshipmentsupervise.model.Visit
import com.zalralio.easyshipmentsupervise.sale.customer.fragment.EditBaseVisitInfoFragment
import com.zalralio.easyshipmentsupervise.sale.customer.fragment.EditDetailRecordFragment
import com.zalralio.easyshipmentsupervise.sale.event.PotentialCustRefreshEvent
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.easyshipmentsupervise.widget.YchToolbar
import org.greenrobot.eventbus.EventBus

class EditVisitInfoActivity : BaseActivity() {

    companion object {
        const val KEY_DATA = "key_data"
    }

    lateinit var request: AddSaleCustVisitRequest

    private val data by lazy {
        // Requires intent extras holding a Visit under KEY_DATA: missing extras throw at the !!
        // and another type fails the cast.
        intent.extras!!.getSerializable(KEY_DATA) as Visit
    }

    /**
     * Index into fragments of the visible page; starts at 0 because initFragment shows the first
     * fragment.
     */
    private var current = 0
    val fragments = mutableListOf<Fragment>()
    override var isDark: Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_visit_info)
        // Must run before initData, whose callback indexes fragments[0] and fragments[1].
        initFragment()
        initData()
        initListener()
    }

    /**
     * 将拜访数据转换为编辑请求，并刷新两个页面
     */
    private fun initData() {
        launch({
            // A JSON round trip copies the fields Visit and the request share by name into a new
            // request object.
            request = GsonUtils.fromJson<AddSaleCustVisitRequest>(
                GsonUtils.toJson(data),
                GsonUtils.getType(AddSaleCustVisitRequest::class.java)
            )
            // Both fragments redraw on the UI thread once the request exists.
            runOnUiThread {
                (fragments[0] as EditBaseVisitInfoFragment).redrawUi()
                (fragments[1] as EditDetailRecordFragment).redrawUi()
            }
        }, {
            // A failed conversion is only logged and the fragments are not redrawn.
            LogUtils.d(it.message.toString())
        })
    }

    private fun initListener() {
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) {
            finish()
        }
    }

    private fun initFragment() {
        fragments.add(EditBaseVisitInfoFragment())
        fragments.add(EditDetailRecordFragment())
        // Both fragments share one container with the second hidden, so switching pages only
        // toggles visibility.
        supportFragmentManager.beginTransaction()
            .add(R.id.container, fragments[0])
            .add(R.id.container, fragments[1]).hide(fragments[1])
            .show(fragments[0])
            .commit()
    }

    /**
     * 切换页面
     */
    fun changePage(index: Int) {
        // Asking for the page already shown does nothing, not even a title change.
        if (current != index) {
            val transaction = supportFragmentManager.beginTransaction()
            // Going from 0 to 1 slides the new page in from the right; going back uses the
            // mirrored pair.
            if (index > current) {
                transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out)
            } else {
                transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out)
            }
            transaction.hide(fragments[current])
                .show(fragments[index])
                .commit()
            current = index
            findViewById<YchToolbar>(R.id.app_bar).setTitle(
                when (current) {
                    0 -> "拜访信息-基础信息"
                    1 -> "拜访信息-详细记录"
                    else -> ""
                }
            )
        }
    }

    fun submit(){
        isLoading(true)
        HttpUtils.editSaleCustVisit(request){
            // The loading state is cleared whatever the result; on failure the screen stays open.
            isLoading(false)
            if(it){
                EventBus.getDefault().post(PotentialCustRefreshEvent(1))
                ActivityUtils.startActivity(PostSaleVisitSuccessActivity::class.java)
                finish()
            }
        }
    }
}
