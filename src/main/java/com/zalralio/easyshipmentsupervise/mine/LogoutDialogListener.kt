/*
 * Logs the user out through AppManager when any button of a dialog using this listener is pressed.
 */
package com.zalralio.easyshipmentsupervise.mine

import android.content.DialogInterface
import com.zalralio.easyshipmentsupervise.util.AppManager

object LogoutDialogListener :  DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        AppManager.logout()
    }
}
