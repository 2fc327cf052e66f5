/*
 * Base type for push notifications: it reads common fields from the push's string map and supplies
 * default type, category, group, text, style and tap target, which subclasses override. A negative
 * pushType means the message is not recognised, and getBody, getStyle, category and the summary
 * title then fall back to null or a fixed title. priority and visibility follow from the runtime
 * class, and sendBroadcast reports the type and notification id to receivers of
 * ACTION_INTENT_UPDATE.
 */
package com.calderen.model.pushnotifs

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.calderen.core.api.main.model.Location
import com.calderen.feature.main.MainActivity
import com.google.gson.Gson
import java.io.Serializable

open class PushNotification(bundle: Map<String, String>) : Serializable {
    /**
     * Holds the push's "id" value, which the pushType getters here and in subclasses match
     * against.
     */
    protected var msgType: String? = null
    private val message: String
    var email: String? = null
        protected set
    /**
     * Defaults to 0 and is assigned from outside; it is the request code for the default
     * PendingIntent and travels in intent extras.
     */
    var notificationId: Int = 0
    val location: Location?
    protected var newChatsCount = -1
    protected var newNotificationsCount = -1
    var content: String
        protected set

    open val pushType: Int
        get() {
            if (msgType == null) {
                return -1
            }

            // Only "massMessage" is recognised here; any other id, or none, gives -1.
            when (msgType) {
                "massMessage" -> return TYPE_MASS_MESSAGE
                else -> return -1
            }
        }

    open val category: String?
        get() {
            // A subclass that overrides pushType but not category gets "social" for any
            // non-negative type.
            return if (pushType < 0) {
                null
            } else {
                when (pushType) {
                    TYPE_MASS_MESSAGE -> "recommendation"
                    else -> "social"
                }
            }
        }

    open val group: Int
        get() {
            return GROUP_GENERIC
        }

    val priority: Int
        get() {
            // Instances of ChatNotification or TransactionNotification get high priority; every
            // other kind uses the default.
            return if (this is ChatNotification
                    || this is TransactionNotification) {
                NotificationCompat.PRIORITY_HIGH
            } else NotificationCompat.PRIORITY_DEFAULT
        }

    val visibility: Int
        get() {
            // Message notifications are private, so a secure lock screen hides their content; all
            // others are public.
            return if (this is BaseMessageNotification) {
                NotificationCompat.VISIBILITY_PRIVATE
            } else NotificationCompat.VISIBILITY_PUBLIC
        }

    init {
        msgType = bundle["id"]
        message = bundle["message"] ?: ""
        email = bundle["email"]
        location = if (bundle["location"] != null) Gson().fromJson(bundle["location"], Location::class.java) else null
        content = bundle["content"] ?: ""

        if (bundle["newChats"] != null) {
            // Integer.valueOf throws NumberFormatException on a non-numeric value, which aborts
            // construction.
            newChatsCount = Integer.valueOf(bundle["newChats"]!!)
        }

        if (bundle["newMsgs"] != null) {
            newNotificationsCount = Integer.valueOf(bundle["newMsgs"]!!)
        }
    }

    open fun getTitle(context: Context): String {
        return "Bunz"
    }

    open fun getBody(context: Context): String? {
        return if (pushType < 0) {
            null
        } else message
    }

    open fun getContentIntent(context: Context): PendingIntent? {
        val notifIntent = Intent(context, MainActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // notificationId as request code gives each notification its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes the extras when an id repeats.
        return PendingIntent.getActivity(context, notificationId, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun getStyle(context: Context): NotificationCompat.Style? {
        if (pushType < 0) {
            return null
        }
        // BigTextStyle lets the full body show when the notification is expanded.
        val style = NotificationCompat.BigTextStyle()
        style.bigText(getBody(context))

        return style
    }

    open fun getSummaryTitle(context: Context, count: Int): String {
        // For a known type with a count of 3 the title reads "3 notifications".
        return if (pushType < 0) "Bunz" else "$count notifications"
    }

    open fun getSummaryBody(context: Context): String? {
        // Returns the raw message even when pushType is negative, unlike getBody.
        return message
    }

    open fun sendBroadcast(context: Context) {
        val pushType = pushType
        val intent = Intent()
        intent.action = ACTION_INTENT_UPDATE
        intent.putExtra(EXTRA_PUSH_TYPE, pushType)
        intent.putExtra(EXTRA_NOTIF_ID, notificationId)
        context.sendBroadcast(intent)
    }

    companion object {
        /**
         * Type codes sent in EXTRA_PUSH_TYPE; no constant uses 24.
         */
        const val TYPE_TEXT_MSG = 0
        const val TYPE_IMG_MSG = 1
        const val TYPE_COMMENT = 2
        const val TYPE_IMG_COMMENT = 3
        const val TYPE_MENTION = 4
        const val TYPE_LIKES = 5
        const val TYPE_REVIEW = 6
        const val TYPE_REVIEW_WITH_COMMENTS = 7
        const val TYPE_REVIEW_REQUEST = 8
        const val TYPE_REVIEW_REQUEST_ACCEPTED = 9
        const val TYPE_RENAME_CHAT = 10
        const val TYPE_CHAT_NAME_REMOVED = 11
        const val TYPE_USER_FOLLOW = 12
        const val TYPE_POST_FOLLOW = 13
        const val TYPE_FOLLOW_DAILY_UPDATE = 14
        const val TYPE_UPDATE_PROFILE = 15
        const val TYPE_TRANSACTION = 16
        const val TYPE_TOPIC_MESSAGE = 17
        const val TYPE_NEW_TOPIC = 18
        const val TYPE_MARKETING = 19
        const val TYPE_SEARCH_QUERY = 20
        const val TYPE_COLLECTION_PROMO = 21
        const val TYPE_INTENT_NOTIFICATION = 22
        const val TYPE_UPDATE_WALLET_STATUS = 23
        const val TYPE_UPDATE_OFFERS = 25
        private const val TYPE_MASS_MESSAGE = 26
        const val ACTION_INTENT_UPDATE = "com.calderen.UPDATE_INTENT"
        const val EXTRA_PUSH_TYPE = "push_type"
        const val EXTRA_NOTIF_ID = "notification_id"
        const val EXTRA_ITEM_ID = "item_id"
        const val EXTRA_ACTIVITY_ID = "activity_id"

        /**
         * Group ids returned by group; subclasses choose one, with GROUP_GENERIC as the default.
         */
        const val GROUP_CHATS = 0
        const val GROUP_POSTS = 1
        const val GROUP_LIKES = 2
        const val GROUP_REVIEWS = 3
        const val GROUP_USER_FOLLOW = 4
        const val GROUP_POST_FOLLOW = 5
        const val GROUP_TRANSACTIONS = 6
        const val GROUP_COMMUNITIES = 7
        const val GROUP_TOPICS = 8
        const val GROUP_GENERIC = 9
    }
}
