/*
 * Keeps a live map from pager position to the fragment that the base pager adapter hands out, so
 * callers can reach a page's fragment. instantiateItem records each fragment, and destroyItem
 * drops it before the base class removes it.
 */
package com.calderen.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class CachedFragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public CachedFragmentPagerAdapter(FragmentManager fm) {
        super(fm, 1);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment f = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, f);
        return f;
    }

    /**
     * Returns null for a position whose fragment has not been instantiated yet or has already been
     * destroyed.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

}
