/*
 * Binds one suggested-community card from its title, subtitle and image variables, each setter
 * marking a dirty bit under the object's lock and asking for a rebind. executeBindings takes and
 * clears all pending bits in one locked step, then updates only the views whose bit, or the
 * full-rebind bit, is set. The last text written to each text view is kept so the next update can
 * pass it along as the previous value. No observable fields are tracked, so only the setters and
 * invalidateAll trigger work.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.core.BR;
import com.calderen.core.api.main.model.Image;
import com.calderen.community.viewmodel.CommunityViewModel3;

/**
 * Binds a suggested community card: its banner, title and subtitle. Dirty bits: 1 title,
 * 2 subtitle, 4 image, 8 view model, 16 full rebind.
 */
public class ItemCommunitySuggestBinding extends CommunityItemBinding {

    private String shownTitle;
    private String shownSubtitle;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with the
     * full-rebind bit before the first binding pass.
     */
    private long dirtyFlags = -1;

    public ItemCommunitySuggestBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers 5 views, which the private constructor reads by index: 0 root, 1
        // image, 2 title, 3 subtitle, 4 action button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private ItemCommunitySuggestBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[4], (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        this.imageView.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The full-rebind bit alone is enough, because every mask in executeBindings includes
            // 16, so every bound view is refreshed.
            dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // An id this layout does not bind returns false, which tells the caller the variable was
        // not taken.
        if (BR.title == variableId) {
            setTitle((String) variable);
        } else if (BR.image == variableId) {
            setImage((Image) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((CommunityViewModel3) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
        markDirty(1);
    }

    public void setSubtitle(@Nullable String subtitle) {
        this.subtitle = subtitle;
        markDirty(2);
    }

    public void setImage(@Nullable Image image) {
        this.image = image;
        markDirty(4);
    }

    public void setViewModel(@Nullable CommunityViewModel3 viewModel) {
        this.viewModel = viewModel;
        markDirty(8);
    }

    private void markDirty(long bit) {
        synchronized (this) {
            // Bits are ORed under the lock so two setters racing each other cannot lose a bit;
            // requestRebind runs outside the lock.
            dirtyFlags |= bit;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields, change notifications never mark anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // The bits are copied and cleared in one locked step, so a setter called during this
            // pass sets bits for the next pass instead of being wiped.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // 17 is the title bit 1 plus the full-rebind bit 16. For example, after only setTitle the
        // flags are 1: 1 & 17 is nonzero, so the title is updated, while 1 & 18 is 0, so the
        // subtitle is left alone.
        if ((flags & 17) != 0) {
            // shownTitle is passed as the previously written text and is then replaced by the new
            // title.
            BindingAdaptersKt.setTextIfChanged(titleView, shownTitle, title);
            shownTitle = title;
        }
        if ((flags & 18) != 0) {
            BindingAdaptersKt.setTextIfChanged(subtitleView, shownSubtitle, subtitle);
            shownSubtitle = subtitle;
        }
        // 20 is the image bit 4 plus 16; the image is reloaded on an image change or on a full
        // rebind.
        if ((flags & 20) != 0) {
            ImageBindingAdapters.loadImage(imageView, image);
        }
    }
}
