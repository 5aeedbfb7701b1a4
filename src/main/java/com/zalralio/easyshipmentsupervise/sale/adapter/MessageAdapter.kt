/*
 * Binds sale plan messages into a layout chosen by the caller. That layout must contain the time,
 * title, content and type icon views used below.
 */
package com.zalralio.easyshipmentsupervise.sale.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.model.SalePlanMessageResponse

class MessageAdapter(data: MutableList<SalePlanMessageResponse.SalePlanMessage>, layoutIds: Int) :
    BaseQuickAdapter<SalePlanMessageResponse.SalePlanMessage, BaseViewHolder>(layoutIds, data) {


    override fun convert(holder: BaseViewHolder, item: SalePlanMessageResponse.SalePlanMessage) {

        holder.setText(R.id.tv_time, item.showTime)

        holder.setText(R.id.tv_title, item.title)

        holder.setText(R.id.tv_content, item.context)

        // Only type 1 gets the xx_1 icon, and every other value, including 0, shows lf.
        holder.setImageResource(R.id.iv_type, if(item.type == 1)R.mipmap.xx_1 else R.mipmap.lf)

    }
}
