// Stand-in for JPush's NotificationMessage (cn.jpush.android.api).
package cn.jpush.android.api

/** A notification; notificationExtras is its extras as a JSON object string. */
class NotificationMessage(
    @JvmField var msgId: String,
    @JvmField var notificationTitle: String,
    @JvmField var notificationContent: String,
    @JvmField var notificationExtras: String
) {
    override fun toString() =
        "NotificationMessage(msgId=$msgId, title=$notificationTitle, content=$notificationContent, extras=$notificationExtras)"
}
