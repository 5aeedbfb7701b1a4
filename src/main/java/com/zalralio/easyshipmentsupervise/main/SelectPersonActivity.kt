/*
 * Shows a pageable, searchable list of supervisors and hands the tapped one back to the calling
 * screen. getSupervisorList sends the page number and the trimmed search text. Its callback fills
 * list_data, which the adapter displays. Page 1 replaces the rows and later pages append them,
 * while the response total sets sum, which decides whether load-more asks for another page.
 */
package com.zalralio.easyshipmentsupervise.main

import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.global.OnItemClickListener
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.main.adapter.SupervisorAdapter
import com.zalralio.easyshipmentsupervise.model.SupervisorListRequest
import com.zalralio.easyshipmentsupervise.model.SupervisorListResponse
import com.zalralio.easyshipmentsupervise.util.RxBus

class SelectPersonActivity : BaseActivity() {

    var list_data = mutableListOf<SupervisorListResponse.Supervisor>()
    /**
     * Total reported by the server; it stays -1 until the first response, so load-more only
     * finishes until then.
     */
    private var sum = -1

    private lateinit var mAdapter : SupervisorAdapter

    override var isDark = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_person)
        RxBus.clicks(findViewById<AppCompatImageView>(R.id.iv_back)){
            finish()
        }
        val list = findViewById<RecyclerView>(R.id.list_person)
        val adapter = SupervisorAdapter(this, list_data)
        adapter.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                adapter.selectPosition = position
                adapter.notifyDataSetChanged()
                // The chosen supervisor goes into this activity's own intent as the serializable
                // "data" extra, and that intent is returned as the result.
                intent.putExtras(Bundle().apply {
                    putSerializable("data", list_data[position])
                })
                setResult(TransferActivity.RESULT_SELECT_PERSON, intent)
                finish()
            }
        }
        mAdapter = adapter
        list.adapter = adapter

        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            getSupervisorList(1)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            // With 40 rows loaded and sum 95, this requests page 40 / 20 + 1 = 3; once the rows
            // reach sum, load-more just finishes.
            if (mAdapter.itemCount < sum) {
                // next page, 20 items per page
                getSupervisorList((mAdapter.itemCount / 20) + 1)
            } else {
                findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
            }
        }
        RxBus.clicks(findViewById<AppCompatTextView>(R.id.tv_search)) {
            getSupervisorList(1)
        }
        getSupervisorList(1)
    }

    private fun getSupervisorList(page: Int) {
        HttpUtils.getSupervisorList(SupervisorListRequest().apply {
            pageNum = page
            nameLike = findViewById<AppCompatEditText>(R.id.et_search).text.toString().trim()
        }) { response ->
            response?.let {
                this@SelectPersonActivity.sum = it.total
                it.list?.let {
                    // Search and pull-to-refresh both ask for page 1, so the old rows are cleared
                    // before the new ones are added.
                    if (page == 1) {
                        list_data.clear()
                    }
                    list_data.addAll(it)
                    mAdapter.notifyDataSetChanged()
                }
            }

            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
        }
    }
}
