/*
 * Binds the detail view of a transaction: the counterpart's profile image, display name and
 * @username, the amount, time and reference, a total label that depends on direction, and a
 * description line. Three variables feed it: the person, which is also observed so its property
 * changes arrive through onFieldChange; a sent flag; and the transaction. executeBindings takes
 * the dirty bits, computes each view's value only for the bits that changed, calls the adapters,
 * and then stores the texts it bound so later passes can compare against them. The full rebind
 * that invalidateAll forces in the constructor runs every branch.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.core.api.main.model.Transaction;
import com.calderen.view.BtzTextView;

public class TransactionItemBinding extends TransactionDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    /**
     * The root scroll view and the reference text have no field in the superclass, so this class
     * keeps them itself.
     */
    @NonNull
    private final ScrollView scrollView;
    @NonNull
    private final TextView referenceView;

    static {
        includes = null;
        // Views with ids but no expressions occupy slots 9 to 15 of the 16-slot bindings array;
        // slots 0 to 8 hold the root and the views that have bindings.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.img_bg, 9);
        viewsWithIds.put(R.id.img_chevron, 10);
        viewsWithIds.put(R.id.divider, 11);
        viewsWithIds.put(R.id.divider_2, 12);
        viewsWithIds.put(R.id.divider_3, 13);
        viewsWithIds.put(R.id.txt_time_label, 14);
        viewsWithIds.put(R.id.txt_reference_label, 15);
    }

    /**
     * Each previous field holds the last value passed to setTextIfChanged for one view, and starts
     * as null.
     */
    private String previousReference;
    private String previousAmount;

    private String previousName;
    private String previousUsername;

    private String previousTotal;

    // bit 0: person, bit 1: sent, bit 2: transaction, bit 3: rebind everything
    private long dirtyFlags = -1L;

    public TransactionItemBinding(@NonNull DataBindingComponent bindingComponent,
                                  @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, includes,
                viewsWithIds));
    }

    private TransactionItemBinding(@NonNull DataBindingComponent bindingComponent,
                                   @NonNull View root, @NonNull Object[] bindings) {
        // One observed slot, for the person. Each cast takes a view from its slot, in the argument
        // order the superclass constructor expects.
        super(bindingComponent, root, 1 // number of observed local fields
                , (View) bindings[11],
                (View) bindings[12],
                (View) bindings[13],
                (ImageView) bindings[9],
                (ImageView) bindings[10],
                (ImageView) bindings[4],
                (BtzTextView) bindings[2],
                (TextView) bindings[5],
                (TextView) bindings[15],
                (TextView) bindings[1],
                (TextView) bindings[14],
                (TextView) bindings[7],
                (TextView) bindings[3],
                (TextView) bindings[6]
        );
        this.imgProfile.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.referenceView = (TextView) bindings[8];
        this.referenceView.setTag(null);
        this.txtAmount.setTag(null);
        this.txtDisplayName.setTag(null);
        this.txtTotalLabel.setTag(null);
        this.txtTime.setTag(null);
        this.txtDescription.setTag(null);
        this.txtUsername.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    private boolean onPersonChanged(@Nullable Person Person, int fieldId) {
        // Field id 0 signals that all properties of the person changed; other ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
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
            // Bit 8 is in every mask used in executeBindings, so the next pass recomputes and
            // binds every view.
            dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onPersonChanged((Person) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (72 == variableId) {
            setPerson((Person) variable);
        } else if (79 == variableId) {
            setSent((Boolean) variable);
        } else if (89 == variableId) {
            setTransaction((Transaction) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPerson(@Nullable Person Person) {
        // Registering under slot 0 routes later property changes of this person to
        // onPersonChanged, which sets bit 1 again.
        updateRegistration(0, Person);
        this.person = Person;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    public void setTransaction(@Nullable Transaction Transaction) {
        // The transaction is not observed, so changes inside it appear only after this setter or
        // invalidateAll runs.
        this.transaction = Transaction;
        synchronized (this) {
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }

    public void setSent(boolean sent) {
        this.sent = sent;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        SimplePerson person = this.person;
        boolean sent = this.sent;
        Transaction transaction = this.transaction;

        String reference = null;
        Image personImage;
        String displayName;
        String usernameText;
        // Mask 9 means person or full rebind. Example: a username of "abc" gives "@abc"; a null
        // person or null username gives null.
        if ((dirtyFlags & 9L) != 0) {
            String username;
            if (person != null) {
                personImage = person.getImage();
                displayName = person.getDisplayName();
                username = person.getUsername();
            } else {
                username = null;
                personImage = null;
                displayName = null;
            }
            usernameText = username != null ? "@" + username : null;
        } else {
            usernameText = null;
            personImage = null;
            displayName = null;
        }

        String totalText;
        String createdDate;
        String formattedAmount;
        boolean hasDescription;
        if ((dirtyFlags & 0xeL) != 0) {
            if ((dirtyFlags & 0xaL) != 0) {
                dirtyFlags |= sent ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 0xaL) != 0) {
                // The label depends only on direction: sent true gives "Total Sent" and false
                // gives "Total Received".
                if (sent) {
                    totalText = "Total Sent";
                } else {
                    totalText = "Total Received";
                }
            } else {
                totalText = null;
            }
            // Mask 0xc means transaction or full rebind. With a null transaction, the reference,
            // date and amount stay null and the description counts as absent.
            if ((dirtyFlags & 0xcL) != 0) {
                String description = null;
                if (transaction != null) {
                    reference = transaction.getId();
                    createdDate = transaction.getCreatedDate();
                    description = transaction.getDescription();
                    formattedAmount = transaction.getFormattedAmount();
                } else {
                    createdDate = null;
                    formattedAmount = null;
                }
                // Example: the description "Rent" has length 4, so hasDescription is true; an
                // empty or null description gives length 0 and false.
                hasDescription = (description != null ? description.length() : 0) > 0;
            } else {
                createdDate = null;
                hasDescription = false;
                formattedAmount = null;
            }
        } else {
            createdDate = null;
            totalText = null;
            formattedAmount = null;
            hasDescription = false;
        }

        if ((dirtyFlags & 9L) != 0) {
            ImageView imageView = this.imgProfile;
            // The size comes from the profile_thumbnail_size dimension resource, read as pixels.
            ImageBindingAdapters.loadImage(imageView, personImage,
                    imageView.getResources().getDimension(R.dimen.profile_thumbnail_size));
            BindingAdaptersKt.setTextIfChanged(this.txtDisplayName, this.previousName, displayName);
            BindingAdaptersKt.setTextIfChanged(this.txtUsername, this.previousUsername, usernameText);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            BindingAdaptersKt.setTextIfChanged(this.referenceView, this.previousReference, reference);
            BindingAdaptersKt.setTextIfChanged(this.txtAmount, this.previousAmount, formattedAmount);
            BindingAdaptersKt.setFullCreatedDateTime(this.txtTime, createdDate);
            // Visibility depends only on the transaction, so a change to sent alone does not
            // re-run it.
            BindingAdaptersKt.setViewVisible(this.txtDescription, hasDescription);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            BindingAdaptersKt.setTextIfChanged(this.txtTotalLabel, this.previousTotal, totalText);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The description text depends on both the transaction and the direction, so mask 0xe
            // covers sent, transaction and full rebind.
            BindingAdaptersKt.setTransactionDescription(this.txtDescription, transaction, sent);
        }

        // remember the bound texts so unchanged values are not set again
        if ((dirtyFlags & 0xcL) != 0) {
            // Each value is stored under the same mask that was used when binding it, so every
            // previous value matches what its view was last given.
            this.previousReference = reference;
            this.previousAmount = formattedAmount;
        }
        if ((dirtyFlags & 9L) != 0) {
            this.previousName = displayName;
            this.previousUsername = usernameText;
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.previousTotal = totalText;
        }
    }
}
