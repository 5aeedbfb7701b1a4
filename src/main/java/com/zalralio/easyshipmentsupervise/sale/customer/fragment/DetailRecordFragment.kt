/*
 * Gathers four visit notes from EditText fields for AddVisitInfoActivity and keeps them matched
 * with that activity's request object. Tapping tv_post validates the fields, copies them into
 * host.request through buildData, then calls host.submit(). redrawUi does the reverse and copies
 * request values back into the fields. Both paths need host, which onAttach sets, and the inflated
 * view.
 */
package com.zalralio.easyshipmentsupervise.sale.customer.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseFragment
import com.zalralio.easyshipmentsupervise.sale.customer.AddVisitInfoActivity
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast

class DetailRecordFragment : BaseFragment() {

    /**
     * Set in onAttach by casting the activity, so hosting this fragment in any other activity
     * throws ClassCastException.
     */
    private lateinit var host: AddVisitInfoActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_detail_record, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = activity as AddVisitInfoActivity
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Setup waits until here because initListener calls requireView(), which throws until
        // onCreateView has returned a view.
        initListener()
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        RxBus.clicks(requireView().findViewById<TextView>(R.id.tv_post)) {
            //校验数据
            if (requireView().findViewById<EditText>(R.id.et_visit_preparation).text.toString().isEmpty()) {
                toast("拜访准备不可为空")
                return@clicks
            }
            if (requireView().findViewById<EditText>(R.id.et_cust_feedback).text.toString().isEmpty()) {
                toast("客户反馈不可为空")
                return@clicks
            }
            if (requireView().findViewById<EditText>(R.id.et_problems).text.toString().isEmpty()) {
                toast("产生问题不可为空")
                return@clicks
            }
            if (requireView().findViewById<EditText>(R.id.et_action_plan).text.toString().isEmpty()) {
                toast("行动计划不可为空")
                return@clicks
            }
            //组合父页面的数据
            buildData()
            //提交数据
            host.submit()
        }
    }

    /**
     * Overwrites all four request fields with the current text, empty strings included.
     * host.request is the activity's own object, so host.submit() sees these values.
     */
    fun buildData() {
        host.request.visitPreparation = requireView().findViewById<EditText>(R.id.et_visit_preparation).text.toString()
        host.request.custFeedback = requireView().findViewById<EditText>(R.id.et_cust_feedback).text.toString()
        host.request.problems = requireView().findViewById<EditText>(R.id.et_problems).text.toString()
        host.request.actionPlan = requireView().findViewById<EditText>(R.id.et_action_plan).text.toString()
    }

    /**
     * 重新刷新ui
     */
    fun redrawUi() {
        // Each is String check fails on null, leaving that box's current text in place rather than
        // clearing it.
        if (host.request.visitPreparation is String)
            requireView().findViewById<EditText>(R.id.et_visit_preparation).setText(host.request.visitPreparation)
        if (host.request.custFeedback is String)
            requireView().findViewById<EditText>(R.id.et_cust_feedback).setText(host.request.custFeedback)
        if (host.request.problems is String)
            requireView().findViewById<EditText>(R.id.et_problems).setText(host.request.problems)
        if (host.request.actionPlan is String)
            requireView().findViewById<EditText>(R.id.et_action_plan).setText(host.request.actionPlan)
    }


}
