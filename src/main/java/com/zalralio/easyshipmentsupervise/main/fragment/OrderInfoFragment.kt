/*
 * Shows the details of one order fetched by id. newInstance stores the id in the arguments,
 * onCreate reads it back, and onActivityCreated starts the request. The callback stores the reply
 * in data and then calls updateUI, which fills every text view and wires the copy button. updateUI
 * must only run after data has been assigned.
 */
package com.zalralio.easyshipmentsupervise.main.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseFragment
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.model.OrderInfoResponse
import com.zalralio.easyshipmentsupervise.model.RequestWithId
import com.zalralio.ychbase.app.toast

class OrderInfoFragment : BaseFragment() {

    /**
     * Stays -1 when the fragment has no arguments or no "id" key, and that -1 is still sent in the
     * request.
     */
    private var taskId = -1L
    /**
     * Assigned only inside the request callback, just before updateUI; reading it before the first
     * successful reply throws.
     */
    private lateinit var data: OrderInfoResponse

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            taskId = it.getLong("id", -1)
        }
    }
    companion object {
        @JvmStatic
        fun newInstance(taskId: Long) =
                OrderInfoFragment().apply {
                    arguments = Bundle().apply {
                        putLong("id", taskId)
                    }
                }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order_info, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getOrderInfo()
    }

    private fun getOrderInfo(){
        // Turned on before the request; the callback turns it off first, whatever the reply holds
        // and even if the view is already gone.
        isLoading(true)
        HttpUtils.getOrderInfo(RequestWithId(taskId)) { orderInfoResponse ->
            isLoading(false)
            // A reply that comes after the view is gone has nothing left to show.
            if (view == null) return@getOrderInfo
            // A null reply leaves the inflated layout as it was and shows no message here.
            if (orderInfoResponse != null) {
                data = orderInfoResponse
                updateUI()
            }
        }
    }
    private fun updateUI() {
        requireView().findViewById<TextView>(R.id.ddbh).text = data.orderCode

        requireView().findViewById<TextView>(R.id.name).text = "${data.shipName}/${data.shipOwner}"

        requireView().findViewById<TextView>(R.id.goods).text = data.goodsName

        requireView().findViewById<TextView>(R.id.weight).text = data.goodsWeight

        // Append the tolerance in days only when there is one
        val planLoadingDate = if (data.loadingErrorDays == 0) (data.planLoadingDate)
        else ("${data.planLoadingDate} ±${data.loadingErrorDays}天")
        // With loadingErrorDays 2 the text becomes the plan date followed by " ±2天"; with 0 it is
        // the plan date alone.
        requireView().findViewById<TextView>(R.id.date).text = planLoadingDate

        // A null port is shown as "--" ahead of the address, so the line keeps the same two-part
        // shape.
        requireView().findViewById<TextView>(R.id.start).text = "${data.startPort?:"--"} ${data.consignorAddress}"
        requireView().findViewById<TextView>(R.id.end).text = "${data.endPort?:"--"} ${data.consigneeAddress}"

        requireView().findViewById<TextView>(R.id.person).text = data.transferor

        requireView().findViewById<TextView>(R.id.time).text = data.transferTime

        requireView().findViewById<TextView>(R.id.bz).text = data.transferRemark
        // The listener reads data when clicked, so it copies the order code of the reply that last
        // ran updateUI.
        requireView().findViewById<AppCompatTextView>(R.id.btn_copy).setOnClickListener {
            val cmb: ClipboardManager =
                requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText("订单号", data.orderCode))
            toast("已复制到剪贴板")
        }
    }
}
