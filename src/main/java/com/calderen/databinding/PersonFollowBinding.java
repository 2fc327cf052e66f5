/*
 * Binds a person row: the avatar, display name, handle and follow-button visibility come from
 * separate image, name, username and flag variables, while a Person's following state picks the
 * follow icon and tint. Setters and the person's change callback set bits in mDirtyFlags under the
 * lock and request a rebind. executeBindings snapshots and clears them and updates only the view
 * groups that match. The bits are 0x1 person, 0x2 image, 0x4 handler, 0x8 display name, 0x10
 * username, 0x20 flag, 0x40 a person property and 0x80 a full refresh.
 */
package com.calderen.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Person;
import com.calderen.util.EventHandler;

public class PersonFollowBinding extends PersonCardBinding2 implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ConstraintLayout root;

    @Nullable
    private final View.OnClickListener clickListener;

    private String displayNameText;

    private String handleText;

    private long mDirtyFlags = -1L;

    public PersonFollowBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PersonFollowBinding(final DataBindingComponent bindingComponent, final View root, final Object[] objectArrayParameter) {
        // The 1 is the single observable slot, holding the person registered by setPerson.
        super(bindingComponent, root, 1
                , (ImageView) objectArrayParameter[4], (ImageView) objectArrayParameter[1]
                , (TextView) objectArrayParameter[2], (TextView) objectArrayParameter[3]);

        this.imgFollow.setTag(null);
        this.imgAvatar.setTag(null);

        this.root = (ConstraintLayout) objectArrayParameter[0];
        this.root.setTag(null);

        this.txtDisplayName.setTag(null);
        this.txtUsername.setTag(null);

        setRootTag(root);

        this.clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    // Marks the bindings that depend on the changed person property as dirty.
    private boolean onPersonChanged(final Person person, final int fieldId) {
        // Field id 0, a whole-person change, uses the same bit as setPerson; id 34 sets 0x40,
        // which only the 0xc1 mask contains, so it refreshes only the follow icon.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        if (fieldId == 34) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
                return true;
            }
        }
        // Other property ids report no effect on this layout.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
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
            // 0x80 is in every mask of executeBindings, so a full refresh rebinds all views and
            // attaches the root listener.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object,
                                    final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onPersonChanged((Person) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onItemClick(final int id, final View view) {

        final EventHandler eventHandler = this.mEventHandler;
        final Person person = this.mPerson;

        // The handler and person are read at click time; with no handler the click on the root is
        // dropped.
        if ((eventHandler != null ? true : false)) {
            eventHandler.onAvatarClick(view, person);
        }
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // A null value for id 45 throws a NullPointerException when it is unboxed into setFlag's
        // boolean parameter; an unknown id returns false.
        if (38 == variableId) {
            setImage((Image) variable);
        } else if (37 == variableId) {
            setEventHandler((EventHandler) variable);
        } else if (92 == variableId) {
            setPerson((Person) variable);
        } else if (25 == variableId) {
            setDisplayName((String) variable);
        } else if (93 == variableId) {
            setUsername((String) variable);
        } else if (45 == variableId) {
            setFlag((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEventHandler(@Nullable final EventHandler eventHandler) {
        mEventHandler = eventHandler;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    /**
     * A true flag hides the follow button, because executeBindings binds its visibility to the
     * negated flag.
     */
    public void setFlag(final boolean Flag) {
        mFlag = Flag;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setPerson(@Nullable final Person person) {
        updateRegistration(0, person);
        this.mPerson = person;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }

    /**
     * The display name comes from this variable and not from the Person, so setting a person alone
     * leaves txtDisplayName unchanged.
     */
    public void setDisplayName(@Nullable final String String) {
        this.mDisplayName = String;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void setImage(@Nullable final Image image) {
        // The avatar comes from this image rather than from the person; the image is not observed,
        // so only calling this setter again refreshes it.
        this.mImage = image;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    public void setUsername(@Nullable final String String) {
        this.mUsername = String;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(93);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final Image image = this.mImage;

        final Person person = this.mPerson;

        final String flag;
        final String displayName = this.mDisplayName;
        final String username = this.mUsername;
        final boolean followButtonAvailability;
        // Read on every pass, but applied only when the flag or full-refresh bit is set.
        final boolean flagAvgailability = this.mFlag;
        final boolean isFollowing;
        final Drawable drawableImageDrawable;
        int imageFlagTintColor = 0;

        // A followed person shows ic_person_added tinted grey_dim, otherwise ic_person_add_outline
        // tinted color_accent; a null person counts as not followed.
        if ((dirtyFlags & 0xc1L) != 0) {
            if (person != null) {
                isFollowing = person.isFollowing();
            } else {
                isFollowing = false;
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                if (isFollowing) {
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                }
            }

            final int resourceFollow;
            if (isFollowing) {
                resourceFollow = R.drawable.ic_person_added;
            } else {
                resourceFollow = R.drawable.ic_person_add_outline;
            }
            final Drawable drawableImageDrawableD = AppCompatResources.getDrawable(this.imgFollow.getContext(), resourceFollow);

            if (isFollowing) {
                drawableImageDrawable = drawableImageDrawableD;
                imageFlagTintColor = ViewDataBinding.getColorFromResource(this.imgFollow, R.color.grey_dim);
            } else {
                drawableImageDrawable = drawableImageDrawableD;
                imageFlagTintColor = ViewDataBinding.getColorFromResource(this.imgFollow, R.color.color_accent);
            }
        } else {
            drawableImageDrawable = null;
            imageFlagTintColor = 0;
        }
        if ((dirtyFlags & 0x90L) != 0) {

            // A null username stays null instead of becoming a handle; for example x becomes @x.
            flag = username != null ? "@" + username : null;
        } else {
            flag = null;
        }
        // Outside the 0xa0 mask the value is never applied, so the false here has no effect on the
        // view.
        followButtonAvailability = (dirtyFlags & 0xa0L) != 0 ? !flagAvgailability : false;
        if ((dirtyFlags & 0xc1L) != 0) {
            BindingAdaptersKt.setDrawable(this.imgFollow, drawableImageDrawable);
            BindingAdaptersKt.setImageTint(this.imgFollow, imageFlagTintColor);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            BindingAdaptersKt.setViewVisible(this.imgFollow, followButtonAvailability);
        }
        if ((dirtyFlags & 0x82L) != 0) {

            // Runs only for a new image or a full refresh (mask 0x82) and loads the image at the
            // profile_thumbnail_size dimension.
            ImageBindingAdapters.setImageUrl(this.imgAvatar, image, this.imgAvatar.getResources().getDimension(R.dimen.profile_thumbnail_size));
        }
        if ((dirtyFlags & 0x80L) != 0) {
            this.root.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x88L) != 0) {

            BindingAdaptersKt.setTextIfChanged(this.txtDisplayName, this.displayNameText, displayName);
        }
        if ((dirtyFlags & 0x90L) != 0) {

            BindingAdaptersKt.setTextIfChanged(this.txtUsername, this.handleText, flag);
        }
        // Caches are updated after the adapters ran, so the next pass hands them the text that was
        // actually bound.
        if ((dirtyFlags & 0x88L) != 0) {
            this.displayNameText = displayName;
        }
        if ((dirtyFlags & 0x90L) != 0) {
            this.handleText = flag;
        }
    }

}
