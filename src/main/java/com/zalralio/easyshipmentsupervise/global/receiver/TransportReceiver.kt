/*
 * Handles callbacks from the JPush push SDK. Most of them pass the event to the base receiver and
 * write a log line. Two of them do more. Opening a notification parses the notification's extras
 * as JSON, and for pushType "CONSIGNOR" it opens OrderDetailActivity on the order id in relId. An
 * alias-operation result stores a success flag in CacheManager. The class keeps no state of its
 * own beyond the log tag.
 */
package com.zalralio.easyshipmentsupervise.global.receiver

import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.blankj.utilcode.util.ActivityUtils
import com.zalralio.easyshipmentsupervise.main.OrderDetailActivity
import com.zalralio.ychbase.app.iLog
import com.zalralio.ychbase.manager.CacheManager

import org.json.JSONObject

/**
 * Jpush自定义接收器
 *
 */
class TransportReceiver : JPushMessageReceiver() {
    companion object {
        private const val TAG = "TransportReceiver"
    }

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        super.onMessage(context, customMessage)

        //接收到自定义消息
        iLog(TAG, "onMessage：" + customMessage)
    }

    /**
     * When message is null, nothing happens here, and the base receiver is not called either.
     */
    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        iLog(TAG, "onNotifyMessageOpened：" + message?.notificationExtras)
        if (message != null) {
            // notificationExtras must be a JSON object string, or the JSONObject constructor
            // throws JSONException. optString returns an empty string for a missing key, so
            // pushType and relId are never null.
            val json = JSONObject(message.notificationExtras)
            val pushType = json.optString("pushType")
            val relId = json.optString("relId")
            // Only "CONSIGNOR" is handled here. Every other value, including an empty or missing
            // pushType, goes to the base class's default open behaviour.
            when (pushType) {
                "CONSIGNOR" -> {//货主
                    //跳转到具体的订单详情
                    val bundle = Bundle()
                    // relId must hold a decimal integer, since toLong throws NumberFormatException
                    // otherwise. For example, "1024" becomes 1024L under the key "key_id".
                    bundle.putLong("key_id", relId.toLong())
                    // The CONSIGNOR branch starts the activity itself and does not call super, so
                    // the SDK's default open handling is skipped for these pushes.
                    ActivityUtils.startActivity(bundle, OrderDetailActivity::class.java)
                }
                else -> {
                    super.onNotifyMessageOpened(context, message)
                }
            }
        }

        //接收到通知点击后的消息
    }

    override fun onMultiActionClicked(context: Context?, intent: Intent?) {
        super.onMultiActionClicked(context, intent)

    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageArrived(context, message)
        iLog(TAG, "onNotifyMessageArrived：" + message?.notificationExtras)

        //接收到通知的消息
    }

    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageDismiss(context, message)
        iLog(TAG, "onNotifyMessageDismiss：" + message)
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        super.onRegister(context, registrationId)
        iLog(TAG, "onRegister：" + registrationId)
    }

    override fun onConnected(context: Context?, connected: Boolean) {
        super.onConnected(context, connected)
        iLog(TAG, "onConnected：" + connected)
    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        super.onCommandResult(context, cmdMessage)
        iLog(TAG, "onCommandResult：" + cmdMessage)
    }

    override fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onTagOperatorResult(context, jPushMessage)
        iLog(TAG, "onTagOperatorResult：" + jPushMessage)
    }

    override fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onCheckTagOperatorResult(context, jPushMessage)
        iLog(TAG, "onCheckTagOperatorResult：" + jPushMessage)
    }

    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onAliasOperatorResult(context, jPushMessage)
        iLog(TAG, "onAliasOperatorResult：" + jPushMessage)
        jPushMessage?.run {
            // The flag is true only when errorCode is 0 and an alias came back. For example,
            // errorCode 0 with alias "abc" gives true, and errorCode 6002 gives false. A null
            // jPushMessage leaves the stored flag unchanged.
            CacheManager.setAliasSetSuccess(errorCode == 0 && alias != null)
        }
    }

    override fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onMobileNumberOperatorResult(context, jPushMessage)
        iLog(TAG, "onMobileNumberOperatorResult：" + jPushMessage)
    }

    override fun onNotificationSettingsCheck(context: Context?, isOn: Boolean, source: Int) {
        super.onNotificationSettingsCheck(context, isOn, source)
    }
}
