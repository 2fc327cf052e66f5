/*
 * Reads the visible positions from a linear or staggered-grid layout manager on each scroll and
 * hands them to Glide's list preloader as a first position, a visible count and a total count. The
 * three values from the last call are remembered, and the preloader is called only when one of
 * them changes.
 */
package com.calderen.core.util.preloader;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.RequestManager;

/**
 * Preloads the images of the items just past the visible ones of a RecyclerView as it scrolls.
 */
public class RecyclerViewPreloader<T> extends RecyclerView.OnScrollListener {
    private final ListPreloader<T> listPreloader;
    /**
     * All three start at -1, so the first onScrolled always reaches the preloader.
     */
    private int lastFirstVisible = -1;
    private int lastVisibleCount = -1;
    private int lastItemCount = -1;

    public RecyclerViewPreloader(@NonNull RequestManager requestManager,
                                 @NonNull ListPreloader.PreloadModelProvider<T> preloadModelProvider,
                                 @NonNull ListPreloader.PreloadSizeProvider<T> preloadDimensionProvider, int maxPreload) {
        listPreloader = new ListPreloader<>(requestManager, preloadModelProvider, preloadDimensionProvider, maxPreload);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int firstVisible;
        int lastVisible;
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch too.
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisible = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] first = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // The first span's first position and the last span's last position bound the visible
            // range. When there are no spans, both are NO_POSITION.
            firstVisible = first.length > 0 ? first[0] : RecyclerView.NO_POSITION;
            lastVisible = last.length > 0 ? last[last.length - 1] : RecyclerView.NO_POSITION;
        } else {
            // With any other layout manager, nothing is preloaded.
            return;
        }
        // This is the distance between the two positions: first 10 and last 14 give 4. Two
        // NO_POSITION values give 0.
        int visibleCount = Math.abs(firstVisible - lastVisible);
        // A RecyclerView with no adapter counts as 0 items.
        int itemCount = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        if (firstVisible != lastFirstVisible || visibleCount != lastVisibleCount || itemCount != lastItemCount) {
            // No list view is passed; the preloader receives only the three numbers.
            listPreloader.onScroll(null, firstVisible, visibleCount, itemCount);
            lastFirstVisible = firstVisible;
            lastVisibleCount = visibleCount;
            lastItemCount = itemCount;
        }
    }
}
