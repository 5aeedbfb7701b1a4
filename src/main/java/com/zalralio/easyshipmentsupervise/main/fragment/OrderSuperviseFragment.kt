/*
 * Shows the supervision flow list of one task and lets the user pull to reload it.
 * onActivityCreated registers the refresh listener and then loads once. The first load and each
 * pull take the same path: a new LoadFlowAdapter replaces the old one, and then the refresh header
 * is finished.
 */
package com.zalralio.easyshipmentsupervise.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.main.adapter.LoadFlowAdapter
import com.zalralio.easyshipmentsupervise.model.RequestWithId

class OrderSuperviseFragment : Fragment() {

    /**
     * Stays -1 when there are no arguments or no "id" key, and that value is still requested.
     */
    private var taskId = -1L
    companion object {
        @JvmStatic
        fun newInstance(taskId: Long) =
                OrderSuperviseFragment().apply {
                    arguments = Bundle().apply {
                        putLong("id", taskId)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            taskId = it.getLong("id", -1)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order_supervise, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The listener is registered before the first load. A pull made while that load is running
        // sends a second request.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            getOrderSupervisionInfo()
        }
        getOrderSupervisionInfo()
    }

    private fun getOrderSupervisionInfo(){
        HttpUtils.getTaskFlowList(RequestWithId(taskId)){ loadFlowList ->
            // A reply that comes after the view is gone has nothing left to show.
            if (view == null) return@getTaskFlowList
            // A null list keeps the previous adapter, so the rows from the last good reply stay on
            // screen.
            loadFlowList?.let {
                requireView().findViewById<RecyclerView>(R.id.list_superview).adapter = LoadFlowAdapter(requireActivity(), loadFlowList)
            }
            // Runs whether or not the list was null, so every reply that arrives while the view
            // exists ends the refresh animation.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
        }
    }
}
