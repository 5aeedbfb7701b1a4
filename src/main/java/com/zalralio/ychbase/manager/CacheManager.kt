/*
 * Keeps the logged-in user's fields in the SharedPreferences file ych_cache through Preference
 * delegates. Every read and write goes to that file under the property's name, so the values
 * survive restarts. The get and set functions expose the same values to Java under distinct JVM
 * names.
 */
package com.zalralio.ychbase.manager

import android.os.Environment
import com.blankj.utilcode.util.Utils

/**
 * 登录用户的缓存，重启后仍在
 */
object CacheManager {
    private const val FILE = "ych_cache"

    /**
     * The default's type chooses the storage method: 0L is stored as a long, 0 as an int, "" as a
     * string, and false as a boolean.
     */
    var userId: Long by Preference(FILE, 0L)
    var phone: String by Preference(FILE, "")
    var password: String by Preference(FILE, "")
    var name: String by Preference(FILE, "")
    var dataRole: String by Preference(FILE, "")
    var currentRole: String by Preference(FILE, "")
    var headUrl: String by Preference(FILE, "")
    var selfOperation: Int by Preference(FILE, 0)
    /**
     * Written only through setAliasSetSuccess and never read in this object.
     */
    private var aliasSet: Boolean by Preference(FILE, false)

    /** 下载目录 */
    val downloadPath: String
        get() = (Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: Utils.getApp().cacheDir).path

    /**
     * The JvmName avoids a clash with the property's own generated getUserId getter; the same
     * holds for each pair below.
     */
    @JvmName("userIdValue")
    fun getUserId() = userId

    @JvmName("phoneValue")
    fun getPhone() = phone

    @JvmName("passwordValue")
    fun getPassword() = password

    @JvmName("dataRoleValue")
    fun getDataRole() = dataRole

    @JvmName("currentRoleValue")
    fun getCurrentRole() = currentRole

    @JvmName("currentRoleSet")
    fun setCurrentRole(role: String) {
        currentRole = role
    }

    /** 推送别名是否设置成功 */
    fun setAliasSetSuccess(success: Boolean) {
        aliasSet = success
    }
}
