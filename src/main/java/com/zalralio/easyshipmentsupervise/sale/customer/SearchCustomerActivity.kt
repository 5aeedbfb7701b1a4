/*
 * Lets the user pick a customer search keyword, either typed into the toolbar or tapped from saved
 * history, and returns it to the calling screen as the "nameLike" extra with RESULT_OK. The launch
 * intent's type extra picks the history category: 0 means potential customers and any other value
 * means common customers. History rows are loaded from HistoryDatabase into an in-memory list that
 * the tag adapter reads directly, so each change to that list is followed by notifyDataChanged and
 * a visibility update of the history section. Database work runs inside launch, and view updates
 * go back through runOnUiThread.
 */
package com.zalralio.easyshipmentsupervise.sale.customer

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.sale.db.HistoryDatabase
import com.zalralio.easyshipmentsupervise.sale.db.model.SearchHistory
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.easyshipmentsupervise.widget.YchToolbar
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class SearchCustomerActivity : BaseActivity() {

    /**
     * The !! throws if the activity was started without any extras; a missing key falls back to an
     * empty string.
     */
    private val data: String by lazy {
        intent.extras!!.getString(KEY_DATA, "")
    }

    /**
     * Missing key defaults to 0, which selects the potential-customer history.
     */
    private val type: Int by lazy {
        intent.extras!!.getInt(KEY_TYPE, 0)
    }

    /**
     * Backing list of the TagFlowLayout adapter; it is mutated in place, so the adapter always
     * sees the current contents after notifyDataChanged.
     */
    private val list_history = mutableListOf<SearchHistory>()

    override var isDark = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_customer)
        // initView must run before initData, because initData calls notifyDataChanged on the
        // adapter that initView installs.
        initView()
        initData()
        initListener()
    }

    private fun initData() {
        launch {
            val dao = HistoryDatabase.getDatabase(this@SearchCustomerActivity).searchHistoryDao()
            list_history.addAll(dao.getHistory(if (type == 0) HistoryDatabase.POTENTIAL_CUSTOMER else HistoryDatabase.COMMON_CUSTOMER))
            runOnUiThread {
                findViewById<TagFlowLayout>(R.id.flow_layout).adapter.notifyDataChanged()
                findViewById<LinearLayoutCompat>(R.id.ll_history).visibility = if (list_history.size > 0) View.VISIBLE else View.GONE
            }
        }
        findViewById<YchToolbar>(R.id.toolbar).setSearchContent(data)
    }

    private fun initListener() {
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)) {
            val bundle = Bundle()
            // Backing out still reports RESULT_OK, but with a null keyword.
            bundle.putString("nameLike", null)
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        RxBus.clicks(findViewById<ImageView>(R.id.img_delete)) {
            val dialog = AlertDialog.Builder(this)
                .setTitle("确认删除全部历史记录？")
                .setPositiveButton("确定") { _, _ ->
                    launch {
                        val dao = HistoryDatabase.getDatabase(this@SearchCustomerActivity).searchHistoryDao()
                        // Deletes only the rows of the current category, as returned by getAll for
                        // it.
                        dao.deleteAll(dao.getAll(if (type == 0) HistoryDatabase.POTENTIAL_CUSTOMER else HistoryDatabase.COMMON_CUSTOMER))
                        list_history.clear()
                        runOnUiThread {
                            findViewById<TagFlowLayout>(R.id.flow_layout).adapter.notifyDataChanged()
                            findViewById<LinearLayoutCompat>(R.id.ll_history).visibility = if (list_history.size > 0) View.VISIBLE else View.GONE
                        }
                    }
                }.setNegativeButton("取消") { _, _ ->
                }.create()
            dialog.show()
        }

        findViewById<YchToolbar>(R.id.toolbar).setOnSearchClickListener {
            // An empty query is ignored and the screen stays open.
            if (it.isNotEmpty()) {
                val searchHistory = SearchHistory(it, if (type == 0) HistoryDatabase.POTENTIAL_CUSTOMER else HistoryDatabase.COMMON_CUSTOMER)
                // Prepends so the newest keyword shows first; the list is updated before the
                // database insert completes.
                list_history.addAll(0, arrayListOf(searchHistory))
                findViewById<TagFlowLayout>(R.id.flow_layout).adapter.notifyDataChanged()
                findViewById<LinearLayoutCompat>(R.id.ll_history).visibility = if (list_history.size > 0) View.VISIBLE else View.GONE
                launch {
                    val dao = HistoryDatabase.getDatabase(this@SearchCustomerActivity).searchHistoryDao()
                    // The insert is started just before finish, so it is not awaited.
                    dao.insert(searchHistory)
                }
                val bundle = Bundle()
                bundle.putString("nameLike", it)
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    private fun initView() {
        val flowAdapter = object : TagAdapter<SearchHistory>(list_history) {
            override fun getView(parent: FlowLayout, position: Int, history: SearchHistory): View {
                val view = LayoutInflater.from(this@SearchCustomerActivity).inflate(R.layout.item_history, findViewById<TagFlowLayout>(R.id.flow_layout), false)
                val tv = view as TextView
                tv.text = history.keyword
                return tv
            }
        }

        findViewById<TagFlowLayout>(R.id.flow_layout).apply {
            adapter = flowAdapter
            setOnTagClickListener { _, position, _ ->
                val searchHistory = list_history[position]
                val bundle = Bundle()
                bundle.putString("nameLike", searchHistory.keyword)
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK, intent)
                finish()
                // Returning true marks the tag click as handled.
                true
            }
        }
    }

    companion object {
        const val SELECT_CODE_SEARCH = 0x111

        const val KEY_DATA = "key_data"
        const val KEY_TYPE = "key_type"
    }
}
