/*
 * Keeps the reading settings in the private once_setting SharedPreferences file behind a
 * process-wide singleton with typed getters and setters. Calling getInstance before init throws,
 * since the lateinit field is unset. Writes use apply, so they show in memory at once and reach
 * disk later.
 */
package app.once.core.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The reading settings, kept in one SharedPreferences file across starts. App calls init before any
 * screen reads them.
 */
class PreferenceHelper private constructor(private val prefs: SharedPreferences) {

    fun getInt(key: String, defValue: Int) = prefs.getInt(key, defValue)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getBoolean(key: String, defValue: Boolean) = prefs.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getString(key: String, defValue: String): String? = prefs.getString(key, defValue)

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    companion object {
        private lateinit var instance: PreferenceHelper

        @JvmStatic
        fun init(context: Context) {
            // A second init replaces the wrapper; both wrap the same file.
            instance = PreferenceHelper(context.getSharedPreferences("once_setting", Context.MODE_PRIVATE))
        }

        @JvmStatic
        fun getInstance() = instance
    }
}
