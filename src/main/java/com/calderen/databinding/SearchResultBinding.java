/*
 * Holds direct references to the views of the search-results screen without the data binding
 * runtime: inflate creates the layout and hands it to bind, which finds each required view by id
 * and builds the instance. bind checks the views one by one in a fixed order and throws as soon as
 * one is absent, so an instance exists only when every checked view was found. getRoot returns the
 * coordinator layout at the top of the layout.
 */
package com.calderen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.calderen.R;
import com.calderen.view.BunzSearchView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class SearchResultBinding {

    public final BunzSearchView searchView;
    public final ChipGroup quickFilters;
    public final FrameLayout adViewContainer;
    public final FrameLayout fragmentContainer;
    public final HorizontalScrollView filtersScroll;
    public final MaterialCardView searchCard;
    public final Toolbar toolbar;
    public final View searchOverlay;
    /**
     * Returned by getRoot.
     */
    private final CoordinatorLayout rootLayout;

    /**
     * root is kept for getRoot; the other stored arguments map one to one onto the public fields
     * of the same name.
     */
    private SearchResultBinding(CoordinatorLayout root,
                                BunzSearchView searchView,
                                ChipGroup quickFilters,
                                Chip distanceChip,
                                Chip dividerStartChip,
                                Chip onlyByChip,
                                Chip resetAllChip,
                                Chip searchSourcesChip,
                                Chip showAllChip,
                                Chip sortTypeChip,
                                FrameLayout adViewContainer,
                                FrameLayout fragmentContainer,
                                HorizontalScrollView filtersScroll,
                                CoordinatorLayout rootView,
                                MaterialCardView searchCard,
                                Toolbar toolbar,
                                View searchOverlay) {
        this.rootLayout = root;
        this.searchView = searchView;
        this.quickFilters = quickFilters;
        this.adViewContainer = adViewContainer;
        this.fragmentContainer = fragmentContainer;
        this.filtersScroll = filtersScroll;
        this.searchCard = searchCard;
        this.toolbar = toolbar;
        this.searchOverlay = searchOverlay;
    }

    public static SearchResultBinding inflate(LayoutInflater inflater) {
        // No parent and no attach, so the inflater builds no layout params from a container for
        // the new view.
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot decides whether the new view is added to root as its last child; the returned
     * binding is the same either way.
     */
    public static SearchResultBinding inflate(LayoutInflater inflater, ViewGroup root,
                                              boolean attachToRoot) {
        // Inflating with the parent but attachToRoot false lets the inflater build layout params
        // from root while still returning the layout's own root view; it is then added by hand, so
        // root must be non-null whenever attachToRoot is true.
        View view = inflater.inflate(R.layout.activity_search_result, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * Accepts any view inflated from the search-results layout; nothing is added to or removed
     * from the hierarchy.
     */
    public static SearchResultBinding bind(View view) {
        // Each lookup runs only if all earlier ones succeeded, so the order here decides which
        // missing view is reported when several are absent.
        int id;
        id = R.id.bsv_search_results;
        // findViewById searches the given view and its descendants and returns null when no view
        // has the id.
        BunzSearchView searchView = view.findViewById(id);
        if (searchView != null) {
            id = R.id.ch_search_results_quick_filters;
            ChipGroup quickFilters = view.findViewById(id);
            if (quickFilters != null) {
                id = R.id.cp_search_results_filter_distance;
                Chip distanceChip = view.findViewById(id);
                if (distanceChip != null) {
                    id = R.id.cp_search_results_filter_divider_start;
                    Chip dividerStartChip = view.findViewById(id);
                    if (dividerStartChip != null) {
                        id = R.id.cp_search_results_filter_only_by;
                        Chip onlyByChip = view.findViewById(id);
                        if (onlyByChip != null) {
                            id = R.id.cp_search_results_filter_reset_all;
                            Chip resetAllChip = view.findViewById(id);
                            if (resetAllChip != null) {
                                id = R.id.cp_search_results_filter_search_sources;
                                Chip searchSourcesChip = view.findViewById(id);
                                if (searchSourcesChip != null) {
                                    id = R.id.cp_search_results_filter_show_all;
                                    Chip showAllChip = view.findViewById(id);
                                    if (showAllChip != null) {
                                        id = R.id.cp_search_results_filter_sort_type;
                                        Chip sortTypeChip = view.findViewById(id);
                                        if (sortTypeChip != null) {
                                            id = R.id.fl_search_result_ad_view_container;
                                            FrameLayout adViewContainer = view.findViewById(id);
                                            if (adViewContainer != null) {
                                                id = R.id.fl_search_result_fragment_container;
                                                FrameLayout fragmentContainer = view.findViewById(id);
                                                if (fragmentContainer != null) {
                                                    id = R.id.hsv_search_results_filters;
                                                    HorizontalScrollView filtersScroll = view.findViewById(id);
                                                    if (filtersScroll != null) {
                                                        // The root itself is cast rather than looked up, so
                                                        // bind throws ClassCastException if the view passed
                                                        // in is not a CoordinatorLayout.
                                                        CoordinatorLayout rootLayout = (CoordinatorLayout) view;
                                                        id = R.id.mcv_search_results;
                                                        MaterialCardView searchCard = view.findViewById(id);
                                                        if (searchCard != null) {
                                                            id = R.id.tb_search_results;
                                                            Toolbar toolbar = view.findViewById(id);
                                                            if (toolbar != null) {
                                                                id = R.id.v_search_results_in_search_overlay;
                                                                View searchOverlay = view.findViewById(id);
                                                                if (searchOverlay != null) {
                                                                    // rootLayout is passed as both root and rootView, so
                                                                    // the stored root is the same view bind received.
                                                                    return new SearchResultBinding(rootLayout, searchView, quickFilters, distanceChip,
                                                                            dividerStartChip, onlyByChip, resetAllChip, searchSourcesChip, showAllChip,
                                                                            sortTypeChip, adViewContainer, fragmentContainer, filtersScroll, rootLayout,
                                                                            searchCard, toolbar, searchOverlay);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the first view that could not be found
        String resourceName = view.getResources().getResourceName(id);
        // For example, if every view up to the sort-type chip is found but that chip is not, id
        // still holds its id, and the message ends with its full resource name from
        // getResourceName, in package:type/entry form.
        throw new NullPointerException("Missing required view with ID: "
                .concat(resourceName));
    }

    public CoordinatorLayout getRoot() {
        // Returns the same view bind was called with.
        return rootLayout;
    }

}
