/*
 * Subclasses Glide's list preloader so that adapters and RecyclerViewPreloader can use provider
 * types from this package. Both interfaces add no members, and the constructor passes its
 * arguments to Glide unchanged, so any Glide provider behaviour applies as is.
 */
package com.calderen.core.util.preloader;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;

/**
 * Glide's ListPreloader, with the provider types the app's adapters implement.
 */
public class ListPreloader<T> extends com.bumptech.glide.ListPreloader<T> {

    public interface PreloadModelProvider<U> extends com.bumptech.glide.ListPreloader.PreloadModelProvider<U> {
    }

    public interface PreloadSizeProvider<T> extends com.bumptech.glide.ListPreloader.PreloadSizeProvider<T> {
    }

    public ListPreloader(@NonNull RequestManager requestManager, @NonNull PreloadModelProvider<T> preloadModelProvider,
                         @NonNull PreloadSizeProvider<T> preloadDimensionProvider, int maxPreload) {
        super(requestManager, preloadModelProvider, preloadDimensionProvider, maxPreload);
    }
}
