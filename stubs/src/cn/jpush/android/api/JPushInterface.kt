// Stand-in for JPush's JPushInterface: starts the push client, which has no push server here.
package cn.jpush.android.api

import android.content.Context
import android.content.Intent
import cn.jpush.android.service.JPushMessageReceiver
import java.util.UUID

object JPushInterface {

    /**
     * Registers this device with the client (a registration id kept across starts) and tells the
     * app's receiver through onRegister and onConnected, as the client does after starting.
     */
    @JvmStatic
    fun init(context: Context) {
        val preferences = context.getSharedPreferences("jpush", Context.MODE_PRIVATE)
        // This id is a random UUID, unlike JPush, whose registration id comes from its servers.
        val id = preferences.getString("registrationId", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("registrationId", it).apply() }
        send(context, Intent().putExtra(JPushMessageReceiver.EXTRA_CALLBACK, "onRegister")
            .putExtra(JPushMessageReceiver.EXTRA_REGISTRATION_ID, id))
        send(context, Intent().putExtra(JPushMessageReceiver.EXTRA_CALLBACK, "onConnected")
            .putExtra(JPushMessageReceiver.EXTRA_CONNECTED, true))
    }

    private fun send(context: Context, intent: Intent) {
        context.sendBroadcast(intent.setAction(JPushMessageReceiver.ACTION).setPackage(context.packageName)
            .addCategory(context.packageName))
    }
}
