/*
 * Binds a profile card, made of an avatar image view, three text views and the root
 * ConstraintLayout, to seven variables set through setVariable or the typed setters. Each setter
 * stores its value in a field of MessageBaseBinding, sets one bit in mDirtyFlags under the
 * instance lock and asks for a rebind. executeBindings later reads and clears those bits and
 * updates only the views whose inputs changed. The person is observed through updateRegistration,
 * so its own change notices come back through onFieldChange and mark the same bit as setPerson.
 * Avatar taps go through a PositionClickListener to onItemClick, which forwards them to the
 * current handler.
 */
package com.calderen.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Message;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;

import java.util.ArrayList;

public class ProfileCardBinding extends MessageBaseBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Created once in the constructor with id 1 and attached to the avatar when executeBindings
     * sees the invalidate-all bit; it routes each tap to onItemClick.
     */
    private final View.OnClickListener mClickListener;
    private final ConstraintLayout mboundView0;
    /**
     * Starts with every bit set, so hasPendingBindings reports work before the constructor's
     * invalidateAll runs. Bits 0x1 to 0x40 belong to person, tags, label, count, handler, message
     * and selected, and 0x80 means rebind everything.
     */
    private long mDirtyFlags = -1;

    public ProfileCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root and returns an array of 5 views by index, with index
        // 0 being the root ConstraintLayout; no included layouts or id-only views are declared.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ProfileCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base binding there is one observable local field, the person registered
        // as field 0.
        super(bindingComponent, root, 1, (AutoStateImageView) bindings[1], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[2]);
        // Clearing each tag removes the marker the layout carried so mapBindings could find the
        // view.
        this.avatar.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtFirst.setTag(null);
        this.txtSecond.setTag(null);
        this.txtThird.setTag(null);
        setRootTag(root);
        this.mClickListener = new PositionClickListener(this, 1);
        // Sets only the invalidate-all bit and schedules the first full bind, which attaches the
        // click listener and fills every view.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters use, so a bit set on another thread is
        // seen.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing into them. 0x80 alone is enough because every
            // mask tested in executeBindings includes it.
            mDirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the person registered in setPerson; any other id returns false, so no
        // rebind is requested.
        switch (localFieldId) {
            case 0:
                return onPersonChanged((Person) object, fieldId);
        }
        return false;
    }

    private boolean onPersonChanged(Person Person, int fieldId) {
        // Only fieldId 0, a change to the whole object, dirties the person bit; notices about
        // single properties return false and leave the views as they are.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onItemClick(int num, View view) {
        EventHandler handler = clickHandler;
        Person userModel = person;
        if (handler != null) {
            handler.onAvatarClick(view, userModel);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable
            Object variable) {
        // Returns false for ids this layout does not declare, so the caller knows the variable was
        // not applied. count and selected are unboxed, so null for those ids throws.
        boolean variableSet = true;
        if (69 == variableId) {
            setTags((ArrayList<String>) variable);
        } else if (9 == variableId) {
            setLabel((String) variable);
        } else if (71 == variableId) {
            setCount((Integer) variable);
        } else if (37 == variableId) {
            setHandler((EventHandler) variable);
        } else if (92 == variableId) {
            setPerson((Person) variable);
        } else if (59 == variableId) {
            setMessage((Message) variable);
        } else if (91 == variableId) {
            setSelected((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Each setter follows the same order: store the value, set its own dirty bit under the lock,
     * notify property observers with the variable id, then request a rebind that later runs
     * executeBindings.
     */
    public void setTags(@Nullable
            ArrayList<String> tags) {
        this.tags = tags;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }

    public void setLabel(@Nullable
            String text) {
        this.text = text;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public void setCount(int count) {
        this.count = count;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    public void setHandler(@Nullable
            EventHandler clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    public void setMessage(@Nullable
            Message message) {
        this.message = message;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    public void setPerson(@Nullable
            Person person) {
        // Registering before storing moves observation from the previous person to this one, so
        // later changes to it arrive through onFieldChange as field 0; a null person only
        // unregisters the old one.
        updateRegistration(0, person);
        this.person = person;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(91);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step. A setter that runs during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Snapshots the fields into locals so every view sees one consistent set of values for
        // this pass.
        ArrayList<String> tagsModel = tags;
        String sizeManagerTextView = text;
        int viewCount = count;
        SimplePerson personModel = person;
        float viewSelectedpaddingDimenViewAvatarAndroidResourcesGetDimensionViewAvatarSelectedpaddingDimenViewPaddingNone = 0;
        Message messageModel = message;
        boolean viewSelected = selected;
        int sizeManagerAvatar = 0;
        // True only when count or invalidate-all is dirty and the count is at least 0. For
        // example, count 0 gives true and count -1 gives false. A pass where only tags changed
        // gives false, but txtSecond's visibility is not applied on that pass.
        boolean viewVisible = (dirtyFlags & 0x8aL) != 0 && (dirtyFlags & 0x88L) != 0 && viewCount > -1;
        Drawable viewSelectedborderDrawableViewAvatarAndroidDrawable = null;
        // The image is fetched only when person or invalidate-all is dirty and a person is set;
        // loadImage runs under the same 0x81 mask.
        Image personImage = (dirtyFlags & 0x81L) != 0 && personModel != null ? personModel.getImage() : null;
        if ((dirtyFlags & 0xe4L) != 0) {
            if ((dirtyFlags & 0xc0L) != 0) {
                if (viewSelected) {
                    dirtyFlags |= 0x200L | 0x800L | 0x2000L;
                } else {
                    dirtyFlags |= 0x100L | 0x400L | 0x1000L;
                }
            }
            // Selected or invalidate-all. A selected card gets the yellow circle border on the
            // avatar, a transparent card background and 2dp avatar padding. An unselected one gets
            // a null avatar background, an off-white card background and padding_none.
            if ((dirtyFlags & 0xc0L) != 0) {
                if (viewSelected) {
                    viewSelectedborderDrawableViewAvatarAndroidDrawable =
                            androidx.appcompat.content.res.AppCompatResources.getDrawable(avatar.getContext(), R.drawable.border_circle_yellow);
                }
                // Resolves the colour with the root view's context; createColorDrawable turns the
                // int into the root background below.
                sizeManagerAvatar = ViewDataBinding.getColorFromResource(mboundView0, viewSelected ?
                                                                                      android.R.color.transparent :
                                                                                      R.color.off_white);
                viewSelectedpaddingDimenViewAvatarAndroidResourcesGetDimensionViewAvatarSelectedpaddingDimenViewPaddingNone =
                        avatar.getResources().getDimension(viewSelected ? R.dimen.padding_2dp : R.dimen.padding_none);
            }
        }
        // 192 is 0xc0, the selected and invalidate-all bits, which is the same condition under
        // which the three values above were computed.
        if ((dirtyFlags & 192L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.avatar, viewSelectedborderDrawableViewAvatarAndroidDrawable);
            androidx.databinding.adapters.ViewBindingAdapter.setPadding(this.avatar, viewSelectedpaddingDimenViewAvatarAndroidResourcesGetDimensionViewAvatarSelectedpaddingDimenViewPaddingNone);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, BindingAdaptersKt.createColorDrawable(sizeManagerAvatar));
        }
        // 128 is set only by invalidateAll, so the listener is attached on the first bind and
        // again after any later invalidateAll.
        if ((dirtyFlags & 128L) != 0) {
            this.avatar.setOnClickListener(mClickListener);
        }
        // 129 is 0x81, person or invalidate-all.
        if ((dirtyFlags & 129L) != 0) {
            ImageBindingAdapters.loadImage(avatar, personImage, avatar.getResources().getDimension(R.dimen.profile_thumbnail_size));
        }
        // 224 is 0xe0: the preview depends on both the message and the selected state.
        if ((dirtyFlags & 224L) != 0) {
            BindingAdaptersKt.setMessagePreview(this.txtFirst, messageModel, viewSelected);
        }
        // Masks 136 and 138 both drive txtSecond. Visibility follows the count, while the review
        // text also depends on tags.
        if ((dirtyFlags & 136L) != 0) {
            BindingAdaptersKt.setViewVisible(this.txtSecond, viewVisible);
        }
        if ((dirtyFlags & 138L) != 0) {
            BindingAdaptersKt.setReviewStateText(this.txtSecond, viewCount, tagsModel);
        }
        // 196 is 0xc4, meaning label, selected or invalidate-all.
        if ((dirtyFlags & 196L) != 0) {
            BindingAdaptersKt.setHighlightedTitle(this.txtThird, viewSelected, sizeManagerTextView);
        }
    }
}
