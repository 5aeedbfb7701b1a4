/*
 * Binds task flow records to list rows, each showing a title, a date, a remark, an address and a
 * quantity line whose text depends on topicType. The row's picture and video fields are split on
 * commas into a Media list that feeds a nested three-column MediaAdapter. Tapping a media item
 * collects the image URLs and opens PhotoViewActivity at the tapped position. Row views are found
 * once in ViewHolder and reused, so every bind must reset the visibility of the quantity views.
 */
package com.zalralio.easyshipmentsupervise.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.OnItemClickListener
import com.zalralio.easyshipmentsupervise.global.PhotoViewActivity
import com.zalralio.easyshipmentsupervise.model.Media
import com.zalralio.easyshipmentsupervise.model.TaskFlow
import com.zalralio.easyshipmentsupervise.util.NameUtil
import android.os.Bundle

class LoadFlowAdapter(var context: Context, var data: List<TaskFlow>) :
    RecyclerView.Adapter<LoadFlowAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_flow, parent, false))
    }

    override fun getItemCount(): Int = data.size

    var onItemClickListener: OnItemClickListener? = null

    /**
     * Runs for each visible row; holders are recycled, so each branch below sets every view it
     * touches.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val flow = data[position]
        holder.tv_title.text = NameUtil.formatFlowTitle(flow.topicType)
        // Made visible first because recycled rows may come from the else branch, which hides it.
        holder.check_spe.visibility = View.VISIBLE
        //流转节点
        when (flow.topicType) {
            "END_UNLOADING" -> {//卸货结束
                // Both weight and packing spec are needed for the unloading line; if either is
                // null the whole line is hidden.
                if (flow.goodsWeight == null || flow.packingSpec == null) {
                    holder.ll_spe.visibility = View.GONE
                } else {
                    holder.ll_spe.visibility = View.VISIBLE
                    holder.tv_spe.text =
                        "实卸量：${flow.goodsWeight}吨 包装规则：${NameUtil.formatBag(flow.packingSpec)}"
                }
            }
            "RELEASED_GOODS" -> {//已放货
                // Release records show only a weight, so packingSpec is not checked here.
                if (flow.goodsWeight == null) {
                    holder.ll_spe.visibility = View.GONE
                } else {
                    holder.ll_spe.visibility = View.VISIBLE
                    holder.tv_spe.text = "放货量：${flow.goodsWeight}吨"
                }
            }
            "END_LOADING" -> {//装货结束
                if (flow.goodsWeight == null || flow.packingSpec == null) {
                    holder.ll_spe.visibility = View.GONE
                } else {
                    holder.ll_spe.visibility = View.VISIBLE
                    holder.tv_spe.text =
                        "实装量：${flow.goodsWeight}吨 包装规则：${NameUtil.formatBag(flow.packingSpec)}"
                }
            }

            else -> {
                holder.ll_spe.visibility = View.GONE
                holder.check_spe.visibility = View.GONE
            }
        }
        holder.tv_date.text = flow.reportingTime
        holder.tv_info.text = flow.remark
        holder.tv_address.text = flow.address
        // media type 1 = image, 2 = video
        val media = arrayListOf<Media>()
        if (!flow.picture.isNullOrEmpty()) {
            flow.picture.split(",").map { url -> media.add(Media(1, url)) }
        }
        if (!flow.video.isNullOrEmpty()) {
            flow.video.split(",").map { url -> media.add(Media(2, url)) }
        }
        // A new layout manager and adapter are set on every bind, replacing whatever the recycled
        // row held.
        holder.list_media.layoutManager =
            StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)

        val adapter = MediaAdapter(this.context, media)
        adapter.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(pos: Int) {
                // Only images go to the viewer; because images come first in the list, a tapped
                // image's pos is also its index in urls.
                val urls = arrayListOf<String>()
                for (m in adapter.data) {
                    if (m.type == 1) {
                        urls.add(m.url)
                    }
                }
                val bundle = Bundle()
                // PhotoViewActivity reads the start index and the URL list under these keys.
                bundle.putInt("key_POSITION", pos)
                bundle.putStringArrayList("key_data", urls)
                ActivityUtils.startActivity(bundle, PhotoViewActivity::class.java)
            }
        }
        holder.list_media.adapter = adapter

    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title: AppCompatTextView = itemView.findViewById(R.id.tv_title)
        val ll_spe: LinearLayoutCompat = itemView.findViewById(R.id.ll_spe)
        val tv_spe: AppCompatTextView = itemView.findViewById(R.id.tv_spe)
        val check_spe: AppCompatTextView = itemView.findViewById(R.id.check_spe)
        val tv_date: AppCompatTextView = itemView.findViewById(R.id.tv_date)
        val tv_info: AppCompatTextView = itemView.findViewById(R.id.tv_info)
        val tv_address: AppCompatTextView = itemView.findViewById(R.id.tv_address)
        val list_media: RecyclerView = itemView.findViewById(R.id.list_media)

    }
}
