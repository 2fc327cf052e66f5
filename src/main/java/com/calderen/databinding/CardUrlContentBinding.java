/*
 * Holds three nullable variables, one dirty bit each, plus a bit for a full rebind. Each setter
 * sets its bit and requests a rebind. executeBindings takes and clears all bits under the lock and
 * updates only the views whose bit, or the full-rebind bit, is set. The last title and description
 * handed to the views are remembered, so setTextIfChanged can compare old and new text.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.core.BR;
import com.calderen.core.api.main.model.Image;

/**
 * Binds the link preview card: image, title and description, each may be null. Dirty bits:
 * 1 title, 2 description, 4 image, 8 full rebind.
 */
public class CardUrlContentBinding extends UrlCardContentBinding {

    /**
     * Last text handed to the views, passed to setTextIfChanged as the previous value.
     */
    private String shownTitle;
    private String shownDescription;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 8.
     */
    private long dirtyFlags = -1;

    public CardUrlContentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has four slots: the root at 0, then the image, title and description views at
        // 1 to 3, as the private constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private CardUrlContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are observed, so nothing in this binding reaches onFieldChange.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        this.imageView.setTag(null);
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every check in executeBindings includes bit 8, so a full rebind redraws all three
            // views.
            dirtyFlags = 8;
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
        // An unknown id returns false, telling the caller this layout has no such variable.
        if (BR.title == variableId) {
            setTitle((String) variable);
        } else if (BR.description == variableId) {
            setDescription((String) variable);
        } else if (BR.image == variableId) {
            setImage((Image) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        markDirty(1);
    }

    @Override
    public void setDescription(@Nullable String description) {
        this.mDescription = description;
        markDirty(2);
    }

    @Override
    public void setImage(@Nullable Image image) {
        this.mImage = image;
        markDirty(4);
    }

    private void markDirty(long bit) {
        synchronized (this) {
            dirtyFlags |= bit;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            // The bits are cleared under the lock before binding, so a setter that runs during
            // binding sets bits for the next pass.
            dirtyFlags = 0;
        }
        // 9 is bit 1 (title) plus bit 8 (full rebind).
        if ((flags & 9) != 0) {
            BindingAdaptersKt.setTextIfChanged(titleText, shownTitle, mTitle);
            shownTitle = mTitle;
        }
        // 10 is bit 2 (description) plus bit 8.
        if ((flags & 10) != 0) {
            BindingAdaptersKt.setTextIfChanged(descriptionText, shownDescription, mDescription);
            shownDescription = mDescription;
        }
        // 12 is bit 4 (image) plus bit 8. A null image hides the image view.
        if ((flags & 12) != 0) {
            ImageBindingAdapters.loadImage(imageView, mImage);
            BindingAdaptersKt.setViewVisible(imageView, mImage != null);
        }
    }
}
