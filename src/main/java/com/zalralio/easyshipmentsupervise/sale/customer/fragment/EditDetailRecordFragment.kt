/*
 * Serves the same fragment_detail_record form as DetailRecordFragment but reads and writes
 * EditVisitInfoActivity's request object instead. A tap on tv_post validates the four notes,
 * stores them with buildData and triggers host.submit(). redrawUi copies request values back into
 * the boxes. onAttach must set host, and the view must be inflated, before either path runs.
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
import com.zalralio.easyshipmentsupervise.sale.customer.EditVisitInfoActivity
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast

class EditDetailRecordFragment : BaseFragment() {

    /**
     * Assigned in onAttach by a hard cast. Any host other than EditVisitInfoActivity raises
     * ClassCastException there, and any use before attach raises
     * UninitializedPropertyAccessException.
     */
    private lateinit var host: EditVisitInfoActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Returns the view unattached, and the fragment manager places it into container.
        return inflater.inflate(R.layout.fragment_detail_record, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = activity as EditVisitInfoActivity
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so the requireView() calls inside initListener find the
        // inflated layout.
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
     * Copies text exactly as typed, without trimming, so a note of two spaces is stored as two
     * spaces.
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
        // A null field fails the is String test and is skipped, so its box keeps any text already
        // typed.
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
