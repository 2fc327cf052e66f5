/*
 * Lists the people who liked a post, binding each like's person into the simple user row layout
 * through the user variable. The adapter reads the list it was given directly, so the count and
 * the rows follow that list object.
 */
package com.calderen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.calderen.R;
import com.calderen.core.BR;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.PostLike;
import com.calderen.view.BindingViewHolder;

import java.util.ArrayList;

/**
 * Adapter for post likes.
 */
public class PostLikeAdapter extends BaseRecyclerAdapter<BindingViewHolder> {

    private final LayoutInflater inflater;
    private final ArrayList<PostLike> likes;

    public PostLikeAdapter(Context context, ArrayList<PostLike> likes) {
        this.inflater = LayoutInflater.from(context);
        this.likes = likes;
    }

    @Override
    public int getItemCount() {
        // The likes list must not be null, because its size is read directly.
        return likes.size();
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        Person p = likes.get(position).getLikedPerson();
        // A like without a person clears the person, so the holder does not keep what it showed before.
        if(p != null) {
            holder.getBinding().setVariable(BR.user, p);
            holder.getBinding().executePendingBindings();
        } else {
            holder.getBinding().setVariable(BR.user, null);
            holder.getBinding().executePendingBindings();
        }
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same simple user layout, inflated with the inflater created in the
        // constructor.
        return new BindingViewHolder(DataBindingUtil.inflate(inflater, R.layout.item_simple_user, parent, false));
    }
}
