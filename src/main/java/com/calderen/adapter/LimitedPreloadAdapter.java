package com.calderen.adapter;

import com.bumptech.glide.RequestManager;
import com.calderen.core.api.main.model.Item;

import java.util.ArrayList;

/**
 * PostGridAdapter that caps its item count at the given limit, if one is set.
 */
public class LimitedPreloadAdapter extends PostGridAdapter {

    private final int limit;

    public LimitedPreloadAdapter(ArrayList<Item> items, RequestManager glide, int preloadLimit) {
        super(items, glide);
        limit = preloadLimit;
    }

    @Override
    public int getItemCount() {
        int originalCount = super.getItemCount();
        // A limit of zero or less means no cap. For example, limit 6 with 10 items gives 6, and
        // limit 6 with 4 items gives 4.
        if(limit > 0 && limit < originalCount)
            return limit;

        return originalCount;
    }
}
