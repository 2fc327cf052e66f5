/*
 * Gathers the string identifiers used for notification settings, with no state or behaviour of its
 * own. The outer constants name individual notification types, and NotificationGroup names the
 * groups that settings are organized by. The two sets are separate string spaces that partly
 * overlap: TYPE_POST_FOLLOW and NotificationGroup.POST_FOLLOW share the value "followPost".
 */
package com.calderen.core.api.main.model;

public class NotificationSettings
{
    /**
     * Each TYPE_ value is an exact string compared elsewhere, so renaming a value changes which
     * notifications match.
     */
    public static final String TYPE_NEW_TOPIC = "topic_created";
    public static final String TYPE_TOPIC_MENTION = "topic_user_mention";
    public static final String TYPE_TOPIC_MESSAGE = "topic_messages";
    public static final String TYPE_TRANSACTION = "transactionNotification";
    public static final String TYPE_USER_FOLLOW = "personFollow";
    public static final String TYPE_REVIEW = "personRating";
    public static final String TYPE_REVIEW_WITH_COMMENTS = "personRatingReview";
    public static final String TYPE_REVIEW_REQUEST = "ratingRequest";
    public static final String TYPE_REVIEW_REQUEST_ACCEPTED = "ratingRequestAccepted";
    public static final String TYPE_LIKES = "itemLike";
    public static final String TYPE_MENTIONS = "itemMention";
    public static final String TYPE_POST_FOLLOW = "followPost";
    /**
     * Differs from NotificationGroup.DAILY_POST_UPDATE ("dailyFollowPost"), so the type and the
     * group cannot be used in place of each other.
     */
    public static final String TYPE_FOLLOWING_DAILY_UPDATE = "followPostGrouped";
    public static final String TYPE_MARKETING = "marketingMessage";
    public static final String TYPE_IMG_COMMENT = "imageComment";
    public static final String TYPE_TEXT_COMMENT = "textComment";
    public static final String TYPE_CHAT_NAME_REMOVED = "chatNameRemove";
    public static final String TYPE_RENAME_CHAT = "chatRename";
    public static final String TYPE_IMG_MSG = "imageMsg";
    public static final String TYPE_TEXT_MSG = "textMsg";
    
    /**
     * Group keys; several are spelled differently from the related TYPE_ values, for example
     * TOPIC_MENTIONS is "topicMention" while TYPE_TOPIC_MENTION is "topic_user_mention".
     */
    public static class NotificationGroup {
        public static final String LIKES = "likes";
        public static final String COMMENTS = "comments";
        public static final String NEW_FOLLOWERS = "newFollowers";
        public static final String MESSAGES = "messages";
        public static final String TOPIC_MESSAGES = "topicMessages";
        public static final String TOPIC_MENTIONS = "topicMention";
        public static final String NEW_TOPICS = "topicCreated";
        public static final String TRENDING_POST = "trendingInYourCity";
        public static final String SAVED_SEARCHES = "savedSearches";
        public static final String POST_FOLLOW = "followPost";
        public static final String ISO_MATCHES = "isoMatches";
        public static final String DAILY_BTZ_UPDATE = "dailyBtzDrop";
        public static final String DAILY_POST_UPDATE = "dailyFollowPost";
        public static final String POST_YOU_MAY_LIKE = "postsYouMayLike";
        public static final String COMMUNITY_UPDATE = "communityUpdates";
    }
}
