/*
 * Shows a diffed list of activity notifications (messages, likes, follows and intents) as
 * RecyclerView rows filled through data binding. The row kind comes from each Activity's own type
 * constant, and that constant drives both the layout chosen in onCreateViewHolder and which
 * binding variables onBindViewHolder sets. A full bind sets the user, notification and item
 * variables. A bind with payloads on a non-intent row swaps only the notification variable. Taps
 * are passed, with the holder's current adapter position, to the throttled click listener from the
 * base class.
 */
package com.calderen.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.calderen.R;
import com.calderen.core.BR;
import com.calderen.core.api.main.model.Activity;
import com.calderen.core.api.main.model.IntentActivity;
import com.calderen.core.api.main.model.LikeActivity;
import com.calderen.core.api.main.model.MessageActivity;
import com.calderen.core.api.main.model.UserFollowActivity;
import com.calderen.core.util.diffcallbacks.ActivityDiffCallback;
import com.calderen.view.BindingViewHolder;

import java.util.List;

public class ActivityAdapter extends BaseDiffAdapter<Activity, BindingViewHolder> {

    /**
     * Static, so every adapter instance shares this one diff callback.
     */
    private static final ActivityDiffCallback DIFF_CALLBACK = new ActivityDiffCallback();

    final LayoutInflater inflater;

    public ActivityAdapter(Context context, RequestManager glide) {
        super(DIFF_CALLBACK);
        inflater = LayoutInflater.from(context);
        Resources resources = context.getResources();
        resources.getDimensionPixelSize(R.dimen.profile_thumbnail_size);
        // Stable ids let RecyclerView match rows across updates by getItemId, so the id for a
        // given activity must not change between binds.
        setHasStableIds(true);
    }


    @Override
    public long getItemId(int position) {
        // The id is the activity's hashCode, so it stays fixed only while the activity's hashCode
        // does.
        return getItem(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the activity's type constant unchanged, which is the value both switches below
        // branch on.
        return getItem(position).getType();
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        int type = getItemViewType(position);

        ViewDataBinding binding = holder.getBinding();

        // Each case casts to the subclass that matches the type; the user shown is the message
        // author, the person who liked, or the follower.
        switch (type) {
            case Activity.TYPE_MESSAGE:
                MessageActivity ma = (MessageActivity) getItem(position);
                binding.setVariable(BR.user, ma.getMessage().getAuthor());
                binding.setVariable(BR.notification, ma);
                binding.setVariable(BR.item, ma.getItem());
                break;

            case Activity.TYPE_LIKE:
                LikeActivity la = (LikeActivity) getItem(position);
                binding.setVariable(BR.user, la.getUserLiked());
                binding.setVariable(BR.notification, la);
                binding.setVariable(BR.item, la.getItem());
                break;

            case Activity.TYPE_USER_FOLLOW:
                UserFollowActivity ufa = (UserFollowActivity) getItem(position);
                binding.setVariable(BR.user, ufa.getFollower());
                binding.setVariable(BR.notification, ufa);
                // A follow has no item, so the item is set to null to stop a reused holder showing
                // the previous row's item.
                binding.setVariable(BR.item, null);
                break;

            case Activity.TYPE_INTENT:
                IntentActivity ia = (IntentActivity) getItem(position);
                // Intent rows bind only the notification, and they use their own layout.
                binding.setVariable(BR.notification, ia);
                break;
        }
        // Applies the bindings now rather than on the next frame, so the row has its values before
        // it is measured.
        binding.executePendingBindings();
    }

    @Override
    public void onBindViewHolder(BindingViewHolder viewHolder, int position, List<Object> payloads) {
        // No payloads means a full rebind is wanted, so the call goes to the superclass version.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(viewHolder, position, payloads);
        } else {
            int type = getItemViewType(position);
            // Intent rows are always rebound through the superclass; other rows refresh only the
            // notification and keep the user and item they already show.
            if (type == Activity.TYPE_INTENT) {
                super.onBindViewHolder(viewHolder, position, payloads);
            } else {
                ViewDataBinding binding = viewHolder.getBinding();
                binding.setVariable(BR.notification, getItem(position));
                viewHolder.getBinding().executePendingBindings();
            }
        }
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BindingViewHolder viewHolder = null;
        // Message, like and follow rows share one notification layout; intent rows get their own
        // layout and holder class.
        switch (viewType) {
            case Activity.TYPE_MESSAGE:
            case Activity.TYPE_LIKE:
            case Activity.TYPE_USER_FOLLOW:
                viewHolder = new BindingViewHolder(DataBindingUtil.inflate(inflater, R.layout.item_notification, parent, false));
                break;
            case Activity.TYPE_INTENT:
                viewHolder = new IntentViewHolder(DataBindingUtil.inflate(inflater, R.layout.item_notification_intent, parent, false));
                break;
        }

        // A final copy is needed so the anonymous listener can capture the holder.
        final BindingViewHolder finalHolder = viewHolder;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time and checked, because a holder whose row is
                // being removed reports NO_POSITION.
                if (finalHolder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    getThrottledClickListener().onClick(v, finalHolder.getAdapterPosition());
            }
        });

        return viewHolder;
    }

    private static class IntentViewHolder extends BindingViewHolder {

        public IntentViewHolder(ViewDataBinding binding) {
            super(binding);

            View view = binding.getRoot();
            ImageView imgIntent = (ImageView) view.findViewById(R.id.img_primary);
            ImageView imgBadge = (ImageView) view.findViewById(R.id.img_secondary);
        }
    }
}
