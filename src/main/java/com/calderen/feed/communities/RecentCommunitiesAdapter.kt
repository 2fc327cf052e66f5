/*
 * Extends the community list with a fixed header row at position 0 that titles the recently active
 * communities, shifting every community down by one through positionOffset. Clicks record
 * community discovery as the analytics source before opening.
 */
package com.calderen.feed.communities

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calderen.R
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.communities.model.Community
import com.calderen.view.HeaderViewHolder

class RecentCommunitiesAdapter : CommunityAdapter() {
    override var positionOffset: Int = 1

    /**
     * One extra row for the header, so even an empty list shows it.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            // Type 1 marks the header; every other position uses the parent's type rules.
            return 1
        }
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header's text is set when it is created, so binding skips position 0.
        if (position == 0) {
            return
        }
        super.onBindViewHolder(holder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        if (position == 0) {
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val context = parent.context
            val view = LayoutInflater.from(context)
                .inflate(R.layout.text_subheader, parent, false)
            val holder = HeaderViewHolder(view)
            // Header text, padding and the 18sp size are set once per header holder.
            holder.headerText.setText(R.string.txt_header_recent_active_communities)
            holder.headerText.setPadding(0, 0 ,0 ,0)
            holder.headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
            return holder

        }
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun openCommunity(context: Context, community: Community) {
        Stats.setSource(StatSource.FEED_COMMUNITY_DISCOVER)
        super.openCommunity(context, community)
    }
}
