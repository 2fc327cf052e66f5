package com.calderen.util

import android.content.Context
import androidx.preference.PreferenceManager
import com.calderen.R

/**
 * Maps the preference keys of the notification switches (R.array.pref_push_keys,
 * R.array.pref_email_keys) to the notification types the server knows them by
 * (R.array.push_notif_type_values, R.array.email_notif_type_values), index by index.
 */
object NotificationsSettingsManager {
    private val pushPrefsKeyNotifTypeMap = HashMap<String, String>()
    private val emailPrefsKeyNotifTypeMap = HashMap<String, String>()

    @JvmStatic
    fun init(context: Context) {
        val res = context.resources
        pushPrefsKeyNotifTypeMap.putAll(res.getStringArray(R.array.pref_push_keys).zip(res.getStringArray(R.array.push_notif_type_values)))
        emailPrefsKeyNotifTypeMap.putAll(res.getStringArray(R.array.pref_email_keys).zip(res.getStringArray(R.array.email_notif_type_values)))
    }

    @JvmStatic
    fun getPushPrefsKeyNotifTypeMap(): HashMap<String, String> = pushPrefsKeyNotifTypeMap

    @JvmStatic
    fun getEmailPrefsKeyNotifTypeMap(): HashMap<String, String> = emailPrefsKeyNotifTypeMap

    /** Sets the switch of this notification type, as the server now has it. */
    @JvmStatic
    fun updatePushPref(context: Context, notifType: String, enabled: Boolean) {
        val key = pushPrefsKeyNotifTypeMap.entries.firstOrNull { it.value == notifType }?.key ?: return
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, enabled).apply()
    }
}
