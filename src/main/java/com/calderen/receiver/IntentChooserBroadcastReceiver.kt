/*
 * Turns the chooser callback, sent after a user picks a share target, into an analytics event. The
 * receiver reads the chosen component and the extras the sharing screen attached, maps the
 * target's package name to a fixed label, then dispatches on the type code to a Stats method or to
 * the application's community tracker. The companion's public constants are the contract: the
 * sender must use the same extra keys and DO_ codes for a share to be counted.
 */
package com.calderen.receiver

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.calderen.BunzApplication
import com.calderen.core.analytics.Stats
import com.calderen.core.analytics.events.community.CommunityShareEvent
import com.calderen.core.analytics.events.community.TopicShareEvent

class IntentChooserBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Android adds EXTRA_CHOSEN_COMPONENT only when the chooser was built with an IntentSender
        // and a target was picked, so other broadcasts return without logging.
        if (!intent.hasExtra(Intent.EXTRA_CHOSEN_COMPONENT)) return

        val clickedComponent =
            intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
        // A missing type defaults to 0, which equals DO_POST_SHARE, so such a broadcast is logged
        // as a post share.
        val intentType = intent.getIntExtra(EXTRA_INTENT_TYPE, 0)
        val objectId = intent.getStringExtra(EXTRA_OBJECT_ID)
        val objectId2 = intent.getStringExtra(EXTRA_OBJECT_ID_2)
        // Kept as a nullable Boolean so that an absent flag stays null instead of becoming false.
        val myObject = if (intent.hasExtra(EXTRA_MY_OBJECT)) {
            intent.getBooleanExtra(EXTRA_MY_OBJECT, false)
        } else null
        val source = intent.getStringExtra(EXTRA_SOURCE)

        if (clickedComponent != null) {
            val clickedComponentName = clickedComponent.packageName

            // Checks run top to bottom and the first substring match wins; for example,
            // com.google.android.gm matches only the Gmail entry and yields "Gmail", while a
            // package matching nothing yields "Android Default".
            val clickedApp = when {
                clickedComponentName.contains(INSTAGRAM) -> INSTAGRAM_LABEL
                clickedComponentName.contains(TWITTER) -> TWITTER_LABEL
                clickedComponentName.contains(FACEBOOK) -> FACEBOOK_LABEL
                clickedComponentName.contains(FACEBOOK_MESSENGER) -> FACEBOOK_MESSENGER_LABEL
                clickedComponentName.contains(PASTEBOARD) -> PASTEBOARD_LABEL
                clickedComponentName.contains(GMAIL) -> GMAIL_LABEL
                clickedComponentName.contains(HANGOUT) -> HANGOUT_LABEL
                clickedComponentName.contains(GOOGLE_MESSAGING) -> MESSAGE_LABEL
                // Catches any remaining package whose name contains sms and gives it the same
                // label as Google Messaging.
                clickedComponentName.contains("sms") -> MESSAGE_LABEL
                else -> DEFAULT_LABEL
            }

            if (intentType == DO_POST_SHARE) {
                val isFromCreate = intent.getBooleanExtra(EXTRA_FROM_CREATE, false)
                if (isFromCreate) Stats.onPostShareFromCreate(objectId, clickedApp)
                else Stats.onPostShare(objectId, clickedApp)
            } else if (intentType == DO_PROFILE_SHARE) {
                Stats.onProfileShare(objectId, myObject as Boolean, clickedApp)
            } else if (intentType == DO_COLLECTION_SHARE) {
                Stats.onCollectionShare(objectId, objectId2 as String, clickedApp)
            } else if (intentType == DO_TOPIC_SHARE) {
                // Topic and community shares go to the community tracker instead of Stats; a
                // non-null id is parsed as an integer, for example "42" becomes 42, and a null id
                // is sent as 0.
                val communityAnalytics =
                    BunzApplication
                        .getInstance()
                        .communityAnalytics
                communityAnalytics.track(
                    TopicShareEvent(
                        objectId?.toInt() ?: 0,
                        objectId2?.toInt() ?: 0,
                        clickedApp,
                        source as String
                    )
                )
            } else if (intentType == DO_COMMUNITY_SHARE) {
                val communityAnalytics =
                    BunzApplication
                        .getInstance()
                        .communityAnalytics
                communityAnalytics.track(
                    CommunityShareEvent(
                        objectId?.toInt() ?: 0,
                        objectId2 as String,
                        clickedApp
                    )
                )
            } else if (intentType == DO_INVITE_SEND) {
                Stats.onInviteSend(clickedApp)
            }
        }
    }

    companion object {
        /**
         * Extra keys the sending side must put on the chooser's callback intent.
         */
        const val EXTRA_INTENT_TYPE = "intent_type"
        const val EXTRA_OBJECT_ID = "object_id"
        const val EXTRA_OBJECT_ID_2 = "object_id_2"
        const val EXTRA_MY_OBJECT = "my_object"
        const val EXTRA_FROM_CREATE = "from_create"
        const val EXTRA_SOURCE = "source"

        /**
         * Codes compared against EXTRA_INTENT_TYPE; any other value matches no branch, and nothing
         * is logged.
         */
        const val DO_POST_SHARE = 0
        const val DO_PROFILE_SHARE = 1
        const val DO_COLLECTION_SHARE = 2
        const val DO_TOPIC_SHARE = 3
        const val DO_COMMUNITY_SHARE = 4
        const val DO_INVITE_SEND = 5

        // Known application package names and their analytics labels
        private const val INSTAGRAM = "instagram"
        private const val TWITTER = "twitter"
        private const val FACEBOOK = "com.facebook.katana"
        private const val FACEBOOK_MESSENGER = "com.facebook.orca"
        private const val PASTEBOARD = "android.apps.docs"
        private const val GMAIL = "android.gm"
        private const val HANGOUT = "google.android.talk"
        private const val GOOGLE_MESSAGING = "com.google.android.apps.messaging"
        private const val INSTAGRAM_LABEL = "Instagram"
        private const val TWITTER_LABEL = "Twitter"
        private const val FACEBOOK_LABEL = "Facebook"
        private const val FACEBOOK_MESSENGER_LABEL = "Facebook Messenger"
        private const val PASTEBOARD_LABEL = "Pasteboard"
        private const val GMAIL_LABEL = "Gmail"
        private const val HANGOUT_LABEL = "Hangout"
        private const val MESSAGE_LABEL = "Message"
        private const val DEFAULT_LABEL = "Android Default"
    }

}
