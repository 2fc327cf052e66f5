/*
 * Represents a sync status push that carries a match kind and a match count. Tapping it opens the
 * main screen, and a wallet flag is added only when the push type equals
 * TYPE_UPDATE_WALLET_STATUS.
 */
package com.calderen.model.pushnotifs

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.calderen.feature.main.MainActivity

class SyncStatusUpdateNotification(bundle: Map<String, String>) :
    PushNotification(bundle) {

    private val matchType = bundle["matchType"] ?: ""

    /**
     * An absent value gives 0, while a non-numeric one makes toInt throw during construction.
     */
    val matchCount = bundle["matches"]?.toInt() ?: 0

    override val pushType = 19

    override val group: Int = GROUP_GENERIC

    override val category: String = "status"

    override fun getContentIntent(context: Context): PendingIntent {
        val intent = Intent(context, MainActivity::class.java)
        if (pushType == TYPE_UPDATE_WALLET_STATUS)
            intent.putExtra("show_wallet", true)
        return PendingIntent.getActivity(
            context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    val isFacebookSync: Boolean
        get() {
            // True only for the exact string "facebook-friend"; an absent matchType is empty and
            // gives false.
            return matchType == TYPE_FACEBOOK
        }

    companion object {
        const val TYPE_FACEBOOK = "facebook-friend"
    }
}
