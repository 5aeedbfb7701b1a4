// Stand-in for JPush's CmdMessage (cn.jpush.android.api).
package cn.jpush.android.api

/** The result of a command the push client ran. */
data class CmdMessage(val cmd: Int, val errorCode: Int, val msg: String)
