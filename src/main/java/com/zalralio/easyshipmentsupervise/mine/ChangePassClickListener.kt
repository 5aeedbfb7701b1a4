/*
 * Opens ChangePassActivity through the single shared listener object, whichever view was clicked.
 */
package com.zalralio.easyshipmentsupervise.mine

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentsupervise.account.ChangePassActivity

object ChangePassClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ActivityUtils.startActivity(ChangePassActivity::class.java)
    }
}
