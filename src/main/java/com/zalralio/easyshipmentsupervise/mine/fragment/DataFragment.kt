/*
 * Shows task counts from an InfoResponse as an animated total and a two-slice pie chart, for
 * either unfinished or finished tasks. newInstance stores the type and data in the arguments,
 * onCreate reads them back, and onActivityCreated, which runs after onCreateView has inflated the
 * layout, fills the views. Type 0 selects the unfinished figures, and any other value, including
 * the default -1 when none is given, selects the finished ones.
 */
package com.zalralio.easyshipmentsupervise.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.zalralio.base.app.widget.RiseNumberTextView
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.model.InfoResponse
import com.zalralio.easyshipmentsupervise.util.PieChartUtil

class DataFragment : Fragment() {
    /**
     * Stays null when the fragment has no arguments, in which case only the title and chart setup
     * run.
     */
    private var data: InfoResponse? = null
    private var type = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getInt("type", -1)

            data = it.getSerializable("data") as InfoResponse
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_data, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        // Uses the same type test as the data branch below, so the title always matches the
        // figures shown.
        requireView().findViewById<RiseNumberTextView>(R.id.tv_title).text =
            if (type == 0) "\u672a\u5b8c\u6210\u4efb\u52a1\u6570\u636e" else "\u5df2\u5b8c\u6210\u4efb\u52a1\u6570\u636e"
        // The chart is set up here and fed data further down; both selection callbacks are empty,
        // so picking a slice has no effect in this fragment.
        PieChartUtil.init(requireView().findViewById<PieChart>(R.id.pieCart), object : OnChartValueSelectedListener {
            override fun onNothingSelected() {

            }

            override fun onValueSelected(e: Entry?, h: Highlight?) {

            }
        })

        data?.let {
            // Zero defaults that one of the two branches always overwrites.
            var loadingQuantity = 0
            var unloadingQuantity = 0
            // type 0 shows unfinished tasks, anything else finished ones
            if (type == 0) {
                loadingQuantity = it.unfinishedLoadingQuantity
                unloadingQuantity = it.unfinishedUnloadingQuantity
                requireView().findViewById<RiseNumberTextView>(R.id.tv_num)
                    .withNumber(it.unfinishedTotalQuantity).start()
            } else {
                loadingQuantity = it.finishedLoadingQuantity
                unloadingQuantity = it.finishedUnloadingQuantity
                requireView().findViewById<RiseNumberTextView>(R.id.tv_num)
                    .withNumber(it.finishedTotalQuantity).start()
            }
            // Loading and unloading counts become the chart's two values; the number above comes
            // from the response's own total field, not from their sum.
            PieChartUtil.submitData(requireView().findViewById<PieChart>(R.id.pieCart), loadingQuantity, unloadingQuantity)
        }
    }

    companion object {

        /**
         * Lets Java callers use DataFragment.newInstance; the bundle keys must match those read in
         * onCreate, and putSerializable requires InfoResponse to be Serializable.
         */
        @JvmStatic
        fun newInstance(type: Int, data: InfoResponse) =
            DataFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                    putSerializable("data", data)
                }
            }
    }
}
