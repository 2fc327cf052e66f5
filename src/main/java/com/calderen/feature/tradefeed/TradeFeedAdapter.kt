/*
 * Extends FeedAdapter2 with a block of header rows placed above the regular feed. The block can
 * hold an optional empty-feed carousel, a trending section of one header and exactly four post
 * tiles, and a recent-posts header. viewTypeMap maps each header position to its view type, and
 * every position at or past its size belongs to the superclass feed, so headerCount is kept equal
 * to the map's size after each change. updateEmptyState, setTrendingItems and submitList change
 * which headers exist and rebuild or patch the map before notifying the RecyclerView. Binding, ids
 * and view types all read that same map.
 */
package com.calderen.feature.tradefeed

import android.content.Context
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper

import butterknife.ButterKnife

import com.bumptech.glide.RequestManager
import com.calderen.BR
import com.calderen.BunzApplication
import com.calderen.R
import com.calderen.activity.SeeMorePostsActivity
import com.calderen.adapter.EmptyFeedAdapter
import com.calderen.adapter.FeedAdapter2
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.model.FeedContent
import com.calderen.core.api.main.model.Item
import com.calderen.view.BindingViewHolder
import com.calderen.view.PostGridViewHolder
import com.calderen.view.decoration.HorizontalSpacingDecoration

class TradeFeedAdapter(context: Context, requestManager: RequestManager) :
    FeedAdapter2(
        context,
        requestManager
    ) {
    companion object {
        private const val VIEW_TYPE_TRENDING_HEADER = 4
        private const val VIEW_TYPE_POST_ITEM = 5
        private const val VIEW_TYPE_RECENT_POSTS_HEADER = 6
        private const val VIEW_TYPE_EMPTY_FEED_CAROUSEL = 10
    }

    private var hasTrendingItems = false
    private var showEmptyState = false
    /**
     * Keys are contiguous positions starting at 0, so the index returned by indexOfValue equals
     * the adapter position of that header. The recent-posts header, when present, is the last
     * entry.
     */
    private val viewTypeMap = SparseIntArray(1)
    /**
     * Holds exactly four items while the trending section is shown and is empty otherwise.
     */
    private val trendingItems = ArrayList<Item>()
    private var city: String? = null
    /**
     * Width handed to the empty-feed carousel on each bind.
     */
    private var cardWidth = 0

    init {
        setHasStableIds(true)
    }

    /**
     * Lays the headers out in a fixed order. Example: with the empty state, trending items, an
     * earlier recent-posts header and some feed data, the positions are 0 carousel, 1 trending
     * header, 2 to 5 posts and 6 recent posts, giving headerCount 7.
     */
    private fun rebuildViewTypes() {
        // record if we already have the recent posts header in the list
        val indexOfValue = viewTypeMap.indexOfValue(VIEW_TYPE_RECENT_POSTS_HEADER)
        val hasRecentPosts = indexOfValue > -1
        // The recent-posts flag must be read before clearing, because that header's presence is
        // carried over from the old map rather than derived from a field.
        viewTypeMap.clear()
        var offset = 0
        if (showEmptyState) {
            viewTypeMap.append(offset, VIEW_TYPE_EMPTY_FEED_CAROUSEL)
            offset++
        }
        if (hasTrendingItems) {
            viewTypeMap.append(offset, VIEW_TYPE_TRENDING_HEADER)
            offset++
            var i = offset
            val numItems = offset + 4
            while (i < numItems) {
                viewTypeMap.append(i, VIEW_TYPE_POST_ITEM)
                i++
            }
            offset = numItems
        }
        // if we had recent posts before, add it back, as long as there are any other feed items.
        // otherwise, let it disappear.
        if (dataSize > 0 && hasRecentPosts) {
            viewTypeMap.append(offset, VIEW_TYPE_RECENT_POSTS_HEADER)
        }
        headerCount = viewTypeMap.size()
    }

    /**
     * cardWidth is stored on every call, but the list is only rebuilt and refreshed when the
     * visibility flips. A new width alone reaches the carousel at its next bind.
     */
    fun updateEmptyState(show: Boolean, cardWidth: Int) {
        this.cardWidth = cardWidth
        if (showEmptyState != show) {
            showEmptyState = show
            rebuildViewTypes()
            notifyDataSetChanged()
        }
    }

    /**
     * Only the first four items are kept; with fewer than four, the trending section is removed
     * entirely.
     */
    fun setTrendingItems(items: List<Item>) {
        hasTrendingItems = items.size >= 4
        if (!hasTrendingItems) {
            trendingItems.clear()
            rebuildViewTypes()
            notifyDataSetChanged()
            return
        }

        var changed = false
        // When the stored four match the first four new items, the layout stays and only those
        // tiles are rebound. For instance, with the trending header at position 1, the refreshed
        // range is positions 2 to 5.
        if (!trendingItems.isEmpty()) {
            val count = 4
            for (i in 0 until count) {
                if (trendingItems[i] != items[i]) {
                    changed = true
                    break
                }
            }
            if (!changed) {
                notifyItemRangeChanged(
                    viewTypeMap.indexOfValue(
                        VIEW_TYPE_TRENDING_HEADER
                    ) + 1, 4
                )
                return
            }
            trendingItems.clear()
        }
        trendingItems.addAll(items.subList(0, 4))
        rebuildViewTypes()
        notifyDataSetChanged()
    }

    /**
     * Ids must stay stable because setHasStableIds is on. Header rows use their view type as the
     * id, which is unique because each header type appears at most once. Trending tiles use their
     * item's hashCode shifted by a fixed constant, and feed rows use their content's hashCode.
     */
    override fun getItemId(position: Int): Long {
        if (position < viewTypeMap.size()) {
            val viewType = viewTypeMap[position]
            if (viewType == VIEW_TYPE_POST_ITEM) {
                val trendingPostIndex =
                    position - viewTypeMap.indexOfValue(VIEW_TYPE_TRENDING_HEADER) - 1
                return (trendingItems[trendingPostIndex].hashCode() + 1485473412)
                    .toLong()
            } else {
                return viewType.toLong()
            }
        }
        return getItem(position).hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < viewTypeMap.size())
            viewTypeMap[position]
        else
            super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        // Trending and recent-posts headers need no per-position binding; only rows past the
        // header block go to the superclass.
        when (viewType) {
            VIEW_TYPE_EMPTY_FEED_CAROUSEL -> {
                // The city is pushed into this layout's binding on every bind, which is why
                // setCity refreshes the list.
                val carousel = holder as TrendingCarouselViewHolder?
                carousel!!.setCardWidth(cardWidth)
                val binding: ViewDataBinding = carousel.binding
                binding.setVariable(BR.city, city)
                binding.executePendingBindings()
            }

            VIEW_TYPE_POST_ITEM -> {
                // Tile index counts from the row after the trending header: with the header at
                // position 1, position 3 binds trendingItems[1].
                val trendingPostIndex =
                    position - viewTypeMap.indexOfValue(VIEW_TYPE_TRENDING_HEADER) - 1
                val item = trendingItems[trendingPostIndex]
                val vh = holder as PostGridViewHolder?
                vh!!.bindItem(requestManager, item)
            }

            else -> if (position >= viewTypeMap.size()) super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_TRENDING_HEADER -> {
                val binding: ViewDataBinding = DataBindingUtil.inflate(
                    inflater,
                    R.layout.item_trending_section_header,
                    parent,
                    false
                )
                val holder = BindingViewHolder(binding)
                // The see-more button opens the full trending feed.
                holder.itemView.findViewById<View>(R.id.btn_see_more)
                    .setOnClickListener {
                        SeeMorePostsActivity.openTrendingFeed(
                            context
                        )
                    }
                holder
            }

            VIEW_TYPE_POST_ITEM -> PostGridViewHolder(
                DataBindingUtil.inflate(
                    inflater,
                    R.layout.item_feed_content_post,
                    parent,
                    false
                )
            ) {
                // Tapping a trending tile advances the login step and tags analytics with the
                // top-trending source.
                BunzApplication.getInstance().advanceLoginStep()
                Stats.setSource(StatSource.TOP_TRENDING)
            }

            VIEW_TYPE_RECENT_POSTS_HEADER -> {
                val view = inflater.inflate(
                    R.layout.text_subheader,
                    parent,
                    false
                )
                val header = view as TextView
                // The layout's left padding is applied to all four sides.
                val padding = header.getPaddingLeft()
                header.setPadding(padding, padding, padding, padding)
                header.setText(parent.getContext().getString(R.string.txt_recent_posts))
                TextSubheaderViewHolder(header, header)
            }

            VIEW_TYPE_EMPTY_FEED_CAROUSEL -> {
                val binding: ViewDataBinding = DataBindingUtil.inflate(
                    inflater,
                    R.layout.item_empty_home_feed,
                    parent,
                    false
                )
                TrendingCarouselViewHolder(
                    binding
                )
            }

            else -> return super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * An empty list removes the recent-posts header, and a non-empty one adds it at the end of the
     * header block if it is missing. A null list leaves the headers untouched. The superclass
     * receives the list in every case.
     */
    override fun submitList(list: List<FeedContent>?) {
        if (list != null) {
            if (list.isEmpty()) {
                // If we have a recent posts header position, remove it
                if (viewTypeMap.indexOfValue(VIEW_TYPE_RECENT_POSTS_HEADER) >= 0) {
                    viewTypeMap.removeAt(viewTypeMap.indexOfValue(VIEW_TYPE_RECENT_POSTS_HEADER))
                    headerCount--
                    notifyDataSetChanged()
                }
            } else if (list.isNotEmpty() && viewTypeMap.indexOfValue(VIEW_TYPE_RECENT_POSTS_HEADER) < 0) {
                viewTypeMap.put(viewTypeMap.size(), VIEW_TYPE_RECENT_POSTS_HEADER)
                headerCount++
                notifyDataSetChanged()
            }
        }
        super.submitList(list)
    }

    /**
     * Returns the first feed position after the recent-posts header. With no such header,
     * indexOfValue gives -1, so the result is 0.
     */
    fun getRecentPostsPosition(): Int {
        return viewTypeMap.indexOfValue(VIEW_TYPE_RECENT_POSTS_HEADER) + 1
    }

    /**
     * submitList(null) runs first because it leaves the header map alone; the map is then cleared
     * along with all flags.
     */
    fun reset() {
        submitList(null)
        hasTrendingItems = false
        showEmptyState = false
        trendingItems.clear()
        viewTypeMap.clear()
        headerCount = 0
        notifyDataSetChanged()
    }

    /**
     * A new city only triggers a refresh while the empty-feed carousel is in the list, since that
     * is the row that binds it.
     */
    fun setCity(city: String) {
        if (TextUtils.equals(
                this.city,
                city
            )
        ) return
        this.city = city
        if (viewTypeMap.indexOfValue(VIEW_TYPE_EMPTY_FEED_CAROUSEL) < 0) return
        notifyDataSetChanged()
    }

    /**
     * Hosts a horizontal, snapping carousel backed by EmptyFeedAdapter; setCardWidth forwards the
     * width to that adapter's setProgress.
     */
    private class TrendingCarouselViewHolder(binding: ViewDataBinding) :
        BindingViewHolder(binding) {
        private val carousel: RecyclerView
        private val carouselAdapter: EmptyFeedAdapter

        init {
            val view = binding.root
            carousel = view.findViewById(R.id.scroll_view)
            ButterKnife.bind(this, view)
            carousel.setLayoutManager(
                LinearLayoutManager(
                    view.getContext(),
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            )
            carousel.addItemDecoration(
                HorizontalSpacingDecoration(
                    view.getContext(),
                    R.dimen.padding_cards
                )
            )
            carousel.setNestedScrollingEnabled(false)
            carouselAdapter = EmptyFeedAdapter(view.getContext())
            carousel.setAdapter(carouselAdapter)
            LinearSnapHelper().attachToRecyclerView(carousel)
        }

        fun setCardWidth(cardWidth: Int) {
            carouselAdapter.setProgress(cardWidth)
        }
    }

    class TextSubheaderViewHolder(
        text: TextView?,
        itemView: View?
    ) : RecyclerView.ViewHolder(itemView!!)
}
