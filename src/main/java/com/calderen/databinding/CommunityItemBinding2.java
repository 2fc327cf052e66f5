/*
 * Binds one search result row that shows a community's banner image, a private/member-count label
 * and a search query's text, plus two click targets. Each setter stores its value, sets one bit in
 * dirtyFlags and requests a rebind. executeBindings() later takes and clears those bits and
 * refreshes only the views whose mask they hit. Clicks arrive in onItemClick() with the position
 * given to each PositionClickListener. The handler and the view model are read when the click
 * happens, not when the row is bound.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.core.api.communities.model.Community;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.search.SearchQuery;
import com.calderen.search.SearchViewModel;
import com.calderen.util.EventHandler;

/**
 * Dirty bits are 1 handler, 2 community, 4 query, 8 search view model and 16 full rebind. Bits 1
 * and 8 are in no view mask, because those values are only read inside onItemClick().
 */
public class CommunityItemBinding2 extends SearchItemBinding implements PositionClickListener.ItemClickCallback {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;

    private final TextView privateLabel;

    private final ConstraintLayout rootLayout;
    /**
     * Starting at -1 sets every bit, so the first executeBindings() pass binds every view.
     */
    private long dirtyFlags = -1L;

    /**
     * Holds the query text bound to labelView on the previous pass. executeBindings() hands it to
     * setTextIfChanged() as the old value and then replaces it with the new one.
     */
    private String memberCountText;

    private final View.OnClickListener bannerClickListener;
    private final View.OnClickListener rootClickListener;

    public CommunityItemBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects five views from the layout into slots 0 to 4. No included layouts
        // or id-mapped views are used, so both static tables are null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private CommunityItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ImageView) bindings[4], (ImageView) bindings[1], (TextView) bindings[2]);
        this.leftIconView.setTag(null);
        this.rightIconView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.privateLabel = (TextView) bindings[3];
        this.privateLabel.setTag(null);
        this.labelView.setTag(null);
        setRootTag(root);
        // Position 1 is set on rootLayout and opens the community. Position 2 is set on
        // leftIconView and deletes the recent query (see the wiring in executeBindings()).
        this.bannerClickListener = new PositionClickListener(this, 1);
        this.rootClickListener = new PositionClickListener(this, 2);

        // This replaces the -1 start value with the full-rebind bit alone, which every view mask
        // still contains, and schedules the first pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the handler and view-model bits that change
            // no view.
            if (this.dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is part of every view mask in executeBindings() (16, 18, 20).
            this.dirtyFlags = 16L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int id, Object object, int index) {
        // No observable objects are registered here, so every field notification is ignored. A
        // Community or SearchQuery that changes in place refreshes its views only when it is
        // passed to its setter again.
        return false;
    }

    @Override
    public final void onItemClick(int position, View v) {
        // A null handler or view model turns the click into a no-op. A null community or query is
        // still passed through.
        switch (position) {
            case 1:
                EventHandler handler = this.eventHandler;
                Community community = this.community;
                if (handler != null) {
                    handler.onCommunityClick(v, community);
                }
                break;
            case 2:
                SearchQuery text = this.searchQuery;
                SearchViewModel viewHolder = this.communityFilter;
                if (viewHolder != null) {
                    viewHolder.deleteRecentQuery(text);
                }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each id matches the one its setter passes to notifyPropertyChanged(). An unknown id
        // returns false, and a value of the wrong type throws ClassCastException.
        if (37 == variableId) {
            this.setHandler((EventHandler) variable);
        } else if (14 == variableId) {
            this.setCommunity((Community) variable);
        } else if (68 == variableId) {
            this.setQuery((SearchQuery) variable);
        } else {
            if (94 != variableId) {
                return false;
            }

            this.setSearchListener((SearchViewModel) variable);
        }

        return true;
    }

    public void setCommunity(Community model) {
        this.community = model;
        // Bit 2 lies in mask 18, so on the next pass the banner image and the private label are
        // recomputed and rebound.
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }

        notifyPropertyChanged(14);
        super.requestRebind();
    }

    public void setHandler(EventHandler handler) {
        this.eventHandler = handler;
        synchronized (this) {
            // Bit 1 is in no view mask, so this only schedules a pass. The new handler takes
            // effect on the next click.
            this.dirtyFlags |= 1L;
        }

        notifyPropertyChanged(37);
        super.requestRebind();
    }

    public void setQuery(SearchQuery model) {
        this.searchQuery = model;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }

        notifyPropertyChanged(68);
        super.requestRebind();
    }

    public void setSearchListener(SearchViewModel viewModel) {
        this.communityFilter = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }

        notifyPropertyChanged(94);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        Image bannerImage = null;
        String memberCountText = null;
        long flags;
        synchronized (this) {
            // The flags are snapshotted and cleared under the same lock the setters use, so a bit
            // set while this pass runs survives for the next one.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        Community entity = this.community;
        SearchQuery query = this.searchQuery;
        boolean priv = false;
        String labelText = null;
        // Mask 18 means the community bit or full rebind. With a null community, bannerImage and
        // the count text stay null and priv stays false, and those values are still pushed to the
        // views below.
        if ((flags & 18L) != 0L && entity != null) {
            bannerImage = entity.getBannerImage();

            memberCountText = entity.getMemberCountTxt();
            priv = entity.isPrivate();
        }

        // Example: after only setQuery(), flags is 4. Then 4 & 18 is 0 and 4 & 20 is 4, so only
        // the label text is recomputed and rebound.
        if ((flags & 20L) != 0L && query != null) {
            labelText = query.getText();
        }

        // The listeners are final and never change, so they are attached only on a full rebind.
        if ((flags & 16L) != 0L) {
            this.leftIconView.setOnClickListener(this.rootClickListener);
            this.rootLayout.setOnClickListener(this.bannerClickListener);
        }

        if ((flags & 18L) != 0L) {
            ImageBindingAdapters.setImage(this.rightIconView, bannerImage);
            BindingAdaptersKt.setCommunityInfo(this.privateLabel, priv, memberCountText);
        }

        if ((flags & 20L) != 0L) {
            BindingAdaptersKt.setTextIfChanged(this.labelView, this.memberCountText, labelText);
        }

        // The cache is updated after the view, so the next pass compares against the text the view
        // was last given.
        if ((flags & 20L) != 0L) {
            this.memberCountText = labelText;
        }

    }
}
