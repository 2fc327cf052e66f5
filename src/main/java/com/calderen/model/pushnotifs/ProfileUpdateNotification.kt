/*
 * Marks a profile or wallet status update; the type is fixed once from the message id and decides
 * whether the MainActivity tap intent carries the "show_wallet" flag.
 */
package com.calderen.model.pushnotifs

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.calderen.feature.main.MainActivity

class ProfileUpdateNotification(bundle: Map<String, String>) : PushNotification(bundle) {
    /**
     * Empty string when the push carries no "username".
     */
    val username: String
    override val pushType: Int

    val isWalletUpdate: Boolean
        get() {
            return pushType == PushNotification.TYPE_UPDATE_WALLET_STATUS
        }

    init {
        this.username = bundle["username"] ?: ""
        // Only "updateProfile" gives the profile type; any other id, including a missing one, is
        // treated as a wallet status update.
        this.pushType = if (msgType == "updateProfile") PushNotification.TYPE_UPDATE_PROFILE else PushNotification.TYPE_UPDATE_WALLET_STATUS
    }

    override val category: String?
        get() {
            return "status"
        }
    override val group: Int
        get() {
            return GROUP_GENERIC
        }

    override fun getContentIntent(context: Context): PendingIntent {

        val intent = Intent(context, MainActivity::class.java)

        if (pushType == PushNotification.TYPE_UPDATE_WALLET_STATUS) {
            intent.putExtra("show_wallet", true)
        }

        return PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
