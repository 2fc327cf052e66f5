/*
 * Pager adapter that keeps one holder per page position and reuses it when the pager asks for that
 * position again with the same item type. instantiateItem checks the cache and drops a holder
 * whose type has changed. It then creates and caches a new holder if needed, binds it and attaches
 * its view. destroyItem removes both the cache entry and the view. getItemPosition always reports
 * POSITION_NONE, so every data change rebuilds pages through instantiateItem, while rebindAll
 * refreshes cached holders in place.
 */
package com.calderen.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class CachingPagerAdapter<VH extends CachingPagerAdapter.PageHolder> extends PagerAdapter {


    /**
     * Keyed by page position, not by item. An entry lives from instantiateItem until destroyItem
     * runs for that position.
     */
    private final HashMap<Integer, VH> cache = new HashMap<>();

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        cache.remove(position);
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int viewType = getItemType(position);
        VH vh = null;
        if (cache.containsKey(position)) {
            PageHolder ph = cache.get(position);
            // A type change at the same position discards the old page and leaves vh null, so a
            // fresh holder is built below. Example: position 2 is cached with type 0 and now
            // reports type 1, so the old view is removed and a new holder is created.
            if (ph.viewType != viewType) {
                destroyItem(container, position, ph.itemView);
            } else {
                //noinspection unchecked
                vh = (VH) ph;
            }
        }

        if (vh == null) {
            vh = createViewHolder(container, position, viewType);
            // The type stamped here is what the check above compares against on the next
            // instantiation.
            vh.viewType = viewType;
            cache.put(position, vh);
        }
        // Binding runs on every instantiation, including cache hits, so a reused holder shows
        // current data.
        onBindViewHolder(vh, position);
        container.addView(vh.itemView);
        return vh.itemView;
    }

    public void rebindAll() {
        Iterator<Map.Entry<Integer, VH>> it = cache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, VH> next = it.next();
            final int position = next.getKey();
            final VH vh = next.getValue();
            onBindViewHolder(vh, position);
        }

    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager treat every page as changed after notifyDataSetChanged, so pages are
        // destroyed and instantiated again.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    public abstract int getItemCount();

    /**
     * With the default of -1 for every position, the type check never discards a cached holder
     * unless a subclass overrides this.
     */
    public int getItemType(int position) {
        return -1;
    }

    public abstract static class PageHolder {

        public final View itemView;
        public int viewType = -1;

        public PageHolder(View container) {
            itemView = container;
        }
    }


    public abstract void onBindViewHolder(VH holder, int position);

    public abstract VH createViewHolder(ViewGroup container, int position, int viewType);
}
