/*
 * Lists tasks for one status in a pull-to-refresh list, loaded page by page through
 * HttpUtils.getTaskList. The fragment and OrderAdapter share list_data: a page-1 response clears
 * it, any later page appends to it, and the adapter is then notified. Every resume reloads page 1.
 * Tapping a row opens OrderDetailActivity with that row's task id.
 */
package com.zalralio.easyshipmentsupervise.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseFragment
import com.zalralio.easyshipmentsupervise.global.OnItemClickListener
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.main.OrderDetailActivity
import com.zalralio.easyshipmentsupervise.main.adapter.OrderAdapter
import com.zalralio.easyshipmentsupervise.model.TaskListRequest
import com.zalralio.easyshipmentsupervise.model.TaskListResponse

class OrderFragment : BaseFragment() {

    private var status = 0
    /**
     * This is the same list object the adapter holds, so it is cleared and filled in place rather
     * than replaced.
     */
    private var list_data = mutableListOf<TaskListResponse.Task>()
    /**
     * Holds the total reported by the server. It stays -1 until the first response arrives, so
     * load-more closes at once because no item count is below it.
     */
    private var sum = -1
    private lateinit var mAdapter:OrderAdapter


    companion object {
        @JvmStatic
        fun newInstance(status: Int): OrderFragment {
            val args = Bundle()
            val fragment = OrderFragment()
            args.putInt("status", status)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // A missing key falls back to 0, which getTaskList sends as a null status.
            status = arguments?.getInt("status") ?: 0
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_order, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mAdapter = OrderAdapter(requireActivity(), list_data)
        mAdapter.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                val bundle = Bundle()
                // The position indexes list_data directly, and the detail screen receives the task
                // id under key_id.
                bundle.putLong("key_id", list_data[position].taskId)
                ActivityUtils.startActivity(bundle, OrderDetailActivity::class.java)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.list_order).adapter = mAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            getTaskList(1)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            // The next page is derived from the loaded rows, assuming 20 per page: 40 rows gives
            // page 3. Once the rows reach the total, the spinner is only closed.
            if (mAdapter.itemCount < sum){
                getTaskList(mAdapter.itemCount / 20 + 1)
            }else{
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 on every resume, so returning from the detail screen shows the
        // current data.
        getTaskList(1)
    }

    private fun getTaskList(page: Int) {
        val request = TaskListRequest()
        request.pageNum = page
        // A status of 0 is sent as null.
        request.status = if (status == 0) null else status
        HttpUtils.getTaskList(request) {
            if (null != it) {
                sum = it.total
                if (null != it.list){
                    // Page 1 replaces the rows, and later pages append to them.
                    if (page == 1){
                        list_data.clear()
                    }
                    list_data.addAll(it.list!!)
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Both finish calls run even for a null response, so the refresh and load-more
            // spinners close after every callback.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
        }
    }
}
