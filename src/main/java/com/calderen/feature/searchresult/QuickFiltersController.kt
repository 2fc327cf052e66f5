/*
 * Wraps a container of search filter chips: the chips are looked up by id once at construction,
 * and clicks on all of them except the divider are sent to one listener as the clicked chip's id.
 * The controller keeps no filter state of its own. Callers push state in by setting which chips
 * show for a search source, which labels they carry, whether they are highlighted and whether
 * reset is enabled. Each setter changes only its own chip, so callers can call them in any order.
 */
package com.calderen.feature.searchresult

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.calderen.BunzApplication
import com.calderen.R
import com.calderen.core.api.main.model.search.SearchFilters
import com.calderen.core.api.main.model.search.SearchSource
import com.google.android.material.chip.Chip

/**
 * Handles the search quick filter chips and their highlighted states.
 */
class QuickFiltersController(
        private val quickFiltersContainer: ViewGroup,
        private val listener: QuickFilterListener
) {

    /**
     * Read from the container on every access, so strings resolve against its current context.
     */
    private val resources: Resources
        get() = quickFiltersContainer.resources

    /**
     * Define Chip Views
     */
    private val searchSourcesChip: Chip = quickFiltersContainer.findViewById(R.id.cp_search_results_filter_search_sources)
    /**
     * The divider gets no click listener; only its visibility changes, together with the distance
     * chip.
     */
    private val dividerStartChip: Chip = quickFiltersContainer.findViewById(R.id.cp_search_results_filter_divider_start)
    private val sortTypeChip: Chip = quickFiltersContainer.findViewById(R.id.cp_search_results_filter_sort_type)
    private val distanceChip: Chip = quickFiltersContainer.findViewById(R.id.cp_search_results_filter_distance)
    private val onlyByChip: Chip = quickFiltersContainer.findViewById(R.id.cp_search_results_filter_only_by)
    private val showAllChip: Chip = quickFiltersContainer.findViewById(R.id.cp_search_results_filter_show_all)
    private val resetAllChip: Chip = quickFiltersContainer.findViewById(R.id.cp_search_results_filter_reset_all)

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this must stay
     * below the chip lookups or the listeners would be set on chips that are not yet assigned.
     */
    init {
        bindClickListeners()
    }

    private fun bindClickListeners() {
        // Every chip reports its own view id, so the listener tells chips apart by id, for example
        // R.id.cp_search_results_filter_distance.
        searchSourcesChip.setOnClickListener { listener.onFilterClick(it.id) }
        sortTypeChip.setOnClickListener { listener.onFilterClick(it.id) }
        distanceChip.setOnClickListener { listener.onFilterClick(it.id) }
        onlyByChip.setOnClickListener { listener.onFilterClick(it.id) }
        showAllChip.setOnClickListener { listener.onFilterClick(it.id) }
        resetAllChip.setOnClickListener { listener.onFilterClick(it.id) }
    }

    /**
     * ----------------------------------------------------------------------------------------
     * Filter Highlighting
     * ----------------------------------------------------------------------------------------
     */

    private fun setChipHighlighted(chip: Chip, highlighted: Boolean) {
        // The two colour resources act as the changed and default states; passing false restores
        // the default.
        chip.setChipBackgroundColorResource(when (highlighted) {
            true -> R.color.filter_changed
            false -> R.color.filter_default
        })
    }

    fun setDistanceHighlighted(highlighted: Boolean) {
        setChipHighlighted(distanceChip, highlighted)
    }

    fun setResetEnabled(enabled: Boolean) {
        // The reset chip is enabled or disabled instead of being highlighted.
        resetAllChip.isEnabled = enabled
    }

    fun setSortTypeHighlighted(highlighted: Boolean) {
        setChipHighlighted(sortTypeChip, highlighted)
    }

    fun setOnlyByHighlighted(highlighted: Boolean) {
        setChipHighlighted(onlyByChip, highlighted)
    }

    fun updateSourceVisibility(searchSource: SearchSource) {
        // Trades show sort, distance and onlyBy; ISOs show only distance; users, topics and
        // communities hide all three.
        val hasDistance = searchSource is SearchSource.SearchSourceTrades || searchSource is SearchSource.SearchSourceISOs
        val hasSort = searchSource is SearchSource.SearchSourceTrades
        val hasOnlyBy = searchSource is SearchSource.SearchSourceTrades

        sortTypeChip.visibility = if (hasSort) View.VISIBLE else View.GONE
        distanceChip.visibility = if (hasDistance) View.VISIBLE else View.GONE
        onlyByChip.visibility = if (hasOnlyBy) View.VISIBLE else View.GONE
        // Sort and onlyBy appear only for trades, which also have distance, so tying the divider
        // to distance shows it whenever any of these chips is visible.
        dividerStartChip.visibility = if (hasDistance) View.VISIBLE else View.GONE
    }

    fun setDistance(distance: Int) {
        // The unit comes from the app-wide metric setting at call time, so 25 gives the
        // within-text with either the km or the mi string.
        val unit = when (BunzApplication.getInstance().isMetric) {
            true -> resources.getString(R.string.txt_distance_km)
            false -> resources.getString(R.string.txt_distance_mi)
        }

        distanceChip.text = resources.getString(R.string.txt_filter_distance_within, distance, unit)
    }

    fun setSearchSourceLabel(searchSource: SearchSource) {
        // This when has no else branch, so a new SearchSource subtype will not compile until it
        // gets a label here.
        @StringRes val labelId: Int = when (searchSource) {
            is SearchSource.SearchSourceTrades -> R.string.tab_search_items
            is SearchSource.SearchSourceISOs -> R.string.tab_search_isos
            is SearchSource.SearchSourceUsers -> R.string.tab_search_people
            is SearchSource.SearchSourceTopics -> R.string.tab_search_topics
            is SearchSource.SearchSourceCommunities -> R.string.tab_search_communities
        }

        searchSourcesChip.setText(labelId)
    }

    fun setSortType(sortType: Int) {
        // An unrecognised sort value returns early and leaves the chip's previous text in place.
        @StringRes val labelId: Int = when (sortType) {
            SearchFilters.SORT_BY_RELEVANCE -> R.string.txt_filter_relevance_sort
            SearchFilters.SORT_BY_RECENT -> R.string.txt_filter_recency_sort
            else -> return
        }

        sortTypeChip.setText(labelId)
    }

    fun setOnlyBy(onlyBy: Int) {
        // An unknown onlyBy value also returns early and keeps the current label.
        @StringRes val labelId: Int = when (onlyBy) {
            SearchFilters.SORT_BY_EVERYONE -> R.string.txt_filter_sort_user_type_everyone_long
            SearchFilters.SORT_BY_REVIEWED -> R.string.txt_filter_sort_user_type_reviewed_long
            SearchFilters.SORT_BY_FOLLOWING -> R.string.txt_filter_sort_user_type_following_long
            SearchFilters.SORT_BY_FOLLOWERS -> R.string.txt_filter_sort_user_type_followers_long
            else -> return
        }

        onlyByChip.setText(labelId)
    }

    /**
     * One callback serves all six clickable chips.
     */
    interface QuickFilterListener {
        /** Channels the generic click event from a quick filter. */
        fun onFilterClick(@IdRes chipId: Int)
    }
}
