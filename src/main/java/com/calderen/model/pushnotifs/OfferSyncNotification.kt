/*
 * Posts an offers-update status notification in the generic group whose tap opens MainActivity,
 * with the notification id as request code so each notification keeps its own PendingIntent.
 */
package com.calderen.model.pushnotifs

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.calderen.feature.main.MainActivity

class OfferSyncNotification(bundle: Map<String, String>) : PushNotification(bundle) {
    override val pushType: Int
        get() {
            return TYPE_UPDATE_OFFERS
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
        return PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
