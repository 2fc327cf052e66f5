/*
 * Groups the app's shared constant values: a post image limit, argument keys, store and help page
 * addresses, intent action strings, activity request codes, and the path-segment and
 * query-parameter names that DeeplinkUtils compares against when routing links. Every member is
 * static final, so the strings are compile-time constants that DeeplinkUtils can use directly as
 * switch case labels.
 */
package com.calderen.util;

public class Constants {
    public static final int MAX_POST_IMAGES = 10;
    public static final String ARG_USER_ID = "user_id";
    public static final String ARG_IS_LISTED = "is_listed";
    public static final String ARG_IS_TRADED = "is_traded";
    public static final String ARG_IS_DELETED = "is_deleted";
    public static final String ARG_FOLLOWING = "following";

    public static final String PLAY_STORE_LINK = "market://details?id=com.calderen";

    public static final String FAQ_URL = "https://help.tradeapp.example";
    public static final String REFERRAL_FAQ_URL = "https://help.tradeapp.example/invites-referrals";

    /**
     * DeeplinkUtils compares these values with the first path segment of an app-domain link, with
     * some exceptions. LOGIN and CHANGE_EMAIL_CONFIRM are compared with the host of other links.
     * FIND_FRIENDS and FACEBOOK are looked for in later segments under settings. TOPIC is searched
     * for anywhere in the link text.
     */
    public static class DeeplinkSchemes {
        public static final String TOPIC = "topics";
        public static final String COMMUNITY = "communities";
        public static final String REFERRAL = "invite";
        public static final String POST_VIEW = "view";
        public static final String POST_VIEW_NEW = "item";
        public static final String PROFILE = "profile";
        public static final String SEARCH = "search";
        public static final String SETTINGS = "settings";
        public static final String CREATE_POST = "create";
        public static final String NOTIFICATIONS = "notifications";
        public static final String HOME = "home";
        public static final String SURVEY = "surveys";
        public static final String FEED = "feeds";
        public static final String INVITE_FRIENDS = "invite-friends";
        public static final String FOLLOWING_FEED = "following";
        public static final String CHATS = "chats";
        public static final String FACEBOOK = "facebook";
        public static final String FIND_FRIENDS = "find-friends";
        public static final String LOGIN = "login";
        public static final String WALLET = "wallet";
        public static final String CHANGE_EMAIL_CONFIRM = "changeEmailConfirm";
        public static final String COLLECTION = "collections";
    }

    public static class DeeplinkPath {
        public static final String VIEW = "view";
    }

    public static final String ACTION_UPDATE_PROFILE = "com.calderen.UPDATE_PROFILE";
    public static final String ACTION_UPDATE_LOCATION = "com.calderen.UPDATE_LOCATION";
    public static final String ACTION_UPDATE_OFFERS = "com.calderen.UPDATE_OFFERS";
    public static final String ACTION_UPDATE_SYNC_STATUS = "com.calderen.UPDATE_SYNC_STATUS";
    public static final String ACTION_UPDATE_WALLET_STATUS = "com.calderen.UPDATE_WALLET_STATUS";

    /**
     * REQUEST_OPEN_POST is the request code DeeplinkUtils passes when it opens a post for a
     * result.
     */
    public static final int REQUEST_OPEN_POST = 900;
    public static final int REQUEST_OPEN_PROFILE = 901;
    public static final String PARAM_FIREBASE_DEEPLINK = "extra_firebase_deeplink";

    public static final String BTZ_FAQ_URL = "https://help.tradeapp.example/en/collections/557083-about-btz";

    /**
     * Query parameter names; the four REFERRER keys are read by DeeplinkUtils.checkForReferral and
     * its callers to build the inviter.
     */
    public static class DeepLinkParams {
        public static final String URL  = "url";
        public static final String REFERRER = "referrer";
        public static final String REFERRER_NAME = "referrerName";
        public static final String REFERRER_IMAGE_URL = "referrerImage";
        public static final String REFERRER_ID = "referrerID";
        public static final String DEST = "destination";
        public static final String TIME = "time";
    }
}
