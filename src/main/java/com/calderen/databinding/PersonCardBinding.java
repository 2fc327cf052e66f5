/*
 * Binds a person card: an avatar, display name and "@username", a date taken from title, a
 * transaction label from verified and sent, and an amount line whose text and color depend on sent
 * and subtitle. Each setter owns one dirty bit (person 0x1, title 0x2, subtitle 0x4, handler 0x8,
 * sent 0x10, verified 0x20), and invalidateAll sets 0x40. executeBindings tests combined masks so
 * each view is touched only when one of its inputs changed. The person is also registered as
 * observable field 0, so its whole-object change notifications set 0x1 again. An avatar tap
 * reaches onItemClick through a PositionClickListener and is forwarded to whatever handler is set
 * at that moment.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;

/**
 * A card displaying a person and a subtitle.
 */
public class PersonCardBinding extends PersonDetailBindingBase implements PositionClickListener.ItemClickCallback {
/**
 * -1 sets every bit, so hasPendingBindings is true before the constructor's invalidateAll narrows
 * it to 0x40.
 */
private long dirtyFlags = -1;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final ConstraintLayout rootLayout;

    private final TextView statusView;

    /**
     * Created once in the constructor with this binding as the callback and 1 as its id; it is
     * attached to the avatar only on the invalidate pass.
     */
    private final View.OnClickListener callback;


    public PersonCardBinding(DataBindingComponent bindingComponent, View root) {
        // 7 slots: root, title, status, avatar, and the remaining text views passed to the base.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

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
    public void invalidateAll() {
        synchronized (this) {
            // 64 is 0x40, which is part of every mask in executeBindings, so an invalidate
            // refreshes every view and re-attaches the click listener.
            dirtyFlags = 64;
        }
        requestRebind();
    }

    private boolean onChangePerson(Person person, int fieldId) {
        // Field id 0 is the whole-object change; notifications for single properties return false
        // and leave the flags alone.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the slot setPerson registers through updateRegistration.
            case 0 :
                return onChangePerson((Person) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onItemClick(int position, View v) {
        // handler
        com.calderen.util.EventHandler handler = this.handler;
        // handler != null
        boolean hasHandler = false;
        // person
        Person person = this.person;



        // Handler and person are read at tap time, so a later setHandler takes effect without a
        // rebind; with no handler the tap is ignored.
        hasHandler = (handler) != (null);
        if (hasHandler) {
            handler.onAvatarClick(v, person);
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Titles and subtitles arrive as Strings; ids 79 and 44 carry Booleans that are
            // unboxed into the boolean setters.
            case 86:
                setTitle((String) variable);
                return true;
            case 3:
                setSubtitle((String) variable);
                return true;
            case 37:
                setHandler((EventHandler) variable);
                return true;
            case 92:
                setPerson((Person) variable);
                return true;
            case 79:
                setSent((Boolean) variable);
                return true;
            case 44:
                setVerified((Boolean) variable);
                return true;
            default:
                return false;
        }
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;

        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setHandler(EventHandler handler) {
        this.handler = handler;

        synchronized (this) {
            // No view depends on bit 0x8, because the handler is read only when the avatar is
            // tapped.
            this.dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    public void setVerified(boolean verified) {
        this.verified = verified;

        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    public void setTitle(String title) {
        this.title = title;

        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    public void setPerson(Person person) {
        // Moves the change observer from the previous person to this one before storing it, so
        // updates to the old object no longer mark this binding.
        updateRegistration(0, person);
        this.person = person;

        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }

    public void setSent(boolean sent) {
        this.sent = sent;

        synchronized (this) {
            this.dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Cleared under the lock so a setter that runs while views are updating sets its bit
            // for the next pass.
            this.dirtyFlags = 0;
        }

        String title = this.title;

        String subtitle = this.subtitle;

        SimplePerson person = this.person;

        boolean sent = this.sent;

        boolean verified = this.verified;

        Image image = null;

        String userName = null;

        String name = null;

        int amountColor = 0;

        String amountText = null;

        String sentAmountText = null;

        String usernameText = null;

        if ((dirtyFlags & 0x41L) != 0) {

            if (person != null) {
                image = person.getImage();
                userName = person.getUsername();
                name = person.getDisplayName();
            }


            // Example: username "sam" gives "@sam", and a null username gives null text rather
            // than a prefixed string.
            usernameText = userName != null ? "@" + userName : null;
        }
        // 0x74 matches a subtitle, sent, verified or invalidate change; the branches inside narrow
        // this down further.
        if ((dirtyFlags & 0x74L) != 0) {

            // 0x80/0x100 and 0x200/0x400 record which branch of "sent" is needed below
            if ((dirtyFlags & 0x50L) != 0) {

                if (sent) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }
            // Example: setSent(true) alone gives 0x10, which matches 0x54, so 0x400 is set and
            // only the sent string is built below; with sent false, 0x200 selects the received
            // string instead.
            if ((dirtyFlags & 0x54L) != 0) {

                if (sent) {
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x200L;
                }
            }

            if ((dirtyFlags & 0x50L) != 0) {

                // Sent amounts use text_primary_dark and received amounts bunz_green.
                amountColor = sent ? ViewDataBinding.getColorFromResource(this.amountView, R.color.text_primary_dark) : ViewDataBinding.getColorFromResource(this.amountView, R.color.bunz_green);
            }
        }
        // Only the branch that will be shown is formatted, and both use subtitle as the format
        // argument.
        if ((dirtyFlags & 0x600L) != 0) {

            if ((dirtyFlags & 0x200L) != 0) {
                amountText = this.amountView.getResources().getString(R.string.txt_amount_received, subtitle);
            }
            if ((dirtyFlags & 0x400L) != 0) {
                sentAmountText = this.amountView.getResources().getString(R.string.txt_amount_sent, subtitle);
            }
        }
        if ((dirtyFlags & 0x54L) != 0) {

            // Example: sent true with subtitle "5" picks txt_amount_sent formatted with "5".
            amountText = sent ? sentAmountText : amountText;
        }
        if ((dirtyFlags & 0x40L) != 0) {
            this.avatarView.setOnClickListener(callback);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // The avatar is loaded at the profile_thumbnail_size dimension.
            ImageBindingAdapters.setAvatarImage(this.avatarView, image, this.avatarView.getResources().getDimension(R.dimen.profile_thumbnail_size));
            BindingAdaptersKt.setTextIfChanged(this.nameView, cachedName, name);
            BindingAdaptersKt.setTextIfChanged(this.usernameView, cachedUsername, usernameText);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // The label depends on both flags, so a change to either sent (0x10) or verified
            // (0x20) re-applies it.
            BindingAdaptersKt.setTransactionLabel(this.statusView, verified, sent);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            // The title string is the input this date adapter receives.
            BindingAdaptersKt.setFullCreatedDate(this.dateView, title);
        }
        if ((dirtyFlags & 0x54L) != 0) {
            BindingAdaptersKt.setTextIfChanged(this.amountView, cachedAmountText, amountText);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // The color is written only when sent or invalidate changed; a subtitle-only change
            // keeps the color already shown.
            this.amountView.setTextColor(amountColor);
        }

        if ((dirtyFlags & 0x41L) != 0) {
            cachedName = name;
            cachedUsername = usernameText;
        }
        if ((dirtyFlags & 0x54L) != 0) {
            cachedAmountText = amountText;
        }
    }
    private String cachedName ;
    private String cachedAmountText ;
    private String cachedUsername ;


    private PersonCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the observable field count, used by the person registration at local field 0.
        super(bindingComponent, root, 1
                , (AutoStateImageView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
        );
        this.avatarView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusView = (TextView) bindings[2];
        this.statusView.setTag(null);
        this.dateView.setTag(null);
        this.nameView.setTag(null);
        this.amountView.setTag(null);
        this.usernameView.setTag(null);
        setRootTag(root);
        // The listener must exist before invalidateAll, because the first pass attaches it under
        // bit 0x40.
        this.callback = new PositionClickListener(this, 1);
        invalidateAll();
    }

}
