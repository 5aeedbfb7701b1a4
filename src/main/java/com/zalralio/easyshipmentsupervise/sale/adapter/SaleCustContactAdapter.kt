/*
 * Shows each contact as one line of text with the name and phone separated by a space.
 */
package com.zalralio.easyshipmentsupervise.sale.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.model.Contact

class SaleCustContactAdapter(data: MutableList<Contact>)
    : BaseQuickAdapter<Contact, BaseViewHolder>(R.layout.item_sale_cust_contact,data) {

    override fun convert(holder: BaseViewHolder, item: Contact) {
        // A string template prints the word null for a null field, so a null name with phone 123
        // shows as null 123.
        holder.setText(R.id.et_name,"${item.contact_name} ${item.contact_phone}")
    }
}
