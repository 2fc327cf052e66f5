/*
 * Binds a user card made of an avatar, three text views, a view group and an included
 * card_url_content binding used as the header. Nine variables reach it through setVariable. Each
 * setter stores a field of UserBaseBinding, sets one dirty bit and requests a rebind.
 * executeBindings then updates the avatar, texts and header only for the bits that are set, and
 * finally runs the header's own pending bindings. The author is observed as local field 0 and the
 * header as field 1, both feeding onFieldChange, and avatar and username taps both reach the
 * handler's onUserClick through onItemClick.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;

import org.threeten.bp.LocalDateTime;

public class UserCardBinding2 extends UserBaseBinding implements PositionClickListener.ItemClickCallback {

    /**
     * The include at array index 5 is made from card_url_content under the root at index 0; the
     * view with id user_view_group is found by id and stored at index 6.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = new IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener mAvatarClickListener;
    private final View.OnClickListener mUserClickListener;
    private final ConstraintLayout mboundView0;
    /**
     * The bits are 0x1 author, 0x2 header, 0x4 image, 0x8 time, 0x10 setSubtitle, 0x20 expanded,
     * 0x40 setDescription, 0x80 handler, 0x200 setStatus and 0x400 rebind everything.
     * executeBindings sets 0x800 or 0x1000 from the expanded state.
     */
    private long mDirtyFlags = -1;
    /**
     * The username last applied to txtThree, passed back to setTextIfChanged on the next pass.
     */
    private String mDescription;

    static {
        sIncludes.setIncludes(0, new String[] {"card_url_content"}, new int[] {5}, new int[] {R.layout.card_url_content});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_view_group, 6);
    }

    public UserCardBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private UserCardBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 declares two observable local fields, the author and the header.
        super(bindingComponent, root, 2, (CardUrlContentBinding) bindings[5], (AutoStateImageView) bindings[2], (TextView) bindings[1],
                (TextView) bindings[4], (TextView) bindings[3], (Group) bindings[6]);
        // Links the included header to this binding so rebind requests from the header are routed
        // through this one.
        setContainedBinding(header);
        this.avatar.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtOne.setTag(null);
        this.txtTwo.setTag(null);
        this.txtThree.setTag(null);
        setRootTag(root);
        // Ids 1 and 2 tell avatar taps from username taps in onItemClick.
        this.mAvatarClickListener = new PositionClickListener(this, 1);
        this.mUserClickListener = new PositionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also reports pending work when only the included header has unbound changes.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x400 alone triggers every update, since each tested mask includes it. The header
            // keeps its own flags, so it is invalidated separately.
            mDirtyFlags = 1024L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the author registered in setPerson and field 1 is the header. For both, only
        // a whole-object change (fieldId 0) marks their bit.
        switch (localFieldId) {
            case 0:
                return onPersonChanged((SimplePerson) object, fieldId);
            case 1:
                return onHeaderChanged((CardUrlContentBinding) object, fieldId);
        }
        return false;
    }

    private boolean onPersonChanged(SimplePerson person, int fieldId) {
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

    private boolean onHeaderChanged(CardUrlContentBinding CardUrlContent, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onItemClick(int num, View view) {
        // Both ids call onUserClick with the author read at tap time, which may be null.
        switch (num) {
            case 1: {
                SimplePerson authorViewModel = author;
                EventHandler handlerAvatarHandler = handler;
                if (handlerAvatarHandler != null) {
                    handlerAvatarHandler.onUserClick(view, authorViewModel);
                }
                break;
            }
            case 2: {
                SimplePerson authorViewModel2 = author;
                EventHandler handlerUserHandler = handler;
                if (handlerUserHandler != null) {
                    handlerUserHandler.onUserClick(view, authorViewModel2);
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable
            Object variable) {
        // Unknown ids return false. expanded and spacing are unboxed, so null for those ids
        // throws.
        boolean variableSet = true;
        if (78 == variableId) {
            setPerson((SimplePerson) variable);
        } else if (38 == variableId) {
            setImage((Image) variable);
        } else if (86 == variableId) {
            setTime((LocalDateTime) variable);
        } else if (58 == variableId) {
            setSubtitle((String) variable);
        } else if (63 == variableId) {
            setExpanded((Boolean) variable);
        } else if (24 == variableId) {
            setDescription((String) variable);
        } else if (37 == variableId) {
            setHandler((EventHandler) variable);
        } else if (82 == variableId) {
            setSpacing((Integer) variable);
        } else if (87 == variableId) {
            setStatus((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(@Nullable
            EventHandler clickHandler) {
        this.handler = clickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    /**
     * setSubtitle writes the description field, which executeBindings reads as the role shown on
     * txtTwo. setDescription writes subtitle, which becomes the header description, and setStatus
     * writes name, which becomes the header title.
     */
    public void setSubtitle(@Nullable
            String description) {
        this.description = description;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    public void setPerson(@Nullable
            SimplePerson author) {
        // Moves observation to the new author, so its whole-object changes return through
        // onFieldChange as field 0.
        updateRegistration(0, author);
        this.author = author;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    public void setTime(@Nullable
            LocalDateTime timestamp) {
        this.timestamp = timestamp;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    public void setStatus(@Nullable
            String name) {
        this.name = name;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }

    public void setDescription(@Nullable
            String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    public void setImage(@Nullable
            Image image) {
        this.image = image;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SimplePerson authorViewModel = author;
        Image imageModel = image;
        LocalDateTime timestampModel = timestamp;
        String subtitleModel = description;
        boolean expandedModel = expanded;
        String nameModel = subtitle;
        String imageUsername = name;
        String authorUsername;
        Image authorImage;
        // 0x401 means author or invalidate-all. With no author, both values stay null and null is
        // passed to the avatar and username views.
        if ((dirtyFlags & 0x401L) != 0 && authorViewModel != null) {
            authorImage = authorViewModel.getImage();
            authorUsername = authorViewModel.getUsername();
        } else {
            authorImage = null;
            authorUsername = null;
        }
        // 0x430 is invalidate-all, expanded or setSubtitle. The bit chosen here, 0x800 when not
        // expanded or 0x1000 when expanded, is read by the visibility rule below.
        if ((dirtyFlags & 0x430L) != 0) {
            if (expandedModel) {
                dirtyFlags |= 0x1000L;
            } else {
                dirtyFlags |= 0x800L;
            }
        }
        long dirtyDescription = dirtyFlags & 0x440L;
        long dirtyName = dirtyFlags & 0x600L;
        // Trace: not expanded with role admin sets 0x800 and gives visible, role member gives
        // hidden, and expanded gives visible whatever the role.
        long dirtyStatus = dirtyFlags & 0x430L;
        // Shown when expanded, otherwise only for roles other than "member"
        boolean viewVisible = dirtyStatus != 0
                ? (!expandedModel ? (dirtyFlags & 0x800L) != 0 && !"member".equals(subtitleModel) : true)
                : false;
        // 0x440 is invalidate-all or setDescription.
        if (dirtyDescription != 0) {
            this.header.setDescription(nameModel);
        }
        if ((dirtyFlags & 0x404L) != 0) {
            this.header.setImage(imageModel);
        }
        // 0x600 is invalidate-all or setStatus.
        if (dirtyName != 0) {
            this.header.setTitle(imageUsername);
        }
        // Both listeners are attached only on invalidate-all passes.
        if ((dirtyFlags & 0x400L) != 0) {
            this.avatar.setOnClickListener(mAvatarClickListener);
            this.txtThree.setOnClickListener(mUserClickListener);
        }
        long dirtyAuthor = dirtyFlags & 0x401L;
        if (dirtyAuthor != 0) {
            ImageBindingAdapters.loadImage(this.avatar, authorImage, avatar.getResources().getDimension(R.dimen.profile_small_thumbnail_size));
            BindingAdaptersKt.setTextIfChanged(this.txtThree, mDescription, authorUsername);
        }
        if ((dirtyFlags & 0x408L) != 0) {
            BindingAdaptersKt.setMediumDateTime(this.txtOne, timestampModel);
        }
        // Visibility and role text of txtTwo are applied together under the same 0x430 mask.
        if (dirtyStatus != 0) {
            BindingAdaptersKt.setViewVisible(this.txtTwo, viewVisible);
            BindingAdaptersKt.setRoleIndicator(this.txtTwo, expandedModel, subtitleModel);
        }
        if (dirtyAuthor != 0) {
            // Stored after the view update so the next pass compares against the value just
            // applied.
            mDescription = authorUsername;
        }
        // Runs the header's pending bindings last, after the header setters above have marked them
        // dirty.
        ViewDataBinding.executeBindingsOn(header);
    }

    public void setSpacing(int spacing) {

    }
}
