/*
 * Shows a department tree fetched from the server and hands the department the user picks back to
 * the caller as an activity result. onCreate must build the status views and the adapter before
 * starting the request, because the request callback uses both the status helper and the lateinit
 * adapter. It then wires the buttons. The recursive DepartmentAdapter draws each level and nests a
 * child list inside every row that has children. The current choice lives in selectId and
 * selectName on the activity and is shared by every nested adapter. Each row shows its check mark
 * by comparing its own deptId with selectId.
 */
package com.zalralio.easyshipmentsupervise.sale.trip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.banzhi.statusmanager.StatusManager
import com.banzhi.statusmanager.view.SimpleLoadingView
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.http.HttpUtils
import com.zalralio.easyshipmentsupervise.model.Department
import com.zalralio.easyshipmentsupervise.model.DeptDownListRequest
import com.zalralio.easyshipmentsupervise.util.RxBus.clicks
import com.zalralio.easyshipmentsupervise.widget.EmptyDataView
import com.zalralio.ychbase.app.toast
import kotlinx.android.synthetic.main.activity_department.*

class DepartmentActivity: BaseActivity() {

    companion object {
        const val SELECT_DEPART = 0x111
    }

    private var helper: StatusManager? = null

    private lateinit var adapter: DepartmentAdapter

    override var isDark = true

    // -1 means nothing has been chosen yet, and the confirm button will not finish while selectId
    // still holds it.
    private var selectId = -1L
    private var selectName = ""

    // This is the same list object the top-level adapter wraps, so the fetch appends to it in
    // place and then only needs to notify.
    private var list_data = arrayListOf<Department>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_department)
        initView()
        initData()
        initListener()
    }

    private fun initListener() {
        iv_back.clicks { finish() }

        // The choice goes back as extras "id" and "name" with RESULT_OK, put on the intent that
        // launched this screen.
        tv_end.clicks {
            if (selectId == -1L) {
                toast("请选择一个部门")
            } else {
                Bundle().apply {
                    putLong("id", selectId)
                    putString("name", selectName)
                    intent.putExtras(this)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    // A null or empty reply switches to the empty view and adds nothing. Any other reply is
    // appended to list_data and the content is shown.
    private fun initData() {
        HttpUtils.getAllDeptDownList(DeptDownListRequest()){
            if (it != null && !it.isEmpty()) {
                helper?.showContent()
                list_data.addAll(it)
                adapter.notifyDataSetChanged()
            } else {
                helper?.showEmpty()
            }
        }
    }

    private fun initView() {
        // The helper swaps between the loading, content and empty views around cl_contont. The
        // loading view set here stays up until the request answers.
        helper = StatusManager.Builder(this)
            .setContentView(cl_contont)
            .setEmptyView(EmptyDataView(this).apply { desc = "暂无部门" })
            .setErrorView(EmptyDataView(this).apply { desc = "暂无部门" })
            .setLoadingView(SimpleLoadingView(this))
            .build()
        helper?.init(this@DepartmentActivity)

        helper?.showLoading()

        adapter = DepartmentAdapter(list_data)
        rv_depart.adapter = adapter
    }

    // The same adapter serves every level: each group row builds a new instance over its own
    // childList, so the tree nests as deep as the data goes.
    inner class DepartmentAdapter(val data: ArrayList<Department>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val TYPE_LIST = 0x111
        val TYPE_TEXT = 0x222

        /**
         * For example, a department with three children gets the expandable group layout, and one
         * whose childList is null or empty gets the plain text row.
         */
        override fun getItemViewType(position: Int): Int {
            return if (data[position].childList.isNullOrEmpty()) TYPE_TEXT else TYPE_LIST
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == TYPE_LIST) {
                ListViewHolder(LayoutInflater.from(this@DepartmentActivity).inflate(R.layout.item_depart_group, parent, false))
            } else {
                TextViewHolder(LayoutInflater.from(this@DepartmentActivity).inflate(R.layout.item_depart_child_text, parent, false))
            }
        }

        override fun getItemCount(): Int = data.size

        override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, position: Int) {
            if (getItemViewType(position) == TYPE_LIST) {
                (mHolder as ListViewHolder).apply {
                    data[position].apply {
                        // show is kept on the Department itself, so the expanded state survives
                        // rebinding and recycling. It picks both the arrow icon and whether the
                        // nested list is visible.
                        img_icon.setImageResource(if (show) R.mipmap.xia else R.mipmap.zuo)
                        // The divider is shown only for departments at level 1 or 2.
                        line.visibility = if (deptLevel == 1 || deptLevel == 2) View.VISIBLE else View.GONE
                        tv_name.text = name
                        list_child.apply {
                            this.isFocusableInTouchMode = false
                            this.isFocusable = false
                            setHasFixedSize(true)
                            visibility = if (show) View.VISIBLE else View.GONE
                            // A fresh child adapter is built on every bind, so redrawing the top
                            // level also redraws the check marks in nested rows.
                            adapter = DepartmentAdapter(childList!!)
                        }

                        // adapter here is the activity's top-level adapter. Rebinding from the top
                        // rebuilds every nested list with the new show value.
                        img_icon.clicks {
                            show = !show
                            adapter.notifyDataSetChanged()
                        }

                        itemView.clicks {
                            // Tapping the row that is already selected does nothing. Otherwise the
                            // choice moves to this row and the whole tree redraws, so the old
                            // check mark clears.
                            if (selectId != deptId) {
                                selectId = deptId!!
                                selectName = name!!
                                adapter.notifyDataSetChanged()
                            }
                        }

                        // A row with a null deptId never shows the check mark, not even while
                        // selectId is -1.
                        img_select.visibility = if (deptId != null && selectId == deptId) View.VISIBLE else View.GONE
                    }
                }
            } else {
                (mHolder as TextViewHolder).apply {
                    data[position].apply {
                        tv_name.text = name
                        itemView.clicks {
                            if (selectId != deptId) {
                                selectId = deptId!!
                                selectName = name!!
                                adapter.notifyDataSetChanged()
                            }

                        }
                        img_select.visibility = if (deptId != null && selectId == deptId) View.VISIBLE else View.GONE

                    }
                }
            }
        }


        inner class ListViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            val img_icon: ImageView = itemView.findViewById(R.id.img_icon)
            val tv_name: TextView = itemView.findViewById(R.id.tv_name)
            val img_select: ImageView = itemView.findViewById(R.id.img_select)
            val line: View = itemView.findViewById(R.id.line)
            val list_child: RecyclerView = itemView.findViewById(R.id.list_child)
        }

        inner class TextViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            val tv_name: TextView = itemView.findViewById(R.id.tv_name)
            val img_select: ImageView = itemView.findViewById(R.id.img_select)
        }

    }
}
