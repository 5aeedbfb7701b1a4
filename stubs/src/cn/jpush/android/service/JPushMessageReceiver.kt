// Stand-in for JPush's JPushMessageReceiver (cn.jpush.android.service): the push client's events.
package cn.jpush.android.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage

/**
 * Dispatches an ACTION broadcast to the callback named by its EXTRA_CALLBACK extra (the method
 * name, e.g. "onNotifyMessageOpened"); the other extras fill that callback's arguments.
 */
abstract class JPushMessageReceiver : BroadcastReceiver() {

    /**
     * Unlike JPush, whose SDK fills these callbacks' arguments itself, this stub takes the
     * callback name and every argument from plain extras of the broadcast, ignores any other
     * action, and drops a broadcast whose callback name it does not know.
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ACTION) return
        fun text(key: String) = intent.getStringExtra(key) ?: ""
        fun notification() = NotificationMessage(
            text(EXTRA_MSG_ID), text(EXTRA_TITLE), text(EXTRA_CONTENT), intent.getStringExtra(EXTRA_EXTRAS) ?: "{}"
        )
        // The stub's JPushMessage carries only errorCode and alias, while JPush's also reports
        // tags, sequence and mobile number; a missing errorCode extra reads as 0, which is
        // success.
        fun result() = JPushMessage(intent.getIntExtra(EXTRA_ERROR_CODE, 0), intent.getStringExtra(EXTRA_ALIAS))
        when (intent.getStringExtra(EXTRA_CALLBACK)) {
            "onMessage" -> onMessage(
                context, CustomMessage(text(EXTRA_MSG_ID), text(EXTRA_TITLE), text(EXTRA_CONTENT), text(EXTRA_EXTRAS))
            )
            "onNotifyMessageOpened" -> onNotifyMessageOpened(context, notification())
            "onNotifyMessageArrived" -> onNotifyMessageArrived(context, notification())
            "onNotifyMessageDismiss" -> onNotifyMessageDismiss(context, notification())
            "onMultiActionClicked" -> onMultiActionClicked(context, intent)
            "onRegister" -> onRegister(context, intent.getStringExtra(EXTRA_REGISTRATION_ID))
            "onConnected" -> onConnected(context, intent.getBooleanExtra(EXTRA_CONNECTED, false))
            "onCommandResult" -> onCommandResult(
                context, CmdMessage(intent.getIntExtra(EXTRA_CMD, 0), intent.getIntExtra(EXTRA_ERROR_CODE, 0), text(EXTRA_CONTENT))
            )
            "onTagOperatorResult" -> onTagOperatorResult(context, result())
            "onCheckTagOperatorResult" -> onCheckTagOperatorResult(context, result())
            "onAliasOperatorResult" -> onAliasOperatorResult(context, result())
            "onMobileNumberOperatorResult" -> onMobileNumberOperatorResult(context, result())
            "onNotificationSettingsCheck" -> onNotificationSettingsCheck(
                context, intent.getBooleanExtra(EXTRA_IS_ON, false), intent.getIntExtra(EXTRA_SOURCE, 0)
            )
        }
    }

    open fun onMessage(context: Context?, customMessage: CustomMessage?) {}
    open fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {}
    open fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {}
    open fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage?) {}
    open fun onMultiActionClicked(context: Context?, intent: Intent?) {}
    open fun onRegister(context: Context?, registrationId: String?) {}
    open fun onConnected(context: Context?, connected: Boolean) {}
    open fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {}
    open fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {}
    open fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {}
    open fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {}
    open fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {}
    open fun onNotificationSettingsCheck(context: Context?, isOn: Boolean, source: Int) {}

    companion object {
        const val ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE"
        /** Which callback: its method name. */
        const val EXTRA_CALLBACK = "callback"
        /** Message id (notifications, custom messages). */
        const val EXTRA_MSG_ID = "msgId"
        const val EXTRA_TITLE = "title"
        /** Notification text, custom message body, or command message. */
        const val EXTRA_CONTENT = "content"
        /** JSON object string: NotificationMessage.notificationExtras ("{}" if absent), CustomMessage.extra. */
        const val EXTRA_EXTRAS = "extras"
        const val EXTRA_REGISTRATION_ID = "registrationId"
        const val EXTRA_CONNECTED = "connected"
        const val EXTRA_CMD = "cmd"
        /** Int, 0 = success (JPushMessage, CmdMessage). */
        const val EXTRA_ERROR_CODE = "errorCode"
        const val EXTRA_ALIAS = "alias"
        const val EXTRA_IS_ON = "isOn"
        const val EXTRA_SOURCE = "source"
    }
}
