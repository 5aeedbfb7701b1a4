/*
 * Shows the load, unload and release goods of one order, each in its own list with a total weight.
 * A single request brings all three lists. Each list that is not null gets a TaskAdapter or
 * TaskReleaseAdapter and a summed total. A null list leaves its RecyclerView and total untouched.
 * Tapping a release row opens ReleaseActivity with that row's id.
 */
package com.zalralio.easyshipmentsupervise.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.base.app.widget.RiseNumberTextView
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.OnItemClickListener
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.main.ReleaseActivity
import com.zalralio.easyshipmentsupervise.main.adapter.TaskAdapter
import com.zalralio.easyshipmentsupervise.main.adapter.TaskReleaseAdapter
import com.zalralio.easyshipmentsupervise.model.RequestWithId
import java.math.BigDecimal
import java.math.RoundingMode

class OrderLoadingFragment : Fragment() {
    /**
     * Stays -1 when there are no arguments or no "id" key; the request is made with it anyway.
     */
    private var orderId = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            orderId = it.getLong("id", -1)
        }
    }
    companion object {
        @JvmStatic
        fun newInstance(orderId: Long) =
                OrderLoadingFragment().apply {
                    arguments = Bundle().apply {
                        putLong("id", orderId)
                    }
                }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order_loading, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getTaskGoodsInfo()
    }

    private fun getTaskGoodsInfo(){
        HttpUtils.getTaskGoodsInfo(RequestWithId(orderId)){ taskGoodsInfo ->
            // A reply that comes after the view is gone has nothing left to show.
            if (view == null) return@getTaskGoodsInfo
            // A null reply leaves all three sections empty, and nothing tells the user.
            taskGoodsInfo?.let {
                taskGoodsInfo.loadGoodsList?.let {
                    requireView().findViewById<RecyclerView>(R.id.list_load).adapter = TaskAdapter(
                        requireActivity(),
                        taskGoodsInfo.loadGoodsList
                    )
                    // Totals are summed with BigDecimal to limit floating-point drift
                    var load = 0.0
                    // After every addition the BigDecimal sum is turned back into a Double, so the
                    // running total is rounded to the nearest double at each step. An empty list
                    // keeps it at 0.0.
                    for (goods in it) {
                        load = BigDecimal(load).add(BigDecimal(goods.goodsWeight)).toDouble()
                    }
                    // The sum is rounded half-up to three decimals before becoming a Float; for
                    // example, 12.3456 becomes 12.346. withNumber is given the value before
                    // start() is called.
                    requireView().findViewById<RiseNumberTextView>(R.id.tv_total_load)
                        .withNumber(BigDecimal(load).setScale(3, RoundingMode.HALF_UP).toFloat())
                        .start()
                }

                taskGoodsInfo.unloadGoodsList?.let {
                    requireView().findViewById<RecyclerView>(R.id.list_unLoad).adapter =
                        TaskAdapter(requireActivity(), taskGoodsInfo.unloadGoodsList)
                    var unload = 0.0
                    for (goods in it) {
                        // Same summing as the load list, kept as a separate total.
                        unload = BigDecimal(unload).add(BigDecimal(goods.goodsWeight)).toDouble()
                    }
                    requireView().findViewById<RiseNumberTextView>(R.id.tv_total_unload)
                        .withNumber(BigDecimal(unload).setScale(3, RoundingMode.HALF_UP).toFloat())
                        .start()
                }

                taskGoodsInfo.releaseGoodsList?.let {
                    val taskReleaseAdapter = TaskReleaseAdapter(requireActivity(), taskGoodsInfo.releaseGoodsList)
                    taskReleaseAdapter.onItemClickListener = object : OnItemClickListener {
                        // The position indexes releaseGoodsList directly. This works because the
                        // adapter was built from that same list.
                        override fun onItemClick(position: Int) {
                            val bundle = Bundle()
                            // The receiving activity finds the release id under "key_id".
                            bundle.putLong("key_id", taskGoodsInfo.releaseGoodsList[position].id)
                            ActivityUtils.startActivity(bundle, ReleaseActivity::class.java)
                        }
                    }
                    requireView().findViewById<RecyclerView>(R.id.list_release).adapter = taskReleaseAdapter

                    var release = 0.0
                    for (goods in it) {
                        // Same summing as the load list, kept as a separate total.
                        release = BigDecimal(release).add(BigDecimal(goods.goodsWeight)).toDouble()
                    }
                    requireView().findViewById<RiseNumberTextView>(R.id.tv_total_release)
                        .withNumber(BigDecimal(release).setScale(3, RoundingMode.HALF_UP).toFloat())
                        .start()
                }
            }
        }
    }
}
