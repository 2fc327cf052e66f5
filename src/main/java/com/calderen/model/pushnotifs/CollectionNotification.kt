/*
 * Turns a promotional collection push into a notification whose tap opens CollectionActivity with
 * a Collection built from the payload fields.
 */
package com.calderen.model.pushnotifs

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.calderen.activity.CollectionActivity
import com.calderen.core.api.main.model.Collection

class CollectionNotification(bundle: Map<String, String>) : PushNotification(bundle) {

    /**
     * Each payload field falls back to an empty string when its key is absent.
     */
    private val collectionId: String = bundle["_collection"] ?: ""

    private val title: String = bundle["title"] ?: ""

    private val description: String = bundle["description"] ?: ""

    private val canonicalUrl: String = bundle["canonicalUrl"] ?: ""


    override val pushType: Int = TYPE_COLLECTION_PROMO

    override val category: String = "promo"

    override fun getContentIntent(context: Context): PendingIntent? {
        if (collectionId == null) return null
        val collection = Collection(collectionId, title, description)
        collection.canonicalUrl = canonicalUrl
        val intent = CollectionActivity.createIntent(context, collection)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("notification_id", notificationId)
        // The request code is notificationId, so with FLAG_UPDATE_CURRENT a later push with the
        // same id replaces the earlier intent's extras.
        return PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
