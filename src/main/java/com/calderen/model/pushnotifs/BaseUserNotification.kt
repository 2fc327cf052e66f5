/*
 * Builds a tap action that opens ProfileActivity for the person named in the push payload, for
 * every notification type extending this class.
 */
package com.calderen.model.pushnotifs

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.calderen.activity.ProfileActivity
import com.calderen.core.api.main.model.Image
import com.calderen.core.api.main.model.Person

abstract class BaseUserNotification(bundle: Map<String, String>) : PushNotification(bundle) {

    /**
     * Missing payload keys fall back to empty strings, so the Person built below gets an empty id
     * or image URL rather than null.
     */
    val userId = bundle["_person"] ?: ""

    val imageUrl: String = bundle["imageUrl"] ?: ""

    val displayName: String? = bundle["displayName"]

    protected val username: String? = bundle["username"]


    override fun getContentIntent(context: Context): PendingIntent? {
        val person = Person(username)
        if (displayName != null) person.displayName = displayName
        person.id = userId
        person.image = Image(imageUrl)
        val intent = Intent(context, ProfileActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("EXTRA_USER", person as Parcelable)
        intent.putExtra("notification_id", notificationId)
        // notificationId is the request code, so FLAG_UPDATE_CURRENT replaces the extras of an
        // earlier pending intent with the same id.
        return PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
