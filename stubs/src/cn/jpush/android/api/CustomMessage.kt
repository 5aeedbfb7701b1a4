// Stand-in for JPush's CustomMessage (cn.jpush.android.api).
package cn.jpush.android.api

/** A custom (in-app) message. */
data class CustomMessage(val messageId: String, val title: String, val message: String, val extra: String)
