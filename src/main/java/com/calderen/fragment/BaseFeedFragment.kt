/*
 * Holds the shared list state of feed screens and applies the result of an opened post back onto
 * that list. When a post screen returns OK, the matching item entry is found. The search first
 * covers a five-entry window starting at the reported position and then the whole list. The entry
 * is removed if the item was deleted, traded or unlisted, or if its placeId changed. Otherwise it
 * is replaced with a fresh FeedContent, and the list is handed to the adapter again.
 */
package com.calderen.fragment

import android.app.Activity
import android.content.Intent
import com.calderen.adapter.FeedAdapter2
import com.calderen.core.api.main.model.FeedContent
import com.calderen.core.api.main.model.Item
import com.calderen.util.Constants

abstract class BaseFeedFragment : BaseFragment() {
    protected var scrollPosition = 0
    protected var loadingMore = false
    protected var refreshing = false
    /**
     * The list the adapter is given; entries are changed in place and this same list is
     * resubmitted.
     */
    protected val feedContents = ArrayList<FeedContent>()
    protected var feedAdapter: FeedAdapter2? = null

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.REQUEST_OPEN_POST &&
            resultCode == Activity.RESULT_OK &&
            data != null
        ) {
            // Missing extras fall back to defaults. A result without a position (-1) goes straight
            // to the full search, and one without is_listed counts as still live.
            val item: Item? = data.getParcelableExtra("item")
            val position: Int = data.getIntExtra("position", -1)
            val isDeleted: Boolean = data.getBooleanExtra("is_deleted", false)
            val isTraded: Boolean = data.getBooleanExtra("is_traded", false)
            val isLive: Boolean = data.getBooleanExtra("is_listed", true)

            // look for the item within five entries from its previous position first
            if (position > 2 && position + 5 < feedContents.size) {
                // Example: position 10 in a list of 20 scans indices 10 to 14. Position 2, or
                // position 16 in a list of 20, skips to the full search.
                for (i in position until (position + 5)) {
                    val content = feedContents[i]
                    if (content.contentType == FeedContent.TYPE_ITEM &&
                        content.item == item
                    ) {
                        // an item that was deleted or is no longer available is removed
                        if (isDeleted || isTraded || !isLive) {
                            feedContents.removeAt(i)
                            feedAdapter?.submitList(feedContents)
                            return
                        }
                        // an item whose place changed is removed, otherwise it is updated
                        if (content.item?.placeId != item?.placeId) {
                            feedContents.removeAt(i)
                        } else {
                            if (item != null) {
                                // Wrapping the returned item replaces the stale entry so the
                                // adapter receives the updated data.
                                feedContents[i] = FeedContent(item)
                            }
                        }
                        feedAdapter?.submitList(feedContents)
                        return
                    }
                }
                // With no match in the window (the entry moved), the full-list search below runs.
            }

            // search the whole list
            for (i in 0 until feedContents.size) {
                val content = feedContents[i]
                // search for index where item content is stored
                if (content.contentType == FeedContent.TYPE_ITEM &&
                    content.item == item
                ) {
                    // This makes the same decisions as the window search. The first match ends the
                    // method, and no match leaves the list untouched.
                    if (isDeleted || isTraded || !isLive) {
                        feedContents.removeAt(i)
                        feedAdapter?.submitList(feedContents)
                        return
                    }
                    if (content.item?.placeId != item?.placeId) {
                        feedContents.removeAt(i)
                    } else {
                        if (item != null) {
                            feedContents[i] = FeedContent(item)
                        }
                    }
                    feedAdapter?.submitList(feedContents)
                    return
                }
            }
        }
    }
}
