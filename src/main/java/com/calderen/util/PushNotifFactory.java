/*
 * Turns a push payload, given as a string-to-string map, into a typed notification model by
 * reading its "id" entry and switching on that value. Every branch passes the same whole map to
 * the chosen constructor, so each model reads its own fields from it. Several type strings share
 * one model, and a missing or unknown type falls back to the base PushNotification.
 */
package com.calderen.util;

import com.calderen.model.pushnotifs.ChatNotification;
import com.calderen.model.pushnotifs.ChatRenameNotification;
import com.calderen.model.pushnotifs.CollectionNotification;
import com.calderen.model.pushnotifs.CommentNotification;
import com.calderen.model.pushnotifs.DailyPostUpdateNotification;
import com.calderen.model.pushnotifs.IntentNotification;
import com.calderen.model.pushnotifs.MarketingNotification;
import com.calderen.model.pushnotifs.OfferSyncNotification;
import com.calderen.model.pushnotifs.PostFollowNotification;
import com.calderen.model.pushnotifs.PostLikeNotification;
import com.calderen.model.pushnotifs.ProfileUpdateNotification;
import com.calderen.model.pushnotifs.PushNotification;
import com.calderen.model.pushnotifs.ReviewNotification;
import com.calderen.model.pushnotifs.ReviewRequestNotification;
import com.calderen.model.pushnotifs.SearchPromoNotification;
import com.calderen.model.pushnotifs.SyncStatusUpdateNotification;
import com.calderen.model.pushnotifs.TransactionNotification;
import com.calderen.model.pushnotifs.UserFollowNotification;
import com.calderen.model.pushnotifs.communities.NewTopicNotification;
import com.calderen.model.pushnotifs.communities.TopicMentionNotification;
import com.calderen.model.pushnotifs.communities.TopicMessageNotification;

import java.util.Map;

/**
 * Has no fields, so one instance can serve any number of payloads in any order.
 */
public class PushNotifFactory {

    // Picks the notification model from the payload's "id" type key
    public PushNotification getPushNotif(Map<String, String> data) {

        // The map itself must be non-null or this call throws; a missing "id" key, or one mapped
        // to null, gives null here.
        String notifType = data.get("id");

        // This check must come before the switch, because switching on a null String throws
        // NullPointerException.
        if (notifType == null) {
            return new PushNotification(data);
        }

        // Matching is exact and case-sensitive, so "TextMsg" would not match "textMsg" and would
        // reach the default branch.
        switch (notifType) {
            // Stacked labels fall through to one shared return, so "textMsg" and "imageMsg" both
            // build a ChatNotification.
            case "textMsg":
            case "imageMsg":
                return new ChatNotification(data);
            case "transactionNotification":
                return new TransactionNotification(data);
            case "updateProfile":
            case "walletConfirmed":
                return new ProfileUpdateNotification(data);
            case "updateOffers":
                return new OfferSyncNotification(data);
            case "personFollow":
                return new UserFollowNotification(data);
            case "followPost":
                return new PostFollowNotification(data);
            case "chatRename":
            case "chatNameRemove":
                return new ChatRenameNotification(data);
            case "personRating":
            case "personRatingReview":
                return new ReviewNotification(data);
            case "textComment":
            case "itemMention":
            case "imageComment":
                return new CommentNotification(data);
            case "matchSyncComplete":
                return new SyncStatusUpdateNotification(data);
            case "followPostGrouped":
                return new DailyPostUpdateNotification(data);
            case "matchesFound":
            case "marketingMessage":
                return new MarketingNotification(data);
            case "searchResultsMessage":
                return new SearchPromoNotification(data);
            case "ratingRequest":
            case "ratingRequestAccepted":
                return new ReviewRequestNotification(data);
            case "platformLink":
                return new IntentNotification(data);
            case "collectionPromo":
                return new CollectionNotification(data);
            case "itemLike":
                return new PostLikeNotification(data);
            // The community topic types use snake_case keys, unlike the camelCase keys above, and
            // must be matched as written.
            case "topic_created":
                return new NewTopicNotification(data);
            case "topic_messages":
                return new TopicMessageNotification(data);
            case "topic_user_mention":
                return new TopicMentionNotification(data);
            // Any unlisted type, including an empty string, becomes the base model, so a new
            // payload type needs its own case to get a specific model.
            default:
                return new PushNotification(data);
        }
    }
}
