/*
 * Keeps per-install session state in one private SharedPreferences file: the device token, invite
 * and QR links, deep-link payloads waiting to be opened, counters, pending-work flags, one-time
 * tooltip flags, unread counts and message drafts. Model objects such as Item, Person, Location
 * and the contact sync status are stored as Gson JSON strings and parsed back on read. The
 * notification switches and the balance privacy switch go to the default SharedPreferences
 * instead. Every method is static and reaches the file through getSharedPref, so all callers share
 * one store, plus an in-memory copy of the post location. Deep-link getters consume their entry,
 * and clearSession wipes the file while carrying a chosen set of keys across.
 */
package com.calderen.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.calderen.R;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.main.model.AuthPerson;
import com.calderen.core.api.main.model.Collection;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.model.Location;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.response.SyncStatusResponse;
import com.calderen.core.util.TimeUtils;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Used only through its static methods; the Context each method takes opens the store, reads
 * resources or is handed to AuthUserRepo.
 */
public class SessionManager {

    /**
     * Name of the private preferences file that every key below lives in; clearSession empties
     * this file, so a value outlives it only if clearSession puts it back.
     */
    private static final String PREFERENCE_NAME = "com.calderen.session";
    private static final String PREF_KEY_USER_QR_URI = "bunz_qr_code_uri";
    private static final String PREF_KEY_USER = "bunz_user";
    private static final String PREF_KEY_ONBOARDING_INVITEE = "bunz_onboarding_invitee";
    private static final String PREF_KEY_HOME_LAUNCH_COUNT = "bunz_home_launch_count";
    private static final String PREF_KEY_DEVICE_TOKEN = "device_token";
    /**
     * Carried over by clearSession, unlike the device token stored under the key above.
     */
    private static final String PREF_KEY_TOKEN_TARGET_ARN = "target_arn";
    private static final String PREF_KEY_INVITE_URL = "bunz_invite_url";
    private static final String PREF_KEY_INVITE_URL_TIMESTAMP = "bunz_invite_url_timestamp";
    /**
     * Holds the start of the review timeframe; needsToShowAppReviewPrompt sets it, ages it and
     * removes it.
     */
    private static final String PREF_KEY_APP_REVIEW_TIMESTAMP = "bunz_app_review_timestamp";
    private static final String PREF_KEY_HAS_LEFT_APP_REVIEW = "bunz_has_left_app_review";
    private static final String PREF_KEY_POST_COUNT = "bunz_post_count";
    private static final String PREF_KEY_POST_LOCATION = "bunz_post_location";
    private static final String PREF_KEY_WALLET_CHANGE_PENDING = "bunz_wallet_change_pending";
    private static final String PREF_KEY_LOCATION_UPDATE_PENDING = "bunz_location_update_pending";
    private static final String PREF_KEY_OFFERS_UPDATE_PENDING = "bunz_offers_update_pending";
    private static final String PREF_KEY_LOCATION_PENDING = "bunz_location_pending";
    private static final String PREF_KEY_HAS_SHOWN_SEND_COIN_CHAT_TOOLTIP =
            "bunz_has_shown_send_coin_chat_tooltip";
    private static final String PREF_KEY_HAS_SHOWN_PROFILE_SHARE_TOOLTIP =
            "bunz_has_shown_profile_share_tooltip";
    private static final String PREF_KEY_HAS_SHOWN_OFFER_TOOLTIP =
            "bunz_has_shown_offer_tooltip";
    /**
     * Each of the three deep-link keys holds one JSON payload, and its getter removes it the first
     * time it is read.
     */
    private static final String PREF_KEY_DEEP_LINK_POST = "bunz_deep_link_post";
    private static final String PREF_KEY_DEEP_LINK_COLLECTION = "bunz_deep_link_collection";
    private static final String PREF_KEY_DEEP_LINK_USER = "bunz_deep_link_user";
    private static final String PREF_KEY_DEACTIVATED_COMMUNITIES_TIMESTAMP =
            "bunz_deactivated_communities_timestamp";
    private static final String PREF_KEY_HAS_REQUESTED_LOC_PERMISSION =
            "bunz_has_requested_loc_permission";
    private static final String PREF_KEY_HAS_SHOWN_COMMUNITY_SEARCH_TOOLTIP =
            "bunz_has_shown_community_search_tooltip";
    private static final String PREF_KEY_HAS_SHOWN_CREATE_COMMUNITY_TOOLTIP =
            "bunz_has_shown_create_community_tooltip";
    private static final String PREF_KEY_HAS_SHOWN_COMMUNITY_FEED_TOOLTIP =
            "bunz_has_shown_community_feed_tooltip";
    /**
     * The inbox and general notification counts read back as -1 when never saved, while the follow
     * count reads back as 0.
     */
    private static final String PREF_KEY_NOTIF_UNREAD_COUNT = "bunz_notif_unread_count";
    private static final String PREF_KEY_FOLLOW_NOTIF_UNREAD_COUNT =
            "bunz_follow_notif_unread_count";
    private static final String PREF_KEY_INBOX_UNREAD_COUNT = "bunz_inbox_unread_count";
    private static final String PREF_KEY_HAS_SHOWN_COMMUNITY_INTRO =
            "bunz_has_shown_community_intro";
    private static final String PREF_KEY_DEVICE_CONTACT_COUNT =
            "bunz_device_contact_count";
    private static final String PREF_FB_CONTACT_COUNT = "bunz_fb_contact_count";
    private static final String PREF_KEY_HAS_SHOWN_SAVED_SEARCH_TOOLTIP =
            "bunz_has_shown_saved_search_tooltip";
    private static final String PREF_KEY_DEVICE_SYNC = "bunz_has_synced_contacts";
    private static final String PREF_CONTACT_SYNC_STATUS = "bunz_contact_sync_status";
    private static final String PREF_KEY_TURN_ON_DEVICE_SYNC = "bunz_turn_on_contacts_sync";
    private static final String PREF_KEY_HAS_SHOWN_TOPIC_SUBSCRIPTION_TOOLTIP =
            "bunz_has_shown_topic_subscription_tooltip";
    private static final String PREF_KEY_HAS_SHOWN_ISO_LIST_TOOLTIP =
            "bunz_has_shown_iso_list_tooltip";

    /**
     * In-memory copy of the last saved or loaded post location, shared by every caller in the
     * process; savePostLocationToPreferences sets it and clearSession clears it.
     */
    private static Location mPostLocation;

    /**
     * One Gson instance serves every JSON conversion here; the explicit Class argument on each
     * call fixes the type written and read.
     */
    private static final Gson mGson = new Gson();

    /**
     * Stores the item as JSON with commit, so the write has reached disk before this returns;
     * getDeepLinkPostFromPreferences later reads and removes it once.
     */
    public static void saveDeepLinkPostToPreferences(final Context context, final Item item) {
        String itemJson = mGson.toJson(item, Item.class);
        getSharedPref(context).edit().putString(PREF_KEY_DEEP_LINK_POST, itemJson).commit();
    }

    /**
     * Same pattern as the post deep link, under its own key, consumed by
     * getDeepLinkCollectionFromPreferences.
     */
    public static void saveDeepLinkCollectionToPreferences(final Context context,
                                                           final Collection collection) {
        String collectionJson = mGson.toJson(collection, Collection.class);
        getSharedPref(context).edit().putString(PREF_KEY_DEEP_LINK_COLLECTION, collectionJson)
                .commit();
    }

    /**
     * Same pattern as the post deep link, under its own key, consumed by
     * getDeepLinkUserFromPreferences.
     */
    public static void saveDeepLinkUserToPreferences(final Context context,
                                                     final Person person) {
        String personJson = mGson.toJson(person, Person.class);
        getSharedPref(context).edit().putString(PREF_KEY_DEEP_LINK_USER, personJson).commit();
    }

    /**
     * A null or empty uri is ignored, leaving any earlier QR uri in place rather than erasing it;
     * apply updates the in-memory map at once and writes to disk in the background.
     */
    public static void saveQrCodeUriToPreferences(final Context context, final String uri) {
        if (TextUtils.isEmpty(uri)) return;
        getSharedPref(context).edit().putString(PREF_KEY_USER_QR_URI, uri).apply();
    }

    /**
     * Stored under the onboarding invitee key. Unlike the deep-link entries, reading it does not
     * remove it; only clearInviterFromPreferences or clearSession does.
     */
    public static void saveInviterToPreferences(final Context context, final Person person) {
        String userJson = mGson.toJson(person, Person.class);
        getSharedPref(context).edit().putString(PREF_KEY_ONBOARDING_INVITEE, userJson).commit();
    }

    /**
     * Updates the in-memory copy before writing, so getPostLocationFromPreferences returns this
     * location without going back to disk.
     */
    public static void savePostLocationToPreferences(
            final Context context,
            final Location location) {
        mPostLocation = location;
        String locationJson = mGson.toJson(location, Location.class);
        getSharedPref(context).edit().putString(PREF_KEY_POST_LOCATION, locationJson).commit();
    }

    /**
     * Removes only the inviter entry and leaves every other key in place.
     */
    public static void clearInviterFromPreferences(final Context context) {
        getSharedPref(context).edit().remove(PREF_KEY_ONBOARDING_INVITEE).commit();
    }

    /**
     * Returns null when no uri has been saved or after clearSession.
     */
    public static String getQrCodeUriFromPreferences(final Context context) {
        return getSharedPref(context).getString(PREF_KEY_USER_QR_URI, null);
    }

    /**
     * Returns null when nothing is stored; otherwise a new Person is parsed from the JSON on every
     * call.
     */
    public static Person getInviterFromPreferences(final Context context) {
        String inviteeJson = getSharedPref(context).getString(PREF_KEY_ONBOARDING_INVITEE, null);
        return inviteeJson != null ?
                mGson.fromJson(inviteeJson, Person.class) : null;
    }

    public static Location getPostLocationFromPreferences(final Context context) {
        // Reads from disk only while nothing is held in memory. After the first successful read,
        // or any save, the in-memory value is returned until the process ends or clearSession runs.
        if (mPostLocation == null) {
            String postLocationJson =
                    getSharedPref(context).getString(PREF_KEY_POST_LOCATION, null);
            // A missing key returns null without caching anything, so the next call reads disk
            // again.
            if (postLocationJson == null) return null;
            mPostLocation =
                    mGson.fromJson(postLocationJson, Location.class);
        }
        return mPostLocation;
    }

    /**
     * Read-once: a stored post is removed before it is returned, so a second call returns null
     * until a new deep link is saved. The removal uses apply, which changes the in-memory map at
     * once, so even an immediate second call finds nothing.
     */
    public static Item getDeepLinkPostFromPreferences(final Context context) {
        String itemJson = getSharedPref(context).getString(PREF_KEY_DEEP_LINK_POST, null);
        if (itemJson != null) {
            getSharedPref(context).edit().remove(PREF_KEY_DEEP_LINK_POST).apply();
            return mGson.fromJson(itemJson, Item.class);
        }
        return null;
    }

    /**
     * Same read-once rule as the post deep link, applied to the deep-linked person.
     */
    public static Person getDeepLinkUserFromPreferences(final Context context) {
        String personJson = getSharedPref(context).getString(PREF_KEY_DEEP_LINK_USER, null);
        if (personJson != null) {
            getSharedPref(context).edit().remove(PREF_KEY_DEEP_LINK_USER).apply();
            return mGson.fromJson(personJson, Person.class);
        }
        return null;
    }

    /**
     * Same read-once rule as the post deep link, applied to the deep-linked collection.
     */
    public static Collection getDeepLinkCollectionFromPreferences(final Context context) {
        String collectionJson =
                getSharedPref(context).getString(PREF_KEY_DEEP_LINK_COLLECTION, null);
        if (collectionJson != null) {
            getSharedPref(context).edit().remove(PREF_KEY_DEEP_LINK_COLLECTION).apply();
            return mGson.fromJson(collectionJson, Collection.class);
        }
        return null;
    }

    /**
     * Opens the one session file in MODE_PRIVATE; Android returns the same cached
     * SharedPreferences object for the same name, so calling this on every read and write is
     * cheap. It is public, so code elsewhere can edit the same file.
     */
    public static SharedPreferences getSharedPref(final Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True once a token is stored; clearSession drops the token, so this becomes false after a
     * session clear.
     */
    public static boolean hasSetDeviceToken(final Context context) {
        return getDeviceToken(context) != null;
    }

    /**
     * The token is always written, and a null token removes the stored one. A null targetArn
     * leaves the earlier ARN untouched. Both changes go through one editor, so they land together.
     */
    public static void setDeviceToken(
            final Context context, final String token, final String targetArn) {
        SharedPreferences.Editor editor = getSharedPref(context).edit();
        editor.putString(PREF_KEY_DEVICE_TOKEN, token);
        if (targetArn != null) {
            editor.putString(PREF_KEY_TOKEN_TARGET_ARN, targetArn);
        }
        editor.apply();
    }

    /**
     * Returns null when no token is stored.
     */
    public static String getDeviceToken(final Context context) {
        String deviceToken = getSharedPref(context).getString(PREF_KEY_DEVICE_TOKEN, null);
        return deviceToken != null ? deviceToken : null;
    }

    /**
     * Survives clearSession, so the ARN can outlive the token it was stored with.
     */
    public static String getTokenTargetArn(final Context context) {
        return getSharedPref(context).getString(PREF_KEY_TOKEN_TARGET_ARN, null);
    }

    public static void clearSession(final Context context) {
        SharedPreferences sharedPreferences = getSharedPref(context);
        // Each surviving value is read before the clear erases it. Missing keys fall back to their
        // defaults, so a flag that was never set comes back as false and a missing launch count as
        // 0.
        String targetArn = sharedPreferences.getString(PREF_KEY_TOKEN_TARGET_ARN, null);
        int launchCount = sharedPreferences.getInt(PREF_KEY_HOME_LAUNCH_COUNT, 0);
        boolean hasReviewed = sharedPreferences.getBoolean(PREF_KEY_HAS_LEFT_APP_REVIEW, false);
        boolean hasShownOfferTooltip =
                sharedPreferences.getBoolean(PREF_KEY_HAS_SHOWN_OFFER_TOOLTIP, false);
        boolean hasShownSendCoinInChatTooltip =
                sharedPreferences.getBoolean(PREF_KEY_HAS_SHOWN_SEND_COIN_CHAT_TOOLTIP, false);
        boolean hasShownCommunityFeedTooltip =
                sharedPreferences.getBoolean(PREF_KEY_HAS_SHOWN_COMMUNITY_FEED_TOOLTIP, false);
        boolean hasShownCreateCommunityTooltip =
                sharedPreferences.getBoolean(PREF_KEY_HAS_SHOWN_CREATE_COMMUNITY_TOOLTIP, false);
        boolean hasShownTopicSubscriptionTooltip =
                sharedPreferences.getBoolean(PREF_KEY_HAS_SHOWN_TOPIC_SUBSCRIPTION_TOOLTIP, false);
        boolean hasShownCommunitySearchTooltip =
                sharedPreferences.getBoolean(PREF_KEY_HAS_SHOWN_COMMUNITY_SEARCH_TOOLTIP, false);
        boolean hasShownCommunityIntro =
                sharedPreferences.getBoolean(PREF_KEY_HAS_SHOWN_COMMUNITY_INTRO, false);

        // Switch off the "Show balance" preference when the session is cleared.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(context.getString(R.string.pref_key_balance_privacy_enable), false)
                .apply();

        // Android performs clear() before the puts of the same editor on commit, whatever their
        // order in the chain, so the values read above survive. A null targetArn given to
        // putString acts as a remove, so an absent ARN stays absent. Keys not put back here are
        // erased. These include the device token, deep links, drafts, unread counts, the post
        // count, and the profile share, saved search, iso list and location permission flags.
        sharedPreferences
                .edit()
                .clear()
                .putString(PREF_KEY_TOKEN_TARGET_ARN, targetArn)
                .putInt(PREF_KEY_HOME_LAUNCH_COUNT, launchCount)
                .putBoolean(PREF_KEY_HAS_LEFT_APP_REVIEW, hasReviewed)
                .putBoolean(PREF_KEY_HAS_SHOWN_OFFER_TOOLTIP, hasShownOfferTooltip)
                .putBoolean(PREF_KEY_HAS_SHOWN_SEND_COIN_CHAT_TOOLTIP, hasShownSendCoinInChatTooltip)
                .putBoolean(PREF_KEY_HAS_SHOWN_COMMUNITY_FEED_TOOLTIP, hasShownCommunityFeedTooltip)
                .putBoolean(
                        PREF_KEY_HAS_SHOWN_CREATE_COMMUNITY_TOOLTIP, hasShownCreateCommunityTooltip)
                .putBoolean(
                        PREF_KEY_HAS_SHOWN_TOPIC_SUBSCRIPTION_TOOLTIP,
                        hasShownTopicSubscriptionTooltip)
                .putBoolean(
                        PREF_KEY_HAS_SHOWN_COMMUNITY_SEARCH_TOOLTIP, hasShownCommunitySearchTooltip)
                .putBoolean(PREF_KEY_HAS_SHOWN_COMMUNITY_INTRO, hasShownCommunityIntro)
                .commit();
        // Drops the cached post location too; without this, getPostLocationFromPreferences would
        // keep returning it after the file was cleared.
        mPostLocation = null;
    }

    /**
     * Reads, adds one and commits; for example a stored 4 becomes 5. The count survives
     * clearSession and goes back to zero only through resetHomeLaunchCount.
     */
    public static void incrementHomeLaunchCount(final Context context) {
        int launchCount = getHomeLaunchCount(context) + 1;
        getSharedPref(context).edit().putInt(PREF_KEY_HOME_LAUNCH_COUNT, launchCount).commit();
    }

    public static int getHomeLaunchCount(final Context context) {
        return getSharedPref(context).getInt(PREF_KEY_HOME_LAUNCH_COUNT, 0);
    }

    /**
     * Writes the url and the current time in one apply, so the stamp that needsToUpdateInviteUrl
     * ages always belongs to this url.
     */
    public static void setInviteUrl(final Context context, final String inviteUrl) {
        getSharedPref(context)
                .edit()
                .putString(PREF_KEY_INVITE_URL, inviteUrl)
                .putLong(PREF_KEY_INVITE_URL_TIMESTAMP, System.currentTimeMillis())
                .apply();
    }

    public static String getInviteUrl(final Context context) {
        return getSharedPref(context).getString(PREF_KEY_INVITE_URL, null);
    }

    /**
     * Returns true when no stamp exists or when TimeUtils.getDaysFromNow reports more than 6 for
     * it. On the true-by-age path the stamp is removed, so later calls keep returning true through
     * the zero check until setInviteUrl stamps again. Example: a stamp reported 7 days old gives
     * true and is removed, and the next call also gives true.
     */
    public static boolean needsToUpdateInviteUrl(final Context context) {
        final SharedPreferences sharedPreferences = getSharedPref(context);
        final long timestamp = sharedPreferences.getLong(PREF_KEY_INVITE_URL_TIMESTAMP, 0);
        if (timestamp == 0) return true;
        boolean needsUpdate = TimeUtils.getDaysFromNow(timestamp) > 6;
        if (needsUpdate) {
            sharedPreferences.edit().remove(PREF_KEY_INVITE_URL_TIMESTAMP).apply();
        }
        return needsUpdate;
    }

    /**
     * Once a review is recorded this always returns false, and clearSession keeps that flag.
     * Otherwise the first call with no stamp starts the timeframe and returns true. Later calls
     * return false until the stamp is reported more than 59 days old, which returns true and
     * removes it, so the following call restarts the timeframe and returns true again. Example:
     * day 0 true, day 10 false, day 60 true, day 61 true, day 70 false.
     */
    public static boolean needsToShowAppReviewPrompt(final Context context) {
        if (hasLeftAppReview(context)) return false;
        final SharedPreferences sharedPreferences = getSharedPref(context);
        final long timestamp = sharedPreferences.getLong(PREF_KEY_APP_REVIEW_TIMESTAMP, 0);
        if (timestamp == 0) {
            // No timestamp stored yet: start the timeframe now
            sharedPreferences
                    .edit()
                    .putLong(PREF_KEY_APP_REVIEW_TIMESTAMP, System.currentTimeMillis())
                    .apply();
            return true;
        }
        boolean hasReachedTimeframe = TimeUtils.getDaysFromNow(timestamp) > 59;
        if (hasReachedTimeframe) {
            sharedPreferences.edit().remove(PREF_KEY_APP_REVIEW_TIMESTAMP).apply();
        }
        return hasReachedTimeframe;
    }

    /**
     * Committed so the flag is on disk before this returns; no method here writes it back to
     * false, and clearSession carries it over.
     */
    public static void setAppReviewLeft(final Context context) {
        getSharedPref(context).edit().putBoolean(PREF_KEY_HAS_LEFT_APP_REVIEW, true).commit();
    }

    private static boolean hasLeftAppReview(final Context context) {
        return getSharedPref(context).getBoolean(PREF_KEY_HAS_LEFT_APP_REVIEW, false);
    }

    /**
     * Returns the new value; for example a stored 2 gives 3. After resetPostCount removes the key,
     * the next call returns 1.
     */
    public static int incrementPostCount(final Context context) {
        int count = getPostCount(context) + 1;
        getSharedPref(context).edit().putInt(PREF_KEY_POST_COUNT, count).commit();
        return count;
    }

    public static int getPostCount(final Context context) {
        return getSharedPref(context).getInt(PREF_KEY_POST_COUNT, 0);
    }

    public static void resetPostCount(final Context context) {
        getSharedPref(context).edit().remove(PREF_KEY_POST_COUNT).commit();
    }

    public static void resetHomeLaunchCount(final Context context) {
        getSharedPref(context).edit().remove(PREF_KEY_HOME_LAUNCH_COUNT).commit();
    }

    /**
     * Pending flags read back as false when never set, and clearSession erases them.
     */
    public static void setWalletStatusChangePending(final Context context,
                                                    final boolean isChangePending) {
        getSharedPref(context)
                .edit()
                .putBoolean(PREF_KEY_WALLET_CHANGE_PENDING, isChangePending).commit();
    }

    public static boolean isWalletStatusChangePending(final Context context) {
        return getSharedPref(context).getBoolean(PREF_KEY_WALLET_CHANGE_PENDING, false);
    }

    /**
     * Writes the location update pending key, which is separate from the location change pending
     * key used by setLocationChangePending; neither flag affects the other.
     */
    public static void setLocationUpdatePending(final Context context, final boolean isUpdate) {
        getSharedPref(context).edit().putBoolean(PREF_KEY_LOCATION_UPDATE_PENDING, isUpdate)
                .commit();
    }

    public static boolean isLocationUpdatePending(final Context context) {
        return getSharedPref(context).getBoolean(PREF_KEY_LOCATION_UPDATE_PENDING, false);
    }

    /**
     * Unlike the other pending setters this uses apply, so the disk write happens in the
     * background while reads in this process see the new value at once.
     */
    public static void setUpdateOffersPending(final Context context, final boolean isUpdatePending) {
        getSharedPref(context)
                .edit()
                .putBoolean(PREF_KEY_OFFERS_UPDATE_PENDING, isUpdatePending)
                .apply();
    }

    public static boolean isOffersUpdatePending(final Context context) {
        return getSharedPref(context).getBoolean(PREF_KEY_OFFERS_UPDATE_PENDING, false);
    }

    /**
     * Writes the location change pending key, which is independent of the location update pending
     * flag above.
     */
    public static void setLocationChangePending(final Context context, final boolean isUpdate) {
        getSharedPref(context).edit().putBoolean(PREF_KEY_LOCATION_PENDING, isUpdate).commit();
    }

    public static boolean isLocationChangePending(final Context context) {
        return getSharedPref(context).getBoolean(PREF_KEY_LOCATION_PENDING, false);
    }

    /**
     * Tooltip flags only move one way: setters write true and no method here writes false. This
     * flag survives clearSession.
     */
    public static void setSendCoinInChatTooltipShown(final Context context) {
        getSharedPref(context)
                .edit()
                .putBoolean(PREF_KEY_HAS_SHOWN_SEND_COIN_CHAT_TOOLTIP, true)
                .commit();
    }

    /**
     * Survives clearSession, so the offer tooltip is not shown again after a session clear.
     */
    public static void setMakeOfferTooltipShown(final Context context) {
        getSharedPref(context).edit().putBoolean(PREF_KEY_HAS_SHOWN_OFFER_TOOLTIP, true).commit();
    }

    public static boolean hasShownSendCoinInChatTooltip(final Context context) {
        return getSharedPref(context).getBoolean(PREF_KEY_HAS_SHOWN_SEND_COIN_CHAT_TOOLTIP, false);
    }

    public static boolean hasShownMakeOfferTooltip(final Context context) {
        return getSharedPref(context).getBoolean(PREF_KEY_HAS_SHOWN_OFFER_TOOLTIP, false);
    }

    /**
     * Survives clearSession.
     */
    public static void setCommunityFeedTooltipShown(final Context context) {
        getSharedPref(context)
                .edit()
                .putBoolean(PREF_KEY_HAS_SHOWN_COMMUNITY_FEED_TOOLTIP, true)
                .commit();
    }

    /**
     * Survives clearSession.
     */
    public static void setCreateCommunityTooltipShown(final Context context) {
        getSharedPref(context)
                .edit()
                .putBoolean(PREF_KEY_HAS_SHOWN_CREATE_COMMUNITY_TOOLTIP, true)
                .commit();
    }

    /**
     * Sets the iso list tooltip key that hasShownIsoListTooltip reads; clearSession does not carry
     * it over, so it reads false again after a session clear.
     */
    public static void setIsoOnboardingShown(final Context context) {
        getSharedPref(context)
                .edit()
                .putBoolean(PREF_KEY_HAS_SHOWN_ISO_LIST_TOOLTIP, true)
                .commit();
    }

    public static boolean hasShownCommunityFeedTooltip(final Context context) {
        return getSharedPref(context)
                .getBoolean(PREF_KEY_HAS_SHOWN_COMMUNITY_FEED_TOOLTIP, false);
    }

    /**
     * Not carried over by clearSession, so hasShownProfileShareTooltip reads false again after a
     * session clear.
     */
    public static void setProfileShareTooltipShown(final Context context) {
        getSharedPref(context)
                .edit()
                .putBoolean(PREF_KEY_HAS_SHOWN_PROFILE_SHARE_TOOLTIP, true).commit();
    }

    /**
     * Survives clearSession.
     */
    public static void setTopicSubscriptionTooltipShown(final Context context) {
        getSharedPref(context)
                .edit()
                .putBoolean(PREF_KEY_HAS_SHOWN_TOPIC_SUBSCRIPTION_TOOLTIP, true).commit();
    }

    public static boolean hasShownTopicSubscriptionTooltip(final Context context) {
        return getSharedPref(context)
                .getBoolean(PREF_KEY_HAS_SHOWN_TOPIC_SUBSCRIPTION_TOOLTIP, false);
    }

    public static boolean hasShownProfileShareTooltip(final Context context) {
        return getSharedPref(context).getBoolean(PREF_KEY_HAS_SHOWN_PROFILE_SHARE_TOOLTIP, false);
    }

    public static boolean hasShownCreateCommunityTooltip(final Context context) {
        return getSharedPref(context)
                .getBoolean(PREF_KEY_HAS_SHOWN_CREATE_COMMUNITY_TOOLTIP, false);
    }

    public static boolean hasShownIsoListTooltip(final Context context) {
        return getSharedPref(context).getBoolean(PREF_KEY_HAS_SHOWN_ISO_LIST_TOOLTIP, false);
    }

    /**
     * Stored as the caller's string without parsing; a null timestamp removes the key.
     */
    public static void setDeactivatedCommunitiesTimestamp(final Context context,
                                                          final String timestamp) {
        getSharedPref(context)
                .edit()
                .putString(PREF_KEY_DEACTIVATED_COMMUNITIES_TIMESTAMP, timestamp)
                .apply();
    }

    public static String getDeactivatedCommunitiesTimestamp(final Context context) {
        return getSharedPref(context).getString(PREF_KEY_DEACTIVATED_COMMUNITIES_TIMESTAMP, null);
    }

    /**
     * Not carried over by clearSession, so hasRequestedLocPermission returns false again
     * afterward.
     */
    public static void setLocPermissionRequest(final Context context) {
        getSharedPref(context).edit().putBoolean(PREF_KEY_HAS_REQUESTED_LOC_PERMISSION, true)
                .commit();
    }

    public static boolean hasRequestedLocPermission(final Context context) {
        return getSharedPref(context).getBoolean(PREF_KEY_HAS_REQUESTED_LOC_PERMISSION, false);
    }

    /**
     * Not carried over by clearSession.
     */
    public static void setSavedSearchTooltipShown(final Context context) {
        getSharedPref(context).edit()
                .putBoolean(PREF_KEY_HAS_SHOWN_SAVED_SEARCH_TOOLTIP, true)
                .commit();
    }

    public static boolean hasShownSavedSearchTooltip(final Context context) {
        return getSharedPref(context).getBoolean(PREF_KEY_HAS_SHOWN_SAVED_SEARCH_TOOLTIP, false);
    }

    /**
     * Survives clearSession.
     */
    public static void setCommunitySearchTooltipShown(final Context context) {
        getSharedPref(context).edit()
                .putBoolean(PREF_KEY_HAS_SHOWN_COMMUNITY_SEARCH_TOOLTIP, true)
                .commit();
    }

    public static boolean hasShownCommunitySearchTooltip(final Context context) {
        return getSharedPref(context)
                .getBoolean(PREF_KEY_HAS_SHOWN_COMMUNITY_SEARCH_TOOLTIP, false);
    }

    /**
     * Copies the user's notification settings into the store from PreferenceManager.getDefaultSharedPreferences. pushValues and pushKeys
     * are read as parallel arrays by index, and so are emailValues and emailKeys. Each keys array
     * must be at least as long as its values array.
     */
    public static void checkAndSaveNotificationSettings(
            Context context, AuthPerson person) {
        // The values arrays hold setting names looked up in the person's maps, and the keys arrays
        // hold the local preference keys. Example: pushValues[2] is looked up in the push map and
        // the result is written under pushKeys[2].
        final String[] pushValues =
                context.getResources().getStringArray(R.array.push_notif_type_values);
        final String[] emailValues =
                context.getResources().getStringArray(R.array.email_notif_type_values);
        final String[] pushKeys = context.getResources().getStringArray(R.array.pref_push_keys);
        final String[] emailKeys = context.getResources().getStringArray(R.array.pref_email_keys);
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Every name in a values array must be present in its map, because get's result is unboxed
        // to boolean; a missing entry or a null map throws NullPointerException.
        final HashMap<String, Boolean> pushNotifPreferences = person.getPushNotificationsSettings();
        final HashMap<String, Boolean> emailNotifPreferences = person.getEmailNotificationsSettings();
        // Each becomes true if at least one setting of its kind is on; together they decide
        // all_enabled below.
        boolean isOnPush = false;
        boolean isOnEmail = false;
        for (int i = 0; i < pushValues.length; i++) {
            boolean isOn = pushNotifPreferences.get(pushValues[i]);
            if (isOn) {
                isOnPush = true;
            }
            editor.putBoolean(pushKeys[i], isOn);
        }
        for (int i = 0; i < emailValues.length; i++) {
            boolean isOn = emailNotifPreferences.get(emailValues[i]);
            if (isOn) {
                isOnEmail = true;
            }
            editor.putBoolean(emailKeys[i], isOn);
        }
        // all_enabled is false only when every push and every email setting is off. Example: all
        // push off and one email on gives true.
        if (!isOnPush && !isOnEmail) {
            editor.putBoolean("all_enabled", false);
        } else {
            editor.putBoolean("all_enabled", true);
        }
        // All writes go out together in one apply, to the default preferences rather than the
        // session file, so clearSession does not reset them.
        editor.apply();
    }

    /**
     * Gets the current user from AuthUserRepo. No user gives false, a Facebook-verified user gives
     * true, and any other user gives true only if email or Google verified.
     */
    public static boolean isUserEmailConfirmed(final Context context) {
        final AuthPerson person = AuthUserRepo.Companion.getInstance().getCurrentUser(context);
        if (person == null) return false;
        else if (person.isFbVerified()) return true;
        else return person.isEmailVerified() || person.isGoogleVerified();
    }

    /**
     * Committed; the getter returns -1 when nothing was saved, so -1 marks a count that was never
     * saved, distinct from a saved 0.
     */
    public static void saveInboxUnreadCountToPreferences(final Context context, final int count) {
        getSharedPref(context).edit().putInt(PREF_KEY_INBOX_UNREAD_COUNT, count).commit();
    }

    public static int getInboxUnreadCountFromPreferences(final Context context) {
        return getSharedPref(context).getInt(PREF_KEY_INBOX_UNREAD_COUNT, -1);
    }

    public static void saveNotifUnreadCountToPreferences(final Context context, final int count) {
        getSharedPref(context).edit().putInt(PREF_KEY_NOTIF_UNREAD_COUNT, count).commit();
    }

    /**
     * Unlike the inbox and general counts, the follow count reads back as 0 when never saved, so
     * an unsaved count looks the same as a saved zero.
     */
    public static void saveFollowNotifUnreadCountToPreferences(
            final Context context, final int count) {
        getSharedPref(context).edit().putInt(PREF_KEY_FOLLOW_NOTIF_UNREAD_COUNT, count).commit();
    }

    public static int getFollowNotifUnreadCountFromPreferences(final Context context) {
        return getSharedPref(context).getInt(PREF_KEY_FOLLOW_NOTIF_UNREAD_COUNT, 0);
    }

    public static int getNotifUnreadCountFromPreferences(final Context context) {
        return getSharedPref(context).getInt(PREF_KEY_NOTIF_UNREAD_COUNT, -1);
    }

    /**
     * Uses apply; clearSession carries this flag over.
     */
    public static void setCommunityIntroShown(final Context context) {
        getSharedPref(context).edit().putBoolean(PREF_KEY_HAS_SHOWN_COMMUNITY_INTRO, true).apply();
    }

    public static boolean hasShownCommunityIntro(final Context context) {
        return getSharedPref(context).getBoolean(PREF_KEY_HAS_SHOWN_COMMUNITY_INTRO, false);
    }

    /**
     * The chat id itself is the key, so drafts share the session file with the fixed keys above
     * and are erased by clearSession; a missing draft reads as an empty string.
     */
    public static String getDirectMessageDraft(final Context context, final String chatId) {
        return getSharedPref(context).getString(chatId, "");
    }

    /**
     * A null or empty message removes the draft instead of storing it, so the getter falls back to
     * its empty default. Committed, so the change is on disk before this returns.
     */
    public static void saveDirectMessageDraft(
            final Context context, final String chatId, final String message) {
        final SharedPreferences.Editor editor = getSharedPref(context).edit();
        if (TextUtils.isEmpty(message)) {
            editor.remove(chatId);
        } else {
            editor.putString(chatId, message);
        }
        editor.commit();
    }

    /**
     * Returns -1 until setFbContactCount stores a value, and again after clearSession.
     */
    public static int getFbContactCount(final Context context) {
        return getSharedPref(context).getInt(PREF_FB_CONTACT_COUNT, -1);
    }

    public static void setFbContactCount(final Context context, final int facebookContactCount) {
        getSharedPref(context).edit().putInt(PREF_FB_CONTACT_COUNT, facebookContactCount).apply();
    }

    /**
     * A null status is ignored and the previous one is kept; otherwise the status is stored as
     * JSON with apply.
     */
    public static void setContactSyncStatus(
            final Context context, final SyncStatusResponse.SyncStatus syncStatus) {
        if (syncStatus == null) return;
        final String status = mGson.toJson(syncStatus, SyncStatusResponse.SyncStatus.class);
        getSharedPref(context).edit().putString(PREF_CONTACT_SYNC_STATUS, status).apply();
    }

    /**
     * Returns null when nothing is stored; otherwise a new status object is parsed from the JSON
     * on every call.
     */
    public static SyncStatusResponse.SyncStatus getContactSyncStatus(final Context context) {
        final String statusJson =
                getSharedPref(context).getString(PREF_CONTACT_SYNC_STATUS, null);
        return statusJson != null
                ? mGson.fromJson(statusJson, SyncStatusResponse.SyncStatus.class)
                : null;
    }
}
