/*
 * Binds a person row: an avatar and username from a SimplePerson, a date, a role badge, and a
 * cover image whose clickability and overlays depend on an integer state. Setters store into
 * TopicPostBaseBinding fields, set a dirty bit and request a rebind. The person is also registered
 * as an observed object, so its own change events set the same bit through onFieldChange.
 * executeBindings consumes the bits, works out role visibility and three state flags, then updates
 * the matching views. Three PositionClickListeners built with ids 1, 2 and 3 use this binding as
 * their callback, and onItemClick picks the handler method by that id.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;

import org.threeten.bp.LocalDateTime;

public class PersonItemBinding5 extends TopicPostBaseBinding implements PositionClickListener.ItemClickCallback {


    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The group is found by resource id into slot 9 of the ten slots and passed to the base
        // class as its last view.
        sViewsWithIds.put(R.id.user_view_group, 9);
    }

    private final ConstraintLayout rootLayout;

    private final View.OnClickListener userClickListener;

    private final View.OnClickListener imageClickListener;

    private final View.OnClickListener avatarClickListener;

    private final ProgressBar progressBar;

    private String previousUsername;
    public PersonItemBinding5(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private PersonItemBinding5(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-field slot, which setPerson fills through
        // updateRegistration(0, ...).
        super(bindingComponent, root, 1
                , (ImageView) bindings[5]
                , (AutoStateImageView) bindings[2]
                , (View) bindings[6]
                , (TextView) bindings[8]
                , (TextView) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (Group) bindings[9]
        );
        coverImageView.setTag(null);
        avatarView.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        // The progress bar is kept here because only this class toggles it from the state value.
        progressBar = (ProgressBar) bindings[7];
        progressBar.setTag(null);
        progressOverlay.setTag(null);
        statusText.setTag(null);
        dateText.setTag(null);
        roleText.setTag(null);
        usernameText.setTag(null);
        setRootTag(root);

        userClickListener = new PositionClickListener(this, 2);

        imageClickListener = new PositionClickListener(this, 3);

        // Ids 1 to 3 must match the cases in onItemClick: 1 avatar, 2 username, 3 cover image.
        avatarClickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The fields are named differently from the setters: creator is the person, createdAt the
        // date, title the role, shared the member flag and count the state value set by
        // setPermission.
        SimplePerson person = creator;
        LocalDateTime resultDate = createdAt;
        String roleTitle = title;
        boolean isMember = shared;
        int coverSize = count;

        String personImage = null;
        // Despite their names, personUsername holds the image and personImage the username. Both
        // stay null when the person is null, so the avatar load and the username text then receive
        // null.
        Image personUsername = null;
        if ((dirtyFlags & 0x81L) != 0 && person != null) {
            personUsername = person.getImage();
            personImage = person.getUsername();
        }

        // Records which branch of the member test applies; the role check below reads the 0x100
        // bit.
        if ((dirtyFlags & 0x8cL) != 0) {
            if (isMember) {
                dirtyFlags |= 0x200L;
            } else {
                dirtyFlags |= 0x100L;
            }
        }

        boolean isRoleMember = false;

        if ((dirtyFlags & 0x8cL) != 0) {
            // Examples: member true shows the role. Member false with role "member" hides it.
            // Member false with any other role, including null, shows it, because
            // "member".equals(null) is false.
            isRoleMember = isMember || ((dirtyFlags & 0x100L) != 0 && !"member".equals(roleTitle));
        }

        // State 0 makes the cover clickable and focusable, 1 shows the progress bar and overlay,
        // and 2 shows the status text. Any other value turns all three off.
        boolean contentSelected = (coverSize == 1);
        boolean isErrorOrEmpty = (coverSize == 2);
        boolean isContentVisible = (coverSize == 0);
        if ((dirtyFlags & 0xc0L) != 0) {
            coverImageView.setFocusable(isContentVisible);
            coverImageView.setFocusableInTouchMode(isContentVisible);
            // setOnClick installs the listener and then sets clickable to the flag, so outside
            // state 0 the cover keeps its listener but is not clickable.
            ViewBindingAdapter.setOnClick(coverImageView, imageClickListener, isContentVisible);
            BindingAdaptersKt.setViewVisible(progressBar, contentSelected);
            BindingAdaptersKt.setViewVisible(progressOverlay, contentSelected);
            BindingAdaptersKt.setViewVisible(statusText, isErrorOrEmpty);
        }
        // Avatar and username listeners are attached only on a full rebind (0x80). They read
        // creator and handler at click time, so later setter calls need no reattachment.
        if ((dirtyFlags & 0x80L) != 0) {
            avatarView.setOnClickListener(avatarClickListener);
            usernameText.setOnClickListener(userClickListener);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            ImageBindingAdapters.loadResizedImage(avatarView, personUsername
                    , avatarView.getResources().getDimension(R.dimen.profile_small_thumbnail_size));
            // Receives the username cached from the previous pass; the cache is refreshed only at
            // the end of this method.
            BindingAdaptersKt.setTextIfChanged(usernameText, previousUsername, personImage);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            BindingAdaptersKt.setLocalDateTime(dateText, resultDate);
        }
        if ((dirtyFlags & 0x8cL) != 0) {
            BindingAdaptersKt.setViewVisible(roleText, isRoleMember);
            // setRoleIndicator gets both the member flag and the role text; visibility is decided
            // separately just above.
            BindingAdaptersKt.setRoleIndicator(roleText, isMember, roleTitle);
        }
        // Cached after binding, so the next comparison uses the username applied in this pass.
        if ((dirtyFlags & 0x81L) != 0) {
            previousUsername = personImage;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * Bits: 0x1 person, 0x2 date, 0x4 role, 0x8 member, 0x10 click handler, 0x20 cover image, 0x40
     * state, 0x80 everything. 0x100 and 0x200 appear only in the local copy during a pass.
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
        boolean validateSuccess = true;
        if (78 == variableId) {
            setPerson((SimplePerson) variable);
        } else if (86 == variableId) {
            setDate((LocalDateTime) variable);
        } else if (58 == variableId) {
            setRole((String) variable);
        } else if (63 == variableId) {
            // setMember and setPermission take primitives, so a null Boolean or Integer for ids 63
            // or 82 throws NullPointerException on unboxing.
            setMember((Boolean) variable);
        } else if (37 == variableId) {
            setClickHandler((EventHandler) variable);
        } else if (19 == variableId) {
            setCoverImage((Image) variable);
        } else if (82 == variableId) {
            setPermission((Integer) variable);
        } else {
            validateSuccess = false;
        }
        return validateSuccess;
    }

    @Override
    protected boolean onFieldChange(int localfieldId, Object changedObject, int fieldChangeId) {
        // Slot 0 is the person registered by setPerson; no other slot exists.
        switch (localfieldId) {
            case 0: {
                return onPersonChanged((SimplePerson) changedObject, fieldChangeId);
            }
        }
        return false;
    }

    private boolean onPersonChanged(SimplePerson creator, int fieldId) {
        switch (fieldId) {
            // A change event with field id 0 marks the person bit and returns true to report the
            // binding dirty; other field ids are ignored.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    public void setClickHandler(@Nullable EventHandler clickHandler) {
        this.handler = clickHandler;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    public void setRole(@Nullable String role) {
        this.title = role;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    public void setMember(boolean member) {
        this.shared = member;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    public void setPerson(@Nullable SimplePerson person) {
        // updateRegistration ties slot 0 to this person, so its change events reach onFieldChange.
        updateRegistration(0, person);
        this.creator = person;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    public void setPermission(int permission) {
        // Stored in count; executeBindings reads it as the cover state 0, 1 or 2.
        this.count = permission;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(82);
        super.requestRebind();
    }

    public void setDate(@Nullable LocalDateTime date) {
        this.createdAt = date;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    public void setCoverImage(@Nullable Image coverImage) {
        this.creatorImage = coverImage;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int position, View v) {
        switch (position) {
            // Cases 1 (avatar) and 2 (username) both report a user click with the current creator,
            // which may be null; nothing happens if no handler is set.
            case 1: {
                SimplePerson creator = this.creator;

                EventHandler clickHandler = handler;

                boolean clickHandlerTargetTrue = clickHandler != null;
                if (clickHandlerTargetTrue) {
                    clickHandler.onUserClick(v, creator);
                }
                break;
            }
            case 2: {
                SimplePerson creator = this.creator;

                EventHandler clickHandler = handler;

                boolean clickHandlerTargetTrue = clickHandler != null;
                if (clickHandlerTargetTrue) {
                    clickHandler.onUserClick(v, creator);
                }
                break;
            }
            case 3: {
                EventHandler clickHandler = handler;
                // The image passed is the one last given to setCoverImage, read at click time.
                Image coverImage = creatorImage;

                boolean clickHandlerTargetTrue = clickHandler != null;
                if (clickHandlerTargetTrue) {
                    clickHandler.onImageClick(v, coverImage);
                }
                break;
            }
        }
    }


}
