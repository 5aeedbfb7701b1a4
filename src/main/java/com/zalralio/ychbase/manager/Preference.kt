/*
 * A property delegate that stores one value in a private SharedPreferences file under the
 * property's name. The runtime type of the default picks the getter, and the type of the written
 * value picks the putter: Long, Int and Boolean map to their own methods, and anything else is
 * treated as a String.
 */
package com.zalralio.ychbase.manager

import android.content.Context
import com.blankj.utilcode.util.Utils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 保存在 SharedPreferences 文件 [file] 中的属性，以属性名为键，重启后仍在
 */
internal class Preference<T>(private val file: String, private val default: T) : ReadWriteProperty<Any, T> {

    /**
     * Looked up on each access rather than held.
     */
    private val preferences get() = Utils.getApp().getSharedPreferences(file, Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any, property: KProperty<*>): T = with(preferences) {
        // The dispatch goes by default, not by what is stored, so Preference(file, 0L) always
        // reads with getLong; if getString returns null, the default is used.
        when (default) {
            is Long -> getLong(property.name, default)
            is Int -> getInt(property.name, default)
            is Boolean -> getBoolean(property.name, default)
            else -> getString(property.name, default as String) ?: default
        } as T
    }

    /**
     * apply() writes to disk in the background, but the in-memory map updates at once, so an
     * immediate getValue sees the new value.
     */
    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        preferences.edit().apply {
            // A value that is not a Long, Int or Boolean must be a String, or the cast throws.
            when (value) {
                is Long -> putLong(property.name, value)
                is Int -> putInt(property.name, value)
                is Boolean -> putBoolean(property.name, value)
                else -> putString(property.name, value as String)
            }
        }.apply()
    }
}
