/*
 * Feeds a post grid from activities instead of items. The parent gets no item list, so the count,
 * the ids, the item lookup and the preload requests all come from the activities held here. Each
 * item is tagged with the followed user as its owner before the grid or the preloader uses it.
 */
package com.calderen.adapter;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;
import com.calderen.core.api.main.model.Activity;
import com.calderen.core.api.main.model.FollowActivity;
import com.calderen.core.api.main.model.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityPreloadAdapter extends PostGridAdapter {

    private final ArrayList<Activity> activities;

    public ActivityPreloadAdapter(ArrayList<Activity> activities, RequestManager requestManager) {
        super(null, requestManager);
        this.activities = activities;
    }

    @Override
    public int getItemCount() {
        return activities.size();
    }

    @Override
    public long getItemId(int position) {
        return activities.get(position).hashCode();
    }

    @Override
    protected Item getItemAt(int position) {
        // Every stored activity must be a FollowActivity, or this cast throws ClassCastException.
        // setOwner changes the item in place.
        final FollowActivity activity = (FollowActivity) activities.get(position);
        final Item item = activity.getItem();
        if(item != null)
            item.setOwner(activity.getFollowingUser());
        return item;
    }

    @NonNull
    @Override
    public List<Item> getPreloadItems(int position) {
        if(activities.isEmpty())
            return Collections.emptyList();

        final Item item = getItemAt(position);
        // An activity with no item gives an empty preload list rather than one holding null.
        if(item == null)
            return Collections.emptyList();

        return Collections.singletonList(getItemAt(position));
    }
}
