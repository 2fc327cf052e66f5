/*
 * Produces shareable links and share flows for collections, communities, items, topics, user
 * profiles and invites. Each build*ShareUrl method passes its model's fields to buildShareUrl,
 * which asks Firebase Dynamic Links for a short link carrying Android, iOS and social-preview
 * parameters and returns the pending Task. Each show* method takes a URL that is already built and
 * wraps it in a plain-text ACTION_SEND intent. Depending on SystemUtils.hasSdk23(), it then opens
 * the system chooser, whose pick reaches IntentChooserBroadcastReceiver through a PendingIntent.
 * Otherwise it shows an IntentPickerSheet whose listener reports the destination through an
 * analytics lambda passed in by the caller.
 */
package com.calderen.util

import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.calderen.BunzApplication
import com.calderen.R
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.analytics.events.community.CommunityShareEvent
import com.calderen.core.analytics.events.community.TopicShareEvent
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.main.model.Collection
import com.calderen.core.api.main.model.Image
import com.calderen.core.api.main.model.Item
import com.calderen.core.api.main.model.Person
import com.calderen.core.util.SystemUtils
import com.calderen.core.util.graphics.ImageModelLoader
import com.calderen.receiver.IntentChooserBroadcastReceiver
import com.calderen.view.IntentPickerSheet
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

object ShareUtils {

    private const val TWITTER_PACKAGE_NAME = "com.twitter.android"
    /**
     * Browser fallback template: the first %s receives the URL-encoded tweet text and the second
     * the URL-encoded link, both encoded by createWebIntent before formatting.
     */
    private const val TWITTER_WEB_INTENT = "https://twitter.com/intent/tweet?text=%s&url=%s"

    /**
     * The link preview uses the collection's own share image, URL, title and description.
     */
    @JvmStatic
    fun buildCollectionShareUrl(context: Context, collection: Collection): Task<ShortDynamicLink> {
        return buildShareUrl(
            context,
            collection.shareImage,
            collection.shareUrl,
            collection.title,
            collection.description
        )
    }

    /**
     * A community's description can be null, so an empty string is passed to satisfy
     * buildShareUrl's non-null description parameter.
     */
    @JvmStatic
    fun buildCommunityShareUrl(context: Context, community: Community): Task<ShortDynamicLink> {
        return buildShareUrl(
            context,
            community.bannerImage,
            community.shareUrl,
            community.title,
            community.description ?: ""
        )
    }

    /**
     * Builds the custom share sheet. Some targets (Twitter, Facebook, clipboard) are
     * handled directly instead of launching the picked activity.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    private fun buildIntentPickerSheet(
        activity: FragmentActivity,
        intent: Intent,
        url: String,
        twitterMsg: String?,
        analyticsCallback: (destination: String) -> Unit
    ): IntentPickerSheet {

        // The sheet is built from the same ACTION_SEND intent, so it lists activities that accept
        // plain text, before the filter below removes some of them.
        val sheet = IntentPickerSheet.newInstance(intent, "Share with...")

        sheet.pickListener = object : IntentPickerSheet.IntentPickListener {
            override fun onIntentPick(activityInfo: IntentPickerSheet.ActivityInfo) {
                // The sheet is dismissed before branching, so it closes whether the pick is
                // launched, handled in place or copied to the clipboard.
                sheet.dismiss()

                val packageName = activityInfo.componentName.packageName
                // This when maps the package to an analytics label and, for some targets, performs
                // the share itself and returns early. Those early returns skip the shared
                // analytics call and startActivity at the bottom, so each pick is tracked once.
                val destination = when {
                    packageName.contains("instagram") -> "Instagram"
                    packageName.contains("twitter") -> {
                        // Only the invite flow passes a Twitter message; the other flows pass
                        // null, which becomes "", so createTwitterIntent skips the text and the
                        // tweet is just the URL.
                        shareViaTwitter(activity, twitterMsg ?: "", url)
                        analyticsCallback("Twitter")
                        return
                    }
                    packageName.endsWith("com.facebook.katana") -> {
                        // If the Facebook dialog cannot show link content, this branch yields the
                        // "Facebook" label and the picked app is launched with the plain intent
                        // like any other target.
                        if (ShareDialog.canShow(ShareLinkContent::class.java)) {
                            val content = ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(url))
                                .build()
                            ShareDialog(activity).show(content, ShareDialog.Mode.AUTOMATIC)
                            analyticsCallback("Facebook")
                            return
                        }
                        "Facebook"
                    }
                    packageName.endsWith("com.facebook.orca") -> "Facebook Messenger"
                    // On SDK 29 and above, per SystemUtils.hasSdk29(), a package ending in
                    // android.apps.docs gets the URL copied to the clipboard with a toast instead
                    // of being opened. On older versions the app is launched, and only the label
                    // reads "Pasteboard".
                    packageName.endsWith("android.apps.docs") -> {
                        if (SystemUtils.hasSdk29()) {
                            val clipboard =
                                activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val clip = ClipData.newPlainText("share url", url)
                            clipboard.setPrimaryClip(clip)
                            Toast.makeText(activity, R.string.txt_copy_to_clipboard, Toast.LENGTH_SHORT).show()
                            analyticsCallback("Pasteboard")
                            return
                        }
                        "Pasteboard"
                    }
                    else -> when {
                        packageName.contains("android.gm") -> "Gmail"
                        packageName.contains("google.android.talk") -> "Hangout"
                        else -> "Android Default"
                    }
                }

                // Tracking runs before the launch, so the destination is recorded even if
                // startActivity then throws.
                analyticsCallback(destination)
                activity.startActivity(activityInfo.makeIntentFor(intent))
            }
        }

        // Any package whose name contains "com.android", "mail" or "android.gm" is hidden. Because
        // this is a substring match, com.android.mms and any app with "mail" anywhere in its
        // package are dropped.
        sheet.setFilter(object : IntentPickerSheet.ActivityFilter {
            override fun include(info: IntentPickerSheet.ActivityInfo): Boolean {
                val packageName = info.componentName.packageName
                return !packageName.contains("com.android") &&
                        !packageName.contains("mail") &&
                        !packageName.contains("android.gm")
            }
        })

        // Social and messaging apps are moved to the front
        sheet.setSortMethod(Comparator { a, b ->
            isFrontApp(b.componentName.packageName).compareTo(isFrontApp(a.componentName.packageName))
        })

        return sheet
    }

    /**
     * Used by the sheet's comparator, which compares b's flag to a's so that true sorts first. For
     * a browser package a (false) and b = com.twitter.android (true), true.compareTo(false) is 1,
     * which places b before a; equal flags compare as 0.
     */
    private fun isFrontApp(packageName: String): Boolean =
        listOf("facebook", "twitter", "messaging", "instagram", "orca", "sms").any { packageName.contains(it) }

    /**
     * The preview uses the first entry of item.images, cast to Image, so the item needs at least
     * one image.
     */
    @JvmStatic
    fun buildItemShareUrl(context: Context, item: Item): Task<ShortDynamicLink> {
        return buildShareUrl(
            context,
            item.images[0] as Image,
            item.shareUrl,
            item.name,
            item.description
        )
    }

    /**
     * Every public link builder funnels here; shareUrl becomes the deep link, and title,
     * description and image become the social preview shown by apps that unfurl the short link.
     */
    @JvmStatic
    private fun buildShareUrl(
        context: Context,
        shareImage: Image?,
        shareUrl: String,
        title: String,
        description: String
    ): Task<ShortDynamicLink> {
        // A null image leaves the preview image as Uri.EMPTY; otherwise ImageModelLoader supplies
        // the image URL string, which is parsed into a Uri.
        val shareImageUri = if (shareImage == null) {
            Uri.EMPTY
        } else {
            Uri.parse(ImageModelLoader.getShareImageUrl(shareImage))
        }
        val builder = FirebaseDynamicLinks.getInstance().createDynamicLink()

        builder.setLink(Uri.parse(shareUrl))
        // The short link is issued under the domain prefix read from resources.
        builder.setDomainUriPrefix(context.getString(R.string.dynamic_link_domain))

        val paramBuilder = DynamicLink.AndroidParameters.Builder()
        // The Android minimum version code is fixed here, while the iOS bundle id, minimum version
        // and App Store id below all come from string resources.
        paramBuilder.setMinimumVersion(560195)
        builder.setAndroidParameters(paramBuilder.build())

        val iosParamsBuilder = DynamicLink.IosParameters.Builder(context.getString(R.string.ios_bundle_id))
        iosParamsBuilder.setMinimumVersion(context.getString(R.string.ios_minimum_version))
        iosParamsBuilder.setAppStoreId(context.getString(R.string.ios_app_store_id))
        builder.setIosParameters(iosParamsBuilder.build())

        val socialParamsBuilder = DynamicLink.SocialMetaTagParameters.Builder()
        // The preview title always gets a fixed suffix after " | ".
        socialParamsBuilder.setTitle("$title | Swapnest")
        socialParamsBuilder.setDescription(description)
        socialParamsBuilder.setImageUrl(shareImageUri)
        builder.setSocialMetaTagParameters(socialParamsBuilder.build())

        // The returned Task is still pending. Callers must attach listeners to read the short
        // link, and a failure to create the link surfaces as a failed Task rather than an
        // exception here.
        return builder.buildShortDynamicLink()
    }

    /**
     * The topic preview uses the creator's display name with username as its description, not any
     * text from the topic.
     */
    @JvmStatic
    fun buildTopicShareUrl(context: Context, topic: Topic): Task<ShortDynamicLink> {
        return buildShareUrl(
            context,
            topic.coverImage,
            topic.shareUrl,
            topic.name,
            topic.creator.displayNameWithUsername
        )
    }

    /**
     * The profile preview uses a fixed resource string as its description.
     */
    @JvmStatic
    fun buildUserShareUrl(context: Context, user: Person): Task<ShortDynamicLink> {
        return buildShareUrl(
            context,
            user.image,
            user.shareUrl,
            user.displayName,
            context.getString(R.string.txt_sms_message)
        )
    }

    /**
     * Shows the system chooser; the picked target is reported to [IntentChooserBroadcastReceiver].
     */
    @JvmStatic
    private fun createIntentChooser(
        activity: FragmentActivity,
        intent: Intent,
        type: Int,
        objectId: String? = null,
        objectId2: String? = null,
        myObject: Boolean? = null,
        fromCreate: Boolean? = null,
        source: String? = null
    ) {
        val callbackIntent = Intent(activity, IntentChooserBroadcastReceiver::class.java)
        callbackIntent.putExtra("intent_type", type)
        // Each optional value is added as an extra only when it is non-null, so the receiver sees
        // an absent extra, not a default, for arguments the caller omitted.
        objectId?.apply {
            callbackIntent.putExtra("object_id", this)
        }
        objectId2?.apply {
            callbackIntent.putExtra("object_id_2", this)
        }
        myObject?.apply {
            callbackIntent.putExtra("my_object", this)
        }
        fromCreate?.apply {
            callbackIntent.putExtra("from_create", this)
        }
        source?.apply {
            callbackIntent.putExtra("source", this)
        }

        // The request code is objectId's hash, or 0 when it is absent. With FLAG_UPDATE_CURRENT,
        // two shares that yield the same code share one PendingIntent, and its extras are replaced
        // by the latest call; for example, sharing the same item twice reuses a single callback.
        val pendingIntent = PendingIntent.getBroadcast(
            activity,
            objectId?.hashCode() ?: 0,
            callbackIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // After the user picks a target, the chooser fires this IntentSender, which is how the
        // receiver learns the destination.
        val chooserIntent = Intent.createChooser(intent, "Share", pendingIntent.intentSender)
        activity.startActivity(chooserIntent)
    }

    @JvmStatic
    private fun createTwitterIntent(context: Context, text: String?, url: String?): Intent? {
        val intent = Intent(Intent.ACTION_SEND)
        val tweet = StringBuilder()
        // The tweet is assembled as text, a space, then url, with the space only when text came
        // first. Text "Hi" with url "u" gives "Hi u"; empty or null text gives just "u".
        if (!TextUtils.isEmpty(text)) {
            tweet.append(text)
        }
        if (url != null) {
            if (tweet.isNotEmpty()) {
                tweet.append(' ')
            }
            tweet.append(url)
        }
        intent.putExtra(Intent.EXTRA_TEXT, tweet.toString())
        intent.type = "text/plain"
        val pm = context.packageManager
        // Only activities that match MATCH_DEFAULT_ONLY are checked. The first whose package
        // starts with TWITTER_PACKAGE_NAME is pinned as the explicit target, and null means none
        // is installed.
        val riList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        for (ri in riList) {
            if (ri.activityInfo.packageName.startsWith(TWITTER_PACKAGE_NAME)) {
                val activityInfo = ri.activityInfo
                intent.setClassName(activityInfo.packageName, activityInfo.name)
                return intent
            }
        }
        return null
    }

    @JvmStatic
    private fun createWebIntent(text: String?, url: String?): Intent {
        val tweetIntent = String.format(
            TWITTER_WEB_INTENT,
            try {
                // Null text or url becomes an empty query value, and an encoding failure also
                // degrades to an empty value instead of throwing.
                if (text != null) URLEncoder.encode(text, "UTF8") else ""
            } catch (e: UnsupportedEncodingException) {
                ""
            },
            try {
                if (url != null) URLEncoder.encode(url, "UTF8") else ""
            } catch (e: UnsupportedEncodingException) {
                ""
            }
        )
        return Intent(Intent.ACTION_VIEW, Uri.parse(tweetIntent))
    }

    /**
     * Shares the URL alone; the tweet text is just the link.
     */
    @JvmStatic
    fun shareViaTwitter(context: Context, url: String) {
        shareViaTwitter(context, null, url)
    }

    /**
     * Opens the Twitter app if installed, otherwise the Twitter web intent.
     */
    @JvmStatic
    fun shareViaTwitter(context: Context, text: String?, url: String) {
        // Prefers the installed Twitter app and falls back to the web intent when
        // createTwitterIntent finds no matching activity.
        val intent = createTwitterIntent(context, text, url) ?: createWebIntent(text, url)
        context.startActivity(intent)
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun showCollectionBottomSheet(activity: FragmentActivity, collection: Collection, url: String) {
        // Returns before building or showing anything when the activity is finishing, so no sheet
        // or chooser is attached to it.
        if (activity.isFinishing) return

        val defaultIntent = Intent(Intent.ACTION_SEND)
        defaultIntent.putExtra(Intent.EXTRA_TEXT, url)
        defaultIntent.type = "text/plain"

        // When hasSdk23() is true, analytics happen in IntentChooserBroadcastReceiver with
        // DO_COLLECTION_SHARE and the collection id and title. Otherwise the sheet's callback
        // records them directly through Stats.
        if (SystemUtils.hasSdk23()) {
            createIntentChooser(
                activity,
                defaultIntent,
                IntentChooserBroadcastReceiver.DO_COLLECTION_SHARE,
                collection.id,
                collection.title
            )
        } else {
            // Passing null as the Twitter message means a Twitter pick tweets only the URL.
            val sheet = buildIntentPickerSheet(activity, defaultIntent, url, null
            ) { destination ->
                Stats.onCollectionShare(collection.id, collection.title, destination)
            }
            sheet.show(activity.supportFragmentManager, "bottom_sheet_collection_share")
        }
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun showIntentPickerForCommunity(activity: FragmentActivity, community: Community, url: String) {
        if (activity.isFinishing) return

        val defaultIntent = Intent(Intent.ACTION_SEND)
        defaultIntent.putExtra(Intent.EXTRA_TEXT, url)
        defaultIntent.type = "text/plain"

        if (SystemUtils.hasSdk23()) {
            // The numeric community id is passed as a string so it becomes object_id and sets the
            // PendingIntent request code; the title goes in object_id_2.
            createIntentChooser(
                activity,
                defaultIntent,
                IntentChooserBroadcastReceiver.DO_COMMUNITY_SHARE,
                community.id.toString(),
                community.title
            )
        } else {
            val sheet = buildIntentPickerSheet(activity, defaultIntent, url, null
            ) { destination ->
                val analytics = BunzApplication.getInstance().communityAnalytics
                analytics.track(CommunityShareEvent(community.id, community.title, destination))
            }
            sheet.show(activity.supportFragmentManager, "bottom_sheet_community_share")
        }
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun showIntentPickerForInvite(activity: FragmentActivity, url: String) {
        if (activity.isFinishing) return

        val defaultIntent = Intent(Intent.ACTION_SEND)
        defaultIntent.type = "text/plain"

        // Requires a signed-in user: the !! below throws if getCurrentUser returns null.
        val currentUser = AuthUserRepo.getInstance().getCurrentUser(activity)
        val username = currentUser!!.username
        val defaultContent = activity.getString(R.string.txt_invite_general_message, username)
        // Unlike the other flows, the invite text is the localized message, a space, then the URL.
        defaultIntent.putExtra(Intent.EXTRA_TEXT, "$defaultContent $url")

        if (SystemUtils.hasSdk23()) {
            createIntentChooser(activity, defaultIntent, IntentChooserBroadcastReceiver.DO_INVITE_SEND)
        } else {
            // On the sheet path Twitter gets its own invite message, and createTwitterIntent
            // appends the URL after a space.
            val twitterContent = activity.getString(R.string.txt_invite_twitter_message, username)
            val sheet = buildIntentPickerSheet(activity, defaultIntent, url, twitterContent
            ) { destination ->
                Stats.onInviteSend(destination)
            }
            sheet.show(activity.supportFragmentManager, "bottom_sheet_invite")
        }
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun showIntentPickerForTopic(
        activity: FragmentActivity,
        topic: Topic,
        url: String,
        source: StatSource
    ) {
        if (activity.isFinishing) return

        val defaultIntent = Intent(Intent.ACTION_SEND)
        defaultIntent.putExtra(Intent.EXTRA_TEXT, url)
        defaultIntent.type = "text/plain"

        if (SystemUtils.hasSdk23()) {
            // Here object_id is the community id, so it alone sets the request code, and the topic
            // id goes in object_id_2. Topics in the same community therefore share one
            // PendingIntent whose extras are replaced by each new share.
            createIntentChooser(
                activity,
                defaultIntent,
                IntentChooserBroadcastReceiver.DO_TOPIC_SHARE,
                topic.communityId.toString(),
                topic.id.toString(),
                source = source.value
            )
        } else {
            val sheet = buildIntentPickerSheet(activity, defaultIntent, url, null
            ) { destination ->
                val analytics = BunzApplication.getInstance().communityAnalytics
                analytics.track(TopicShareEvent(topic.communityId, topic.id, destination, source.value))
            }
            sheet.show(activity.supportFragmentManager, "bottom_sheet_topic_share")
        }
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun showItemBottomSheet(activity: FragmentActivity, item: Item, url: String, isCreateEvent: Boolean) {
        if (activity.isFinishing) return

        val defaultIntent = Intent(Intent.ACTION_SEND)
        defaultIntent.putExtra(Intent.EXTRA_TEXT, url)
        defaultIntent.type = "text/plain"

        if (SystemUtils.hasSdk23()) {
            // fromCreate lets the receiver tell a share made right after creating the item from a
            // normal share, mirroring the two Stats calls on the sheet path.
            createIntentChooser(
                activity,
                defaultIntent,
                IntentChooserBroadcastReceiver.DO_POST_SHARE,
                objectId = item.id,
                fromCreate = isCreateEvent
            )
        } else {
            val sheet = buildIntentPickerSheet(activity, defaultIntent, url, null
            ) { destination ->
                if (isCreateEvent) {
                    Stats.onPostShareFromCreate(item.id, destination)
                } else {
                    Stats.onPostShare(item.id, destination)
                }
            }
            sheet.show(activity.supportFragmentManager, "bottom_sheet_item_share")
        }
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun showProfileBottomSheet(activity: FragmentActivity, user: Person, url: String, isMine: Boolean) {
        if (activity.isFinishing) return

        val defaultIntent = Intent(Intent.ACTION_SEND)
        defaultIntent.putExtra(Intent.EXTRA_TEXT, url)
        defaultIntent.type = "text/plain"

        if (SystemUtils.hasSdk23()) {
            // myObject carries isMine, so the receiver can record whether users shared their own
            // profile.
            createIntentChooser(
                activity,
                defaultIntent,
                IntentChooserBroadcastReceiver.DO_PROFILE_SHARE,
                objectId = user.id,
                myObject = isMine
            )
        } else {
            val sheet = buildIntentPickerSheet(activity, defaultIntent, url, null
            ) { destination ->
                Stats.onProfileShare(user.id, isMine, destination)
            }
            sheet.show(activity.supportFragmentManager, "bottom_sheet_profile_share")
        }
    }
}
