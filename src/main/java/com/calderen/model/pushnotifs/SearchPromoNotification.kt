/*
 * Turns a promotional push into a tap action that opens search results for the query sent in the
 * payload. The notification id serves both as an extra and as the pending intent's request code.
 */
package com.calderen.model.pushnotifs

import android.app.PendingIntent
import android.content.Context
import com.calderen.feature.searchresult.SearchResultActivity

class SearchPromoNotification(bundle: Map<String, String>) : PushNotification(bundle) {

    /**
     * An absent "searchString" is passed on as an empty query.
     */
    private val searchQuery: String = bundle["searchString"] ?: ""

    override val pushType: Int = TYPE_SEARCH_QUERY

    override val group: Int = GROUP_GENERIC

    override val category: String = "promo"

    override fun getContentIntent(context: Context): PendingIntent {
        val intent = SearchResultActivity.newIntent(context, searchQuery)
        intent.putExtra("notification_id", notificationId)
        return PendingIntent.getActivity(
            context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
