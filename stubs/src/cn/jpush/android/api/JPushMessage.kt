// Stand-in for JPush's JPushMessage (cn.jpush.android.api).
package cn.jpush.android.api

/** The result of a tag, alias or mobile number operation; errorCode 0 is success. */
data class JPushMessage(val errorCode: Int, val alias: String?)
