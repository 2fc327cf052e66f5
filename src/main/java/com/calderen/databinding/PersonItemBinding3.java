/*
 * Decides a person card's button label, colors and subtitle from the person's class and the theme
 * flag, and refreshes only the views a change touches. Setters, and observed changes on the
 * registered SimplePerson, set dirty bits and request a rebind. executeBindings() snapshots those
 * bits, derives every value from the current fields and writes only to views whose mask was hit. A
 * Contact shows its bare username and btn_txt_invite; any other person shows an @-prefixed handle
 * and btn_txt_send; darkTheme true replaces the label with btn_txt_post_shared. A button click
 * goes through onItemClick() to the PersonSelectListener.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.core.api.main.model.Contact;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.viewmodel.PersonSelectListener;

/**
 * Binds a person card: avatar, name, subtitle and an action button whose text, colors and enabled
 * state depend on the person type and darkTheme. Dirty bits are 1 person, 2 image, 4 username, 8
 * display name, 16 darkTheme, 32 click handler and 64 full rebind. Higher bits only record which
 * branch executeBindings() took.
 */
public class PersonItemBinding3 extends PersonCardBinding3 implements PositionClickListener.ItemClickCallback {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray viewsWithIds = null;

    /**
     * buttonText, nameText and usernameText hold the texts bound on the previous pass. Each one is
     * the old value passed to setTextIfChanged() and is replaced after its view is written.
     */
    private String buttonText;

    private String nameText;

    private String usernameText;

    /**
     * Starting at -1 sets every bit, so the first executeBindings() pass binds every view.
     */
    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    private final View.OnClickListener clickCallback;

    public PersonItemBinding3(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects five views into slots 0 to 4, with no included layouts or id-mapped
        // views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, viewsWithIds));
    }

    private PersonItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots this binding tracks. Slot 0 is filled by
        // setPerson() and dispatched in onFieldChange().
        super(bindingComponent, root, 1,
                (Button) bindings[4], (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        this.actionButton.setTag(null);
        this.avatarView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // There is only one listener, at position 1, so onItemClick() does not look at the
        // position.
        this.clickCallback = new PositionClickListener(this, 1);
        invalidateAll();
    }

    private boolean onPersonChanged(SimplePerson model, int index) {
        // Only field id 0 marks the person dirty and reports the change as handled. Any other id
        // returns false.
        if (index == 0) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
            // 64 is part of every view mask in executeBindings() (69, 81, 80, 66, 72), so this forces a full
            // refresh without setting the other bits.
            this.dirtyFlags = 64L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int id, Object object, int index) {
        switch(id) {
            case 0:
                return this.onPersonChanged((SimplePerson)object, index);
            default:
                return false;
        }
    }

    @Override
    public final void onItemClick(int position, View v) {
        // The person and the listener are read at click time, so the handler bit 32 needs no view
        // work. A null listener drops the click; a null person is still passed on.
        SimplePerson item = this.person;
        PersonSelectListener filterHolder = this.filterHolder;
        if (filterHolder != null) {
            filterHolder.onPersonSelected(item);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each id matches the one its setter announces. Id 43 is unboxed, so darkTheme must be a
        // non-null Boolean. Wrong types throw ClassCastException, and unknown ids return false.
        if (38 == variableId) {
            setImage((Image) variable);
        } else if (41 == variableId) {
            setUsername((String) variable);
        } else if (25 == variableId) {
            setDisplayName((String) variable);
        } else if (92 == variableId) {
            setPerson((SimplePerson) variable);
        } else if (43 == variableId) {
            setDarkTheme((Boolean) variable);
        } else {
            if (94 != variableId) {
                return false;
            }

            setClickHandler((PersonSelectListener) variable);
        }

        return true;
    }

    public void setUsername(String username) {
        // The username is kept in description, and executeBindings() reads it back from there. Bit
        // 4 lies only in mask 69, so only the subtitle changes.
        this.description = username;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }

        notifyPropertyChanged(41);
        super.requestRebind();
    }

    public void setDarkTheme(boolean darkTheme) {
        // The theme is kept in expanded. Bit 16 lies in masks 81 and 80, so the button text,
        // colors and enabled state are all redone.
        this.expanded = darkTheme;
        synchronized (this) {
            this.dirtyFlags |= 16L;
        }

        notifyPropertyChanged(43);
        super.requestRebind();
    }

    public void setPerson(SimplePerson model) {
        // This moves observation from the previous person to this one in slot 0, so later changes
        // reported by this person reach onPersonChanged().
        updateRegistration(0, model);
        this.person = model;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        notifyPropertyChanged(92);
        super.requestRebind();
    }

    public void setClickHandler(PersonSelectListener filterHolder) {
        this.filterHolder = filterHolder;
        synchronized (this) {
            // Bit 32 is in no view mask, because the listener is only read when a click arrives.
            this.dirtyFlags |= 32L;
        }

        notifyPropertyChanged(94);
        super.requestRebind();
    }

    public void setDisplayName(String title) {
        // Bit 8 lies only in mask 72, so only nameView is rebound.
        this.title = title;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }

        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public void setImage(Image image) {
        // Bit 2 lies only in mask 66, so only the avatar is reloaded.
        this.image = image;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }

        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        Image image = this.image;
        String username = this.description;
        String name = this.title;
        SimplePerson person = this.person;
        boolean darkTheme = this.expanded;

        boolean isContact = false;
        boolean hideAction = false;
        int backgroundTint = 0;
        String sendMsg = null;
        int textColor = 0;
        // Mask 69 means person, username or full rebind. Bit 16384 (Contact) or 8192 (not a
        // Contact) records the result for the handle test further down.
        if ((flags & 69L) != 0L) {
            isContact = person instanceof Contact;
            if ((flags & 69L) != 0L) {
                if (isContact) {
                    flags |= 16384L;
                } else {
                    flags |= 8192L;
                }
            }

            // Bit 128 is already present here only if the incoming flags held it, as on the first
            // pass from -1. Otherwise it is set in the theme block below and handled at the 128
            // block that follows.
            if ((flags & 128L) != 0L) {
                if (isContact) {
                    flags |= 65536L;
                } else {
                    flags |= 32768L;
                }
            }
        }
        // Mask 81 means person, darkTheme or full rebind. darkTheme adds 256; false adds 128,
        // which later selects the invite or send label.
        if ((flags & 81L) != 0L) {
            if ((flags & 81L) != 0L) {
                if (darkTheme) {
                    flags |= 256L;
                } else {
                    flags |= 128L;
                }
            }

            if ((flags & 80L) != 0L) {
                if (darkTheme) {
                    flags |= 1024L;
                    flags |= 4096L;
                } else {
                    flags |= 512L;
                    flags |= 2048L;
                }
            }

            // Example: darkTheme false gives white text on a slate tint with the button enabled.
            // darkTheme true gives text_primary_dark on a transparent tint with the button
            // disabled.
            if ((flags & 80L) != 0L) {
                textColor = ViewDataBinding.getColorFromResource(this.actionButton, darkTheme ? R.color.text_primary_dark : android.R.color.white);
                backgroundTint = ViewDataBinding.getColorFromResource(this.actionButton, darkTheme ? android.R.color.transparent : R.color.slate);
                hideAction = !darkTheme;
            }
        }

        // This runs when darkTheme was false in this pass. isContact is recomputed because the 69
        // block is skipped when only setDarkTheme() ran, so flags is 16.
        if ((flags & 128L) != 0L) {
            isContact = person instanceof Contact;
            if ((flags & 69L) != 0L) {
                if (isContact) {
                    flags |= 16384L;
                } else {
                    flags |= 8192L;
                }
            }

            if ((flags & 128L) != 0L) {
                if (isContact) {
                    flags |= 65536L;
                } else {
                    flags |= 32768L;
                }
            }

            sendMsg = this.actionButton.getResources().getString(isContact ? R.string.btn_txt_invite : R.string.btn_txt_send);
        }

        // With darkTheme true, the label is overridden by btn_txt_post_shared. When mask 81 was
        // not hit, sendMsg is nulled, but the button text is not written either.
        if ((flags & 81L) != 0L) {
            if (darkTheme) {
                sendMsg = this.actionButton.getResources().getString(R.string.btn_txt_post_shared);
            }
        } else {
            sendMsg = null;
        }

        String handle = null;
        // Bit 8192 means the person is not a Contact, so the handle is built only in that case.
        // Example: username abc gives @abc, and a null username stays null.
        if ((flags & 24576L) != 0L && (flags & 8192L) != 0L) {
            handle = username != null ? "@" + username : null;
        }

        // A Contact keeps the bare username as its subtitle. Outside mask 69 the username is
        // nulled, but it is not used.
        if ((flags & 69L) != 0L) {
            if (!isContact) {
                username = handle;
            }
        } else {
            username = null;
        }

        if ((flags & 80L) != 0L) {
            this.actionButton.setEnabled(hideAction);
            this.actionButton.setTextColor(textColor);
            ImageBindingAdapters.setBackgroundTint(this.actionButton, backgroundTint);
        }
        // The listener never changes, so it is attached only on a full rebind.
        if ((flags & 64L) != 0L) {
            this.actionButton.setOnClickListener(this.clickCallback);
        }

        if ((flags & 81L) != 0L) {
            BindingAdaptersKt.setTextIfChanged(this.actionButton, this.buttonText, sendMsg);
        }
        if ((flags & 66L) != 0L) {
            ImageView view = this.avatarView;
            // The profile image is loaded at the profile_thumbnail_size dimension, read from the
            // avatar's own resources.
            ImageBindingAdapters.loadProfileImage(view, image, view.getResources().getDimension(R.dimen.profile_thumbnail_size));
        }

        if ((flags & 72L) != 0L) {
            BindingAdaptersKt.setTextIfChanged(this.nameView, this.nameText, name);
        }
        if ((flags & 69L) != 0L) {
            BindingAdaptersKt.setTextIfChanged(this.subtitleView, this.usernameText, username);
        }

        // The caches are updated only after their views are written, and only under the same
        // masks, so they always match what each view last received.
        if ((flags & 81L) != 0L) {
            this.buttonText = sendMsg;
        }

        if ((flags & 72L) != 0L) {
            this.nameText = name;
        }
        if ((flags & 69L) != 0L) {
            this.usernameText = username;
        }

    }
}
