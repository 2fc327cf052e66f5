/*
 * Builds the community feed, where up to four fixed rows (a welcome card, a horizontal community
 * carousel, a topics header and an empty-feed message) sit ahead of the paged topics. viewTypes
 * maps each leading position to its layout id. It is rebuilt when the dismissal flag, the
 * community count or the empty-feed state changes, and positionOffset is then set to its size so
 * base-class topic lookups skip those rows. getFallbackViewType reads the same map. Stable ids use
 * layout ids for leading rows and topic hash codes for topics. Opening a topic or community also
 * records the community-feed stat source.
 */
package com.calderen.communities.topic

import android.content.Context
import android.graphics.Color
import android.util.SparseIntArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calderen.BunzApplication
import com.calderen.R
import com.calderen.feed.communities.CommunityCarouselAdapter
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.analytics.events.community.CommunityWelcomeCardEvent
import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.communities.model.Topic
import com.calderen.core.util.TypefaceUtils
import com.calderen.util.SessionManager
import com.calderen.util.snaphelper.GravitySnapHelper
import com.calderen.view.HeaderViewHolder
import com.calderen.view.decoration.HorizontalSpacingDecoration

class CommunityFeedAdapter(
    private val appContext: Context,
    private val listener: CommunityFeedListener
) : BaseTopicAdapter(appContext) {

    /**
     * Snaps carousel items to the start edge.
     */
    private val snapHelper = GravitySnapHelper(Gravity.START)

    /**
     * Created on the first submitCommunities call, which is also the only path that makes the
     * carousel row appear, so the row finds it already set.
     */
    private var communitiesAdapter: CommunityCarouselAdapter? = null

    /**
     * Maps leading positions 0..n-1 to layout ids; its size is the number of rows before the first
     * topic.
     */
    private val viewTypes = SparseIntArray()

    private var emptyFeedVisible = false

    private var communityCount = 0

    /**
     * Read once at construction; after it becomes true, rebuildViewTypes no longer adds the
     * welcome card.
     */
    private var tooltipShown = SessionManager.hasShownCommunityFeedTooltip(appContext)

    init {
        // The map must be filled before the first count or type query, and stable ids rely on the
        // getItemId override below.
        rebuildViewTypes()
        setHasStableIds(true)
    }

    private fun setupCommunitiesList(view: RecyclerView) {
        view.isNestedScrollingEnabled = false
        // The carousel lays out horizontally and prefetches 4 items when the outer list brings it
        // into view.
        view.layoutManager = LinearLayoutManager(appContext, RecyclerView.HORIZONTAL, false).apply {
            initialPrefetchItemCount = 4
        }
        val decoration = HorizontalSpacingDecoration(view.context, R.dimen.padding_cards_small)
        decoration.enableEdgePadding()
        view.addItemDecoration(decoration)
        snapHelper.attachToRecyclerView(view)
        view.adapter = communitiesAdapter
    }

    fun setEmptyFeedVisible(visible: Boolean) {
        val previous = emptyFeedVisible
        // The empty-feed row can only appear while the topic snapshot is empty, whatever the
        // caller asks, and the rows are refreshed only when the result changes.
        emptyFeedVisible = snapshotSize == 0 && visible
        if (previous != emptyFeedVisible) {
            rebuildViewTypes()
            notifyDataSetChanged()
        }
    }

    fun submitCommunities(communities: List<Community>) {
        if (communitiesAdapter == null) communitiesAdapter = CommunityCarouselAdapter(10)
        communitiesAdapter?.submitList(communities)
        // The carousel receives every list, but the outer rows change only when the count moves:
        // going from 0 to 5 adds the carousel row, while 5 to 5 with new items only updates the
        // carousel.
        if (communityCount != communities.size) {
            communityCount = communities.size
            rebuildViewTypes()
            notifyDataSetChanged()
        }
    }

    /**
     * Leading rows use their layout id, which is unique because each layout is added once; topic
     * rows use the topic's hashCode, or 0 when the item is null.
     */
    override fun getItemId(position: Int): Long {
        val viewType = getItemViewType(position)
        return if (viewType == R.layout.item_topic_feed) getItem(position - positionOffset)?.hashCode()?.toLong()
            ?: 0L else viewType.toLong()
    }

    /**
     * Adds one row per leading entry on top of the paged adapter's count.
     */
    override fun getItemCount() = super.getItemCount() + viewTypes.size()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            R.layout.item_horizontal_communities -> {
                inflater.inflate(viewType, parent, false).let { CommunityListViewHolder(it) }.apply {
                    itemView.findViewById<Button>(R.id.btn_see_more).setOnClickListener {
                        listener.onSeeAllCommunities()
                    }
                    setupCommunitiesList(list)
                }
            }
            // Both welcome-card buttons remove the card, and the show button also asks the
            // listener for communities.
            R.layout.item_welcome_community -> {
                inflater.inflate(viewType, parent, false).let { WelcomeCardViewHolder(it) }.apply {
                    dismissButton.setOnClickListener { onWelcomeCardDismissed(viewType) }
                    showCommunitiesButton.setOnClickListener {
                        onWelcomeCardDismissed(viewType)
                        listener.onCommunitiesRequested()
                    }
                }
            }
            R.layout.item_empty_community_feed -> {
                val view = inflater.inflate(viewType, parent, false)
                EmptyFeedViewHolder(inflater, viewType, parent, view)
            }
            // Reuses a generic subheader layout and restyles it in code: white background, its
            // left padding applied on all sides, and 16 sp medium text.
            R.layout.text_subheader_with_divider -> {
                HeaderViewHolder(LayoutInflater.from(appContext).inflate(viewType, parent, false))
                    .apply {
                        itemView.tag = "header"
                        itemView.setBackgroundColor(Color.WHITE)
                        val padding = headerText.paddingLeft
                        headerText.setPadding(padding, padding, padding, padding)
                        headerText.setText(R.string.txt_header_topics_from_communities)
                        headerText.setTextColor(ContextCompat.getColor(appContext, R.color.text_primary_dark))
                        headerText.textSize = 16F
                        headerText.typeface = TypefaceUtils.getTypeface(appContext, R.font.roboto_medium)
                    }
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun submitPagedList(pagedList: PagedList<Topic>) {
        // Adds the header the first time topics arrive. The header key goes right after the
        // carousel (or welcome card), any empty-feed row moves down one, and positionOffset grows
        // so topics shift down by one.
        if (!pagedList.isEmpty() && viewTypes.indexOfValue(R.layout.text_subheader_with_divider) == -1) {
            // With keys 0 welcome, 1 carousel and 2 empty feed, the position is 2, the empty row
            // is copied to key 3, the header overwrites key 2, and positionOffset becomes 4. With
            // neither card nor carousel, -1 + 1 gives position 0.
            val position = viewTypes.indexOfValue(R.layout.item_horizontal_communities)
                .let { if (it == -1) viewTypes.indexOfValue(R.layout.item_welcome_community) else it } + 1
            if (position < viewTypes.size()) viewTypes.append(viewTypes.size(), viewTypes.valueAt(position))
            viewTypes.put(position, R.layout.text_subheader_with_divider)
            positionOffset = viewTypes.size()
        }
        super.submitPagedList(pagedList)
    }

    override fun getFallbackViewType(position: Int): Int {
        // Positions inside the leading map get their fixed layout, and every later position is a
        // topic row.
        return if (position < viewTypes.size()) viewTypes[position] else R.layout.item_topic_feed
    }

    override fun openCommunity(context: Context, topic: Topic) {
        super.openCommunity(context, topic)
        Stats.setSource(StatSource.FEED_COMMUNITY)
    }

    override fun openTopic(context: Context, topic: Topic) {
        super.openTopic(context, topic)
        Stats.setSource(StatSource.FEED_COMMUNITY)
    }

    /**
     * Returns -1 when no header row is present.
     */
    fun getHeaderPosition() = viewTypes.indexOfValue(R.layout.text_subheader_with_divider)

    /**
     * The position is looked up before rebuilding, because the rebuilt map no longer has the
     * welcome card and would return -1. The flag is also stored through SessionManager, which the
     * constructor reads.
     */
    private fun onWelcomeCardDismissed(viewType: Int) {
        SessionManager.setCommunityFeedTooltipShown(appContext)
        BunzApplication.getInstance().communityAnalytics.track(CommunityWelcomeCardEvent(true))
        tooltipShown = true
        val position = viewTypes.indexOfValue(viewType)
        rebuildViewTypes()
        notifyItemRemoved(position)
    }

    /**
     * Insertion order is the on-screen order. The header is included only when topics already
     * exist. For example, with the card not dismissed, 3 communities, no topics and the empty feed
     * on, the keys are 0 welcome, 1 carousel and 2 empty, and positionOffset is 3.
     */
    private fun rebuildViewTypes() {

        viewTypes.clear()
        var index = 0

        // welcome tooltip card
        if (!tooltipShown) viewTypes.append(index++, R.layout.item_welcome_community)

        // horizontal list of communities
        if (communityCount > 0) viewTypes.append(index++, R.layout.item_horizontal_communities)

        // topics header
        if (snapshotSize > 0) viewTypes.append(index++, R.layout.text_subheader_with_divider)

        // empty feed
        if (emptyFeedVisible) viewTypes.append(index++, R.layout.item_empty_community_feed)

        positionOffset = viewTypes.size()
    }

    /**
     * Holds only the inflated empty-feed layout, and nothing is bound to it.
     */
    class EmptyFeedViewHolder(
        inflater: LayoutInflater,
        viewType: Int,
        private val parent: ViewGroup,
        view: View
    ) : RecyclerView.ViewHolder(view)

    private class CommunityListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val list: RecyclerView = itemView.findViewById(R.id.lst_communities)
    }

    private class WelcomeCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val showCommunitiesButton: Button = itemView.findViewById(R.id.btn_show_communities)
        val dismissButton: View = itemView.findViewById(R.id.btn_dismiss)
    }

    /**
     * Receives taps on the carousel's see-more button and on the welcome card's show-communities
     * button.
     */
    interface CommunityFeedListener {
        fun onCommunitiesRequested()
        fun onSeeAllCommunities()
    }
}
