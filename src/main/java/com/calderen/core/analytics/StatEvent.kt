/*
 * Defines a fixed set of event constants, each tied to a readable label in value, and offers
 * nameInSnakeCase to turn that label into a lowercase form joined by underscores. Labels do not
 * follow the constant names word for word, so code that needs the exact text must read value or
 * nameInSnakeCase rather than derive it from name. The enum holds no mutable state, and its
 * members can be read in any order.
 */
package com.calderen.core.analytics

import java.util.Locale

/**
 * value is the readable label for each entry. Blank lines group the entries into areas such as
 * sign-up, feed, posts, search, chat and settings; the grouping has no effect on how the code
 * behaves.
 */
enum class StatEvent(val value: String) {
    EVENT_APP_OPEN("App Open"),
    EVENT_SCREEN_VIEW("Screen View"),
    EVENT_LOGIN("Login"),

    EVENT_LOGIN_REQUEST_RESET_PASSWORD("Login Request Reset Password"),
    EVENT_ACCOUNT_CONFIRM_VIEW("Account Confirm View"),
    /**
     * The label puts Confirm before Email, which the constant name leaves out, so nameInSnakeCase
     * gives account_confirm_email_request.
     */
    EVENT_ACCOUNT_EMAIL_REQUEST("Account Confirm Email Request"),
    EVENT_SIGNIN_CLICK_BUTTON("Signin Click Button"),

    EVENT_SIGNUP_ACCEPT_PERMISSION("Signup Accept Permission"),
    EVENT_SIGNUP_SET_EMAIL_PASSWORD("Signup Set Email Password"),
    EVENT_SIGNUP_SET_FULL_NAME("Signup Set Full Name"),
    EVENT_SIGNUP_SET_USERNAME("Signup Set Username"),
    EVENT_SIGNUP_CREATE_ISO_LIST_ACKNOWLEDGED("Signup Create ISO List Acknowledged"),
    EVENT_SIGNUP_CREATE_ISO_LIST("Signup Create ISO List"),
    EVENT_SIGNUP_EMAIL_CONFIRMATION_ASKED("Signup Email Confirmation Asked"),
    EVENT_SIGNUP_ADD_PHOTO("Signup Add Photo"),
    EVENT_SIGNUP("Signup"),

    EVENT_FEED_VIEW("Feed View"),
    EVENT_FEED_SCROLL("Feed Scroll"),
    EVENT_FEED_REFRESH("Feed Refresh"),
    EVENT_FEED_SCROLL_TO_TOP("Feed Scroll To Top"),
    /**
     * The label adds a Feed prefix that the constant name lacks, so the snake-case form is
     * feed_switch_iso.
     */
    EVENT_SWITCH_ISO("Feed Switch ISO"),
    EVENT_SWITCH_TRADE("Feed Switch Trade"),
    EVENT_BUNZ_INSTAGRAM_VIEW("Bunz Instagram View"),

    EVENT_AD_VIEW("Ad View"),
    EVENT_AD_IMPRESSION("Ad Impression"),
    /**
     * Unlike every other label here, this value is already lowercase with underscores, so
     * nameInSnakeCase returns it unchanged.
     */
    EVENT_AD_IMPRESSION_FIREBASE("ad_impression_bunz"),

    EVENT_POST_VIEW("Post View"),
    EVENT_POST_LIKE("Post Like"),
    EVENT_POST_UNLIKE("Post Unlike"),
    EVENT_POST_VIEW_SCREEN("Post View Screen"),
    EVENT_POST_MAKE_OFFER("Post Make Offer"),
    EVENT_POST_ADD_COMMENT("Post Add Comment"),
    EVENT_POST_REMOVE_COMMENT("Post Remove Comment"),
    EVENT_POST_SHARE("Post Share"),
    EVENT_POST_SET_TRADE_STATUS("Post Set Trade Status"),
    EVENT_POST_DELETE("Post Delete"),
    EVENT_POST_RELIST("Post Relist"),
    EVENT_POST_DELIST("Post Delist"),
    EVENT_POST_FOLLOW("Post Follow"),
    EVENT_POST_UNFOLLOW("Post Unfollow"),

    EVENT_POST_CREATE_START("Post Create Start"),
    EVENT_POST_CREATE_CANCEL("Post Create Cancel"),
    EVENT_POST_CREATE_COMPLETE("Post Create Complete"),
    EVENT_POST_CREATE_ERROR("Post Create Error"),
    EVENT_POST_CREATE_ANOTHER_POST("Post Create Another Post"),
    EVENT_POST_CREATE_SAVE_LOCATION("Post Create Save Location"),
    EVENT_POST_EDIT_START("Post Edit Start"),
    EVENT_POST_EDIT_COMPLETE("Post Edit Complete"),
    EVENT_POST_EDIT_CANCEL("Post Edit Cancel"),

    EVENT_UPDATE_LOCATION("Update Location"),

    EVENT_SEARCH("Search"),
    EVENT_SEARCH_ISO("Search ISO"),
    EVENT_SEARCH_USER("Search User"),
    EVENT_SEARCH_TOPIC("Search Topic"),
    EVENT_SEARCH_COMMUNITY("Search Community"),
    EVENT_SEARCH_SWITCH_TABS("Search Switch Tabs"),
    EVENT_SEARCH_HASHTAG("Search Hashtag"),
    EVENT_SEARCH_VIEW_FILTERS("Search View Filters"),
    /**
     * The apply and reset labels end in the plural Filters although their constant names say
     * FILTER, giving search_apply_filters and search_reset_filters.
     */
    EVENT_SEARCH_APPLY_FILTER("Search Apply Filters"),
    EVENT_SEARCH_RESET_FILTER("Search Reset Filters"),
    /**
     * The label's word order is Category View, the reverse of the constant name, so the snake-case
     * form is search_category_view.
     */
    EVENT_SEARCH_VIEW_CATEGORY("Search Category View"),
    EVENT_SEARCH_CATEGORY_SEE_ALL("Search Category See All"),
    EVENT_SEARCH_DELETE_PREV_SEARCH("Search Delete Previous Search"),

    EVENT_CHAT_OPEN("Chat Open"),
    EVENT_CHAT_ADD_MESSAGE("Chat Add Message"),
    EVENT_CHAT_ARCHIVE("Chat Archive"),
    EVENT_CHAT_UNARCHIVE("Chat Unarchive"),
    EVENT_CHAT_NAME_CHANGE("Chat Name Change"),
    EVENT_CHAT_VIEW_REVIEW("Chat View Review"),

    EVENT_PROFILE_VIEW("Profile View"),
    EVENT_PROFILE_VIEW_SCREEN("Profile View Screen"),
    EVENT_PROFILE_SWITCH_TAB("Profile Switch Tab"),
    EVENT_PROFILE_EDIT("Profile Edit"),
    EVENT_PROFILE_EDIT_CANCEL("Profile Edit Cancel"),
    EVENT_PROFILE_LINK_SOCIAL_ACCOUNT("Profile Link Social Account"),
    EVENT_PROFILE_UNLINK_SOCIAL_ACCOUNT("Profile Unlink Social Account"),
    EVENT_PROFILE_OPEN_SOCIAL_ACCOUNT("Profile Open Social Account"),
    EVENT_PROFILE_SHARE("Profile Share"),
    EVENT_USER_FOLLOW("User Follow"),
    EVENT_USER_UNFOLLOW("User Unfollow"),
    EVENT_USER_BLOCK("User Block"),
    EVENT_USER_UNBLOCK("User Unblock"),

    /**
     * Each settings toggle label puts Toggle before the setting, for example
     * settings_toggle_push_notification in snake case.
     */
    EVENT_SETTINGS_PUSH_NOTIF_TOGGLE("Settings Toggle Push Notification"),
    EVENT_SETTINGS_EMAIL_NOTIF_TOGGLE("Settings Toggle Email Notification"),
    EVENT_SETTINGS_WALLET_PRIVACY_TOGGLE("Settings Toggle Wallet Privacy"),
    EVENT_SETTINGS_CONTACTS_SYNC_TOGGLE("Settings Toggle Contacts Sync"),
    EVENT_SETTINGS_FB_FRIENDS_TOGGLE("Settings Toggle Facebook Friends Sync"),
    EVENT_SETTINGS_CHANGE_PASSWORD("Settings Change Password"),
    /**
     * The label starts with Contacts Sync and ends with Remove Contacts, an order that differs
     * from the constant name.
     */
    EVENT_REMOVE_CONTACTS_SYNC("Contacts Sync Remove Contacts"),
    /**
     * The label is the single word Logout, so its snake-case form has no underscore: logout.
     */
    EVENT_LOG_OUT("Logout"),
    EVENT_DEACTIVATE("Account Deactivate"),
    EVENT_INVITE_FRIENDS_SEND("Invite Friends Send Invite"),
    EVENT_INVITE_FRIENDS_COPY_LINK("Invite Friends Copy Link"),
    EVENT_INVITE_FRIENDS_VIEW("Invite Friends View"),

    /**
     * The labels from here through EVENT_ISO_VIEW begin with ISO List, so this entry gives
     * iso_list_add although its constant name has no LIST.
     */
    EVENT_ISO_ADD("ISO List Add"),
    EVENT_ISO_REMOVE("ISO List Remove"),
    EVENT_ISO_LIST_SAVE("ISO List Save"),
    EVENT_ISO_VIEW("ISO List View"),
    EVENT_ISO_TILE_CLICK("ISO Tile Click"),
    EVENT_ISO_REPOST_CLICK("ISO Repost Click"),
    EVENT_ISO_REPOST_CONFIRM("ISO Repost Confirm"),
    EVENT_TRADE_REPOST_CLICK("Trade Repost Click"),
    EVENT_TRADE_REPOST_CONFIRM("Trade Repost Confirm"),

    EVENT_COLLECTION_VIEW("Collection View"),
    EVENT_COLLECTION_SHARE("Collection Share"),
    EVENT_COLLECTION_SCROLL("Collection Scroll"),
    EVENT_COLLECTION_REFRESH("Collection Refresh"),

    EVENT_WALLET_VIEW("Wallet View"),
    EVENT_WALLET_TOGGLE_PRIVACY("Wallet Toggle Privacy"),
    EVENT_TRANSACTION_VIEW("Transaction View"),
    EVENT_BTZ_START_TRANSACTION("BTZ Start Transaction"),
    EVENT_BTZ_COMPLETE_TRANSACTION("BTZ Complete Transaction"),
    EVENT_BTZ_CANCEL_TRANSACTION("BTZ Cancel Transaction"),
    EVENT_BTZ_SUBMIT_TRANSACTION_AMOUNT("BTZ Submit Transaction Amount"),

    EVENT_NOTIFICATION_VIEW_MARKETING("Notification View Marketing"),

    EVENT_REPORT_VIEW("Report View"),
    EVENT_REPORT_SUBMIT("Report Submit"),

    EVENT_SURVEY_CLOSE("Survey Close"),
    EVENT_SURVEY_OPEN_CTA("Survey Open CTA"),
    EVENT_SURVEY_COPY_PROMO_CODE("Survey Copy Promo Code"),
    /**
     * The label speaks of a daily notification rather than repeating the constant's words, giving
     * survey_toggle_daily_notification in snake case.
     */
    EVENT_SURVEY_TOGGLE_DAILY_BTZ_DROP("Survey Toggle Daily Notification"),

    EVENT_REWARDED_AD_OPEN("Rewarded Ad Open"),
    EVENT_REWARDED_AD_CLOSE("Rewarded Ad Close"),
    EVENT_REWARDED_AD_COMPLETE("Rewarded Ad Complete"),

    EVENT_SAVED_SEARCH_SAVE("Saved Search Save"),
    EVENT_SAVED_SEARCH_EDIT("Saved Search Edit"),
    EVENT_SAVED_SEARCH_DELETE("Saved Search Delete"),

    EVENT_REVIEW_SEND_REQUEST("Review Send Request"),
    EVENT_REVIEW_ACCEPT_REQUEST("Review Accept Request"),
    EVENT_REVIEW_VIEW_EXPLANATION("Review View Explanation"),
    EVENT_REVIEW_START("Review Start"),
    EVENT_REVIEW_COMPLETE("Review Complete"),
    EVENT_REVIEWS_VIEW("Reviews View"),

    EVENT_COMMUNITY_JOIN("Community Join"),
    EVENT_COMMUNITY_LEAVE("Community Leave"),
    EVENT_COMMUNITY_VIEW("Community View"),
    EVENT_COMMUNITY_EDIT_START("Community Edit Start"),
    EVENT_COMMUNITY_EDIT_CANCEL("Community Edit Cancel"),
    EVENT_COMMUNITY_EDIT_COMPLETE("Community Edit Complete"),

    EVENT_COMMUNITY_ERROR_AUTH_INVALID("Community Error Auth Invalid"),

    EVENT_IN_APP_UPDATE_FAILED("In App Update Failed"),
    EVENT_GENERIC_ERROR("Generic Error"),

    EVENT_SIGNUP_ERROR("Signup Error"),

    /**
     * This semicolon ends the entry list. Kotlin requires it because the enum declares a member
     * after its entries.
     */
    ;

    /**
     * Lowercases the value and turns each space into an underscore. For example, "Post Create
     * Start" becomes "post_create_start" and "Feed Switch ISO" becomes "feed_switch_iso". Only
     * spaces are replaced; any other character passes through. Lowercasing uses Locale.ROOT, so
     * the result does not vary with the device's locale setting.
     */
    val nameInSnakeCase: String get() {
        // The getter has no backing field, so each read builds a new string from value instead of
        // storing one.
        return this.value
            .lowercase(Locale.ROOT)
            .replace(" ", "_")
    }
}
