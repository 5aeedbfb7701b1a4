/*
 * Binds editable contact rows and writes every edit straight back into the row's Contact object,
 * so the adapter's list holds what the user typed. Each bind removes the watchers stored in the
 * EditText tags, fills the fields, then attaches new watchers and saves them in the tags for the
 * next rebind.
 */
package com.zalralio.easyshipmentsupervise.sale.adapter

import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.addTextChangedListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.model.Contact

class AddContactAdapter(data: MutableList<Contact>) :
    BaseQuickAdapter<Contact, BaseViewHolder>(R.layout.item_contact, data) {
    /**
     * The row label is the adapter position plus 2, so the row at position 0 reads 联系人2 and
     * position 1 reads 联系人3.
     */
    override fun convert(holder: BaseViewHolder, item: Contact) {
        // A row bound before keeps the watchers of its earlier contact: they go before the texts
        // are set, so no other contact is written.
        for (id in listOf(R.id.et_name, R.id.et_mobile)) {
            holder.getView<EditText>(id).run { (tag as? TextWatcher)?.let { removeTextChangedListener(it) } }
        }
        //联系人姓名
        holder.setText(R.id.et_name, if (item.contact_name.isNullOrEmpty()) "" else item.contact_name)

        //联系人手机
        holder.setText(R.id.et_mobile, if (item.contact_phone.isNullOrEmpty()) "" else item.contact_phone)

        //联系人
        holder.setText(R.id.tv_contact_no, "联系人${holder.adapterPosition + 2}")

        // addTextChangedListener returns the watcher it creates, and keeping it in the tag is what
        // lets the loop above find and remove it on the next bind.
        holder.getView<TextView>(R.id.et_name).tag = holder.getView<TextView>(R.id.et_name).addTextChangedListener(onTextChanged = {
                _, _, _, _ ->
            item.contact_name = holder.getView<EditText>(R.id.et_name).text.toString()
        })

        holder.getView<TextView>(R.id.et_mobile).tag = holder.getView<TextView>(R.id.et_mobile).addTextChangedListener(onTextChanged = {
                _, _, _, _ ->
            item.contact_phone = holder.getView<EditText>(R.id.et_mobile).text.toString()
        })

    }
}
