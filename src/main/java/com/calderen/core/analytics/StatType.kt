/*
 * Enumerates content, account and link kinds, each with a display label in value, and
 * getValueInSnakeCase returns that label lowercased.
 */
package com.calderen.core.analytics

import java.util.Locale

enum class StatType(val value: String) {
    TEXT("Text"),
    IMAGE("Image"),

    BIO("Bio"),
    EMAIL("Email"),
    DISPLAY_NAME("Display Name"),
    USERNAME("Username"),

    POST("Post"),
    ISO("ISO"),
    USER("User"),
    COMMENT("Comment"),
    MESSAGE("Message"),
    TOPIC("Topic"),
    COMMUNITY("Community"),

    FACEBOOK("Facebook"),
    GOOGLE("Google"),
    TWITTER("Twitter"),
    LINKEDIN("LinkedIn"),
    INSTAGRAM("Instagram"),
    WEBSITE("Website"),
    POSTS("Posts"),
    LIKES("Likes"),

    COMPLETE("Complete"),
    IN_APP("In App"),
    EXTERNAL("External"),
    ;

    /**
     * Only lowercases the label; spaces stay. So Display Name gives display name and In App gives
     * in app, unlike StatEvent.nameInSnakeCase.
     */
    fun getValueInSnakeCase(): String {
        return this.value
            .lowercase(Locale.ROOT)
    }
}
