/*
 * Binds an image card made of two images, a title, a description and a hint, plus one hex text
 * color that the description and the hint share. Each setter stores its value in a field inherited
 * from ItemBaseBinding2, sets one bit in dirtyFlags and asks for a rebind. executeBindings then
 * takes and clears those bits and updates only the views whose mask has a set bit. Bit 0x40, set
 * by invalidateAll, is in every mask, so it forces a full pass. The previous* fields keep the last
 * text given to each text view, for use in the next pass.
 */
package com.calderen.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.core.api.main.model.Image;
import com.google.android.material.card.MaterialCardView;

public class ImageCardBinding2 extends ItemBaseBinding2 {


    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private final MaterialCardView card;

    private final TextView titleView;

    private String previousDescription;
    private String previousHint;
    private String previousTitle;
    /**
     * mapBindings gathers six view slots from root, and the private constructor reads them by
     * index.
     */
    public ImageCardBinding2(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ImageCardBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (ImageView) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
        );
        // Each view's tag is reset to null once mapBindings has found it; the root gets its tag
        // from setRootTag.
        thumbnailView.setTag(null);
        imageView.setTag(null);
        card = (MaterialCardView) bindings[0];
        card.setTag(null);
        titleView = (TextView) bindings[5];
        titleView.setTag(null);
        descriptionView.setTag(null);
        hintView.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 in dirtyFlags with 0x40, so the first pass binds every view.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing the flags under the lock means a setter running at the same time
        // adds its bit for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Image image = avatarImage;
        Image thumbnail = thumbnailImage;
        // The inherited fields are named differently from the setters: titleText holds the hint,
        // dateText the title, nameText the tint and subtitleText the description.
        String hint = titleText;
        String date = dateText;
        String tint = nameText;
        String description = subtitleText;
        boolean isTintEmpty = false;
        // 0x50 is the tint bit 0x10 plus the full-rebind bit 0x40. For example, setTint(null) sets
        // 0x10, so isTintEmpty becomes true and the color applied below is white.
        if ((dirtyFlags & 0x50L) != 0) {
            isTintEmpty = tint == null;
            if ((dirtyFlags & 0x50L) != 0) {
                dirtyFlags |= isTintEmpty ? 0x100L : 0x80L;
            }
        }
        if ((dirtyFlags & 0x50L) != 0) {
            if (isTintEmpty) {
                // no tint set: fall back to white
                tint = "#FFFFFF";
            }
        } else {
            tint = null;
        }
        if ((dirtyFlags & 0x42L) != 0) {
            // The thumbnail view is shown only for a non-null thumbnail. The target size is read
            // from resources on every pass that touches it.
            BindingAdaptersKt.setViewVisible(thumbnailView, thumbnail != null);
            ImageBindingAdapters.loadResizedImage(thumbnailView, thumbnail
                    , thumbnailView.getResources().getDimension(R.dimen.profile_thumbnail_size));
        }
        if ((dirtyFlags & 0x41L) != 0) {
            ImageBindingAdapters.loadImage(imageView, image);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            // setTextIfChanged receives the text cached from the last pass; the cache itself is
            // only updated after all views are bound below.
            BindingAdaptersKt.setTextIfChanged(titleView, previousTitle, date);
            // TextUtils.isEmpty treats null and "" alike, so either value hides the title view.
            BindingAdaptersKt.setViewVisible(titleView, !TextUtils.isEmpty(date));
        }
        if ((dirtyFlags & 0x60L) != 0) {
            BindingAdaptersKt.setTextIfChanged(descriptionView, previousDescription, description);
            BindingAdaptersKt.setViewVisible(descriptionView, !TextUtils.isEmpty(description));
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // Both text views get the same color, so a tint change always reaches the description
            // and the hint together.
            BindingAdaptersKt.setTextColorFromHex(descriptionView, tint);
            BindingAdaptersKt.setTextColorFromHex(hintView, tint);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            BindingAdaptersKt.setTextIfChanged(hintView, previousHint, hint);
        }
        // Caching after binding means the next pass compares against the value applied in this
        // pass.
        if ((dirtyFlags & 0x48L) != 0) {
            previousTitle = date;
        }
        if ((dirtyFlags & 0x60L) != 0) {
            previousDescription = description;
        }
        if ((dirtyFlags & 0x44L) != 0) {
            previousHint = hint;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Bit layout: 0x1 image, 0x2 thumbnail, 0x4 hint, 0x8 title, 0x10 tint, 0x20 description, 0x40
     * everything.
     */
    private long dirtyFlags = -1;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids not listed here return false, which tells the caller the variable does not belong to
        // this layout. A value of the wrong type throws ClassCastException at the cast.
        boolean validateSuccess = true;
        if (38 == variableId) {
            setImage((Image) variable);
        } else if (56 == variableId) {
            setThumbnail((Image) variable);
        } else if (87 == variableId) {
            setHint((String) variable);
        } else if (76 == variableId) {
            setTitle((String) variable);
        } else if (85 == variableId) {
            setTint((String) variable);
        } else if (24 == variableId) {
            setDescription((String) variable);
        } else {
            validateSuccess = false;
        }
        return validateSuccess;
    }

    @Override
    protected boolean onFieldChange(int localfieldId, Object changedObject, int fieldChangeId) {
        // The local field count passed to super is 0, so no observed objects exist and no change
        // is ever handled.
        return false;
    }

    /**
     * Every setter follows the same order: store the value, set its bit under the lock, notify
     * with the same id that setVariable accepts, then schedule a rebind.
     */
    public void setThumbnail(@Nullable Image thumbnail) {
        this.thumbnailImage = thumbnail;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    public void setTitle(@Nullable String title) {
        this.dateText = title;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    public void setTint(@Nullable String tint) {
        this.nameText = tint;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    public void setHint(@Nullable String hint) {
        this.titleText = hint;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }

    public void setDescription(@Nullable String description) {
        this.subtitleText = description;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }


    public void setImage(@Nullable Image image) {
        this.avatarImage = image;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }


}
