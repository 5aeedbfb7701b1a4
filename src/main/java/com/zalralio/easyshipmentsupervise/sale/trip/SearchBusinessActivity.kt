/*
 * Shows saved business search keywords as tags and returns the chosen keyword to whoever launched
 * the screen. The tag adapter reads list_history directly, so each change to that list is followed
 * by notifyDataChanged and a visibility update of ll_history. Every exit (back, a typed search, a
 * tapped tag) puts "nameLike" into the launching intent's extras, sets RESULT_OK and finishes.
 * initView must run before initData, because initData refreshes the adapter that initView
 * installs.
 */
package com.zalralio.easyshipmentsupervise.sale.trip

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.sale.db.HistoryDatabase
import com.zalralio.easyshipmentsupervise.sale.db.model.SearchHistory
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.activity_search_business.*

class SearchBusinessActivity :BaseActivity(){
    companion object {
        /**
         * Extra holding the text to prefill in the toolbar's search box.
         */
        const val KEY_DATA = "key_data"
        const val SELECT_CODE_SEARCH = 0x111
    }
    // The !! throws if the activity was started without any extras; a missing key yields an empty
    // string.
    private val data by lazy {
        intent.extras!!.getString(KEY_DATA,"")
    }
    // The same list object is handed to the TagAdapter, so a tag's position is its index here.
    var list_history:MutableList<SearchHistory> = mutableListOf()

    override var isDark: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_business)
        initView()
        initData()
        initListener()
    }

    private fun initData() {
        // History is loaded off the UI thread; the list the adapter reads, its refresh and the
        // visibility toggle change back on the UI thread.
        launch({
            val history = HistoryDatabase.getDatabase(this@SearchBusinessActivity).searchHistoryDao().getHistory(HistoryDatabase.BUSINESS)
            LogUtils.d(history.size)
            runOnUiThread {
                list_history.addAll(history)
                flow_layout.adapter.notifyDataChanged()
                ll_history.visibility =  if (list_history.size>0)  View.VISIBLE else View.GONE
            }
        },{
            LogUtils.d(it.message)
        })
        // Prefills the search box with the text passed in under KEY_DATA.
        toolbar.setSearchContent(data)
    }

    private fun initListener() {
        RxBus.clicks(iv_back) {
            val bundle = Bundle()
            // Back still returns RESULT_OK, but with nameLike set to null instead of a keyword.
            bundle.putString("nameLike",null)
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
        RxBus.clicks(img_delete) {
            AlertDialog.Builder(this)
                .setTitle("确认删除全部历史记录？")
                .setPositiveButton("确定",
                    DialogInterface.OnClickListener { dialog, whichButton ->
                         launch {
                            // Only rows of the BUSINESS category are fetched and then deleted, so
                            // history stored under other categories stays.
                            val list = HistoryDatabase.getDatabase(this@SearchBusinessActivity).searchHistoryDao().getAll(HistoryDatabase.BUSINESS)
                             HistoryDatabase.getDatabase(this@SearchBusinessActivity).searchHistoryDao().deleteAll(list)
                             // The list is cleared before the UI-thread refresh so the adapter
                             // redraws with no tags and ll_history is hidden.
                             list_history.clear()
                             runOnUiThread {
                                 flow_layout.adapter.notifyDataChanged()
                                 ll_history.visibility =  if (list_history.size>0)  View.VISIBLE else View.GONE
                             }

                        }
                    }
                )
                .setNegativeButton("取消", DialogInterface.OnClickListener {
                        dialog, whichButton -> })
                .create().show()
        }
        toolbar.setOnSearchClickListener {
            // An empty query does nothing: nothing is saved and the screen stays open.
            if (it.isNotEmpty()){
                val history = SearchHistory(it,HistoryDatabase.BUSINESS)
                // Inserting at index 0 puts the newest search first among the tags.
                list_history.add(0,history)
                flow_layout.adapter.notifyDataChanged()
                ll_history.visibility =  if (list_history.size>0)  View.VISIBLE else View.GONE
                // The database insert runs in the background while the activity goes on to finish.
                launch {
                    HistoryDatabase.getDatabase(this@SearchBusinessActivity).searchHistoryDao().insert(history)
                }
                val bundle = Bundle()
                bundle.putString("nameLike",it)
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }
        }
    }

    private fun initView() {
        // The adapter keeps list_history itself rather than a copy, which is why the other methods
        // mutate that list and then call notifyDataChanged.
        flow_layout.adapter = object : TagAdapter<SearchHistory>(list_history) {
            override fun getView(parent: FlowLayout, position: Int, history: SearchHistory): View {
                val view = LayoutInflater.from(this@SearchBusinessActivity)
                    .inflate(R.layout.item_history, flow_layout, false)
                (view as TextView).text = history.keyword
                return view
            }
        }
        flow_layout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // For example, tapping the first tag returns list_history[0].keyword as nameLike.
                val history = list_history[position]
                val bundle = Bundle()
                bundle.putString("nameLike",history.keyword)
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK,intent)
                finish()
                // Returning true marks the tap as handled.
                return true
            }
        })
    }

}
