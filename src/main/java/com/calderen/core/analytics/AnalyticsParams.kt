/*
 * Human-readable property keys. FirebaseStats passes event parameter keys through toSnakeCase, so
 * a key such as "Community ID" reaches Firebase as "community_id", while Amplitude receives keys
 * exactly as written here.
 */
package com.calderen.core.analytics

object AnalyticsParams {
    const val ACTION = "Action"
    const val APP_VERSION = "App Version"
    const val BTZ_VALUE = "BTZ Value"
    const val CITY = "City"
    const val COMMUNITY_ID = "Community ID"
    const val DESTINATION = "Destination"
    const val ID = "ID"
    const val MY_COMMUNITY = "My Community"

    const val MY_PROFILE = "My Profile"
    const val MY_TOPIC = "My Topic"
    const val NAME = "Name"
    const val POST_ID = "Post ID"
    const val RADIUS = "Radius"
    const val REASON = "Reason"
    const val REFERRED = "Referred"
    const val SOURCE = "Source"
    const val STATUS = "Status"
    const val TITLE = "Title"
    const val TOPIC_ID = "Topic ID"
    const val TYPE = "Type"
    const val USER_ID = "User Id"
    const val USERNAME = "Username"
    const val VALUE = "Value"
}
