/*
 * Maps each constant to a fixed label string in value, grouped by prefix. SCREEN_ entries label
 * screens, FEED_ entries label feeds, and the rest label carousels, navigation, links and single
 * controls. Unlike its two sibling enums, it has no snake-case helper, so callers get each label
 * exactly as written.
 */
package com.calderen.core.analytics

enum class StatSource(val value: String) {
    EMPTY(""),
    SCREEN_LOGIN("Login"),
    SCREEN_RESET_PASSWORD("Reset Password"),
    SCREEN_INVITE_FRIENDS("Invite Friends"),
    SCREEN_SIMILAR("Similar"),
    SCREEN_POST("Post"),
    SCREEN_POST_MAP("Post Map"),
    /**
     * The label is only Likes, without the Post found in the constant name.
     */
    SCREEN_POST_LIKES("Likes"),
    SCREEN_SEARCH("Search"),
    SCREEN_ISO_SEARCH("ISO Search"),
    SCREEN_USER_SEARCH("User Search"),
    SCREEN_TOPIC_SEARCH("Topic Search"),
    SCREEN_COMMUNITY_SEARCH("Community Search"),
    SCREEN_SEARCH_FILTER("Search Filter"),
    SCREEN_CHAT("Chat"),
    SCREEN_CHAT_INFO("Chat Info"),
    SCREEN_COMMENTS("Comments"),
    SCREEN_PROFILE("Profile"),
    SCREEN_ISO_LIST("ISO List"),
    SCREEN_LARGE_PHOTO("Large Photo"),
    SCREEN_EDIT_PROFILE("Edit Profile"),
    /**
     * The following and followers labels drop the List in their constant names, so they read
     * simply Following and Followers.
     */
    SCREEN_FOLLOWING_LIST("Following"),
    SCREEN_FOLLOWERS_LIST("Followers"),
    SCREEN_WALLET("Wallet"),
    SCREEN_WALLET_INFO("Wallet Info"),
    SCREEN_COLLECTION("Collection"),
    SCREEN_CREATE_POST("Create Post"),
    SCREEN_ACTIVATE_WALLET("Activate Wallet"),
    SCREEN_SETTINGS("Settings"),
    SCREEN_PUSH_NOTIF_SETTINGS("Push Notification Settings"),
    SCREEN_EMAIL_NOTIF_SETTINGS("Email Notification Settings"),
    SCREEN_WALLET_SETTINGS("Wallet Settings"),
    SCREEN_TERMS("Terms"),
    SCREEN_PRIVACY_POLICY("Privacy Policy"),
    SCREEN_LIVE_SUPPORT("Live Support"),
    /**
     * The constant spells CENTRE, while its label spells Center.
     */
    SCREEN_HELP_CENTRE("Help Center"),
    SCREEN_QR_CODE("QR Code"),
    SCREEN_QR_CODE_SCANNER("QR Code Scanner"),
    SCREEN_FIND_FB_FRIENDS("Find Facebook Friends"),
    SCREEN_FB_FRIENDS_SYNC("Facebook Friends Sync"),
    SCREEN_CONTACT_SYNC("Contacts Sync"),
    SCREEN_SAVED_SEARCHES("Saved Searches"),
    SCREEN_REVIEWS("Reviews"),
    SCREEN_POST_SHARE_TO_CHAT("Share Post to Chat"),
    SCREEN_CREATE_COMMUNITY("Create Community"),
    SCREEN_COMMUNITY("Community"),
    SCREEN_TOPIC("Topic"),
    SCREEN_COMMUNITY_INFO("Community Info"),

    /**
     * Most feed labels end in Feed, but search feeds put Search first, as in Search ISO Feed for
     * FEED_ISO_SEARCH.
     */
    FEED_HOME("Home Feed"),
    FEED_TRENDING("Trending Feed"),
    FEED_TRANSACTIONS("Transactions Feed"),
    FEED_NOTIFICATIONS("Notifications Feed"),
    FEED_CHATS("Chats Feed"),
    FEED_ARCHIVE_CHATS("Chats Archive Feed"),
    FEED_FOLLOWING("Following Feed"),
    FEED_SEARCH("Search Feed"),
    FEED_ISO_SEARCH("Search ISO Feed"),
    FEED_USER_SEARCH("Search User Feed"),
    FEED_TOPIC_SEARCH("Search Topic Feed"),
    FEED_COMMUNITY_SEARCH("Search Community Feed"),
    FEED_SAVED_SEARCH_RESULTS("Saved Search Results Feed"),
    FEED_SUBSCRIBED_TOPICS("Subscribed Topics Feed"),
    FEED_MY_COMMUNITIES("My Communities Feed"),
    FEED_COMMUNITY("Community Feed"),
    FEED_COMMUNITY_DISCOVER("Community Discover Feed"),
    FEED_ISO("ISO Feed"),
    FEED_ISO_RECENT("Recent ISO Feed"),
    FEED_ISO_TRENDING("Trending ISO Feed"),

    MY_COMMUNITIES_CAROUSEL("My Communities Carousel"),
    HOME_FEED_COMMUNITIES("Home Feed Communities"),

    TOP_TRENDING("Top Trending"),
    BOTTOM_NAV("Bottom Nav"),
    MAKE_OFFER("Make Offer"),
    /**
     * The label is the generic word Link, and the constant's prefix does not appear in value.
     */
    FIREBASE_LINK("Link"),
    MAP("Map"),
    LIST("List"),
    /**
     * StatType also has a TEXT entry with the label Text. Only the strings match; the two entries
     * belong to separate enum types.
     */
    TEXT("Text"),
    ICON("Icon"),

    TEXT_FIELD("Text Field"),
    HASHTAG("Hashtag"),
    PREV_SEARCH("Previous Search"),
    AUTOCOMPLETE("Autocomplete"),
    NEW_CITY_MODULE("New City Module"),

    /**
     * The label stays in uppercase as FAB, matching the constant name.
     */
    FAB("FAB"),
    OFFER_BANNER("Offer Banner"),
    PUSH_NOTIFICATION("Push Notification"),
    ANYTHING_ON_MINE("Anything On Mine"),
}
