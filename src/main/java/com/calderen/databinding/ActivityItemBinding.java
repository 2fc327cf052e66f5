/*
 * Binds an activity row: an item thumbnail, a person avatar and an activity text inside a
 * ConstraintLayout. The item and the person are registered as observed fields, so their property
 * changes arrive through onFieldChange and set the same dirty bits as the setters. executeBindings
 * takes the bits, works out item and image visibility, re-registers the item under a third slot,
 * and calls the image and text adapters only for the parts whose bits are set. Avatar clicks go
 * through a PositionClickListener back to onItemClick, which forwards the current person to the
 * event handler.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.core.api.main.model.Activity;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;

import java.util.ArrayList;

public class ActivityItemBinding extends ActivityItemBinding2 implements PositionClickListener.ItemClickCallback {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    @NonNull
    private final ConstraintLayout rootLayout;

    @Nullable
    private final View.OnClickListener clickListener;

    @Override
    public final void onItemClick(int position, View v) {
        // localize variables for thread safety
        EventHandler eventHandler = this.eventHandler;
        Person person = this.person;
        if (eventHandler != null) {
            eventHandler.onAvatarClick(v, person);
        }
    }

    static {
        includes = null;
        viewsWithIds = null;
    }

    /**
     * Bits: 0x1 item, 0x2 person, 0x4 item under the second registration, 0x8 event handler, 0x10
     * activity and 0x20 full rebind. The values 0x40 to 0x200 are only ever set on the local copy
     * inside executeBindings.
     */
    private long dirtyFlags = -1;

    public ActivityItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private boolean onItemChanged(@Nullable Item Item, int fieldId) {
        // Field id 0 is the data-binding id for a change of all properties; other property ids are
        // ignored and return false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onItemDetailChanged(@Nullable Item Item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onPersonChanged(@Nullable Person Person, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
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
            // Only the full-rebind bit is set, and 0x20 is part of every mask checked in
            // executeBindings, so the next pass binds every view.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slots match the updateRegistration calls: 0 from setItem, 1 from setPerson and 2
        // from executeBindings.
        switch (localFieldId) {
            case 0:
                return onItemChanged((Item) object, fieldId);
            case 1:
                return onPersonChanged((Person) object, fieldId);
            case 2:
                return onItemDetailChanged((Item) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // These are the variable ids of this layout; an unknown id returns false and changes no
        // state.
        if (37 == variableId) {
            setEventHandler((EventHandler) variable);
        } else if (51 == variableId) {
            setItem((Item) variable);
        } else if (92 == variableId) {
            setPerson((Person) variable);
        } else if (61 == variableId) {
            setActivity((Activity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setEventHandler(@Nullable EventHandler EventHandler) {
        this.eventHandler = EventHandler;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        // Bit 0x8 is in no mask of executeBindings, so a new handler triggers a pass that binds
        // nothing; the click path reads the field directly.
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    public void setItem(@Nullable Item setImageCompatItem) {
        // Registering under slot 0 routes later property changes of this item to onItemChanged;
        // passing a different object replaces the previous registration.
        updateRegistration(0, setImageCompatItem);
        this.item = setImageCompatItem;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public void setActivity(@Nullable Activity setPostClickImageCompatActivity) {
        this.activity = setPostClickImageCompatActivity;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    public void setPerson(@Nullable Person Person) {
        updateRegistration(1, Person);
        this.person = Person;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        Item item = this.item;
        SimplePerson person = this.person;
        Activity activity = this.activity;

        boolean hasItem;
        // Mask 0x25 means item, item under slot 2, or full rebind. hasItem then selects both the
        // visibility branch (0x80) and the thumbnail branch.
        if ((dirtyFlags & 0x25L) != 0) {
            hasItem = item != null;
            if ((dirtyFlags & 0x21L) != 0) {
                if (hasItem) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                if (hasItem) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
        } else {
            hasItem = false;
        }

        Item boundItem = null;
        // The person image is read only when the person changed or everything changed; a null
        // person yields no image.
        Image personImage = (dirtyFlags & 0x22L) != 0 && person != null ? person.getImage() : null;

        boolean hasImages;
        if ((dirtyFlags & 0x80L) != 0) {
            ArrayList<Image> images;
            if (item != null) {
                images = item.getImages();
            } else {
                images = null;
            }
            // An item whose image list is empty gives hasImages false; an item with a non-empty
            // list gives true.
            hasImages = !(images != null ? images.isEmpty() : false);
        } else {
            hasImages = false;
        }

        if ((dirtyFlags & 0x25L) != 0) {
            if (!hasItem) {
                item = null;
            }
            // Slot 2 observes the same item, so its property changes set 0x4 and re-run the
            // thumbnail binding. Passing a null item drops that registration.
            updateRegistration(2, item);
            boundItem = item;
        }

        // Example: a null item gives false, and an item with two images gives true, so imgItem is
        // visible only when hasItem and hasImages are both true.
        boolean imageVisible = (dirtyFlags & 0x21L) != 0 ? (hasItem ? hasImages : false) : false;

        if ((dirtyFlags & 0x25L) != 0) {
            BindingAdaptersKt.setItemThumbnail(this.imgItem, boundItem);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            BindingAdaptersKt.setViewVisible(this.imgItem, imageVisible);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Attached only on a full rebind, because the listener object never changes.
            this.imgAvatar.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            ImageView imageView = this.imgAvatar;
            // The size comes from the profile_thumbnail_size dimension resource, read as pixels
            // for the view's current resources.
            ImageBindingAdapters.loadImage(imageView, personImage,
                    imageView.getResources().getDimension(R.dimen.profile_thumbnail_size));
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // The activity has no observed registration, so only setActivity (0x10) or a full
            // rebind updates this text.
            BindingAdaptersKt.setActivityText(this.txtActivity, activity);
        }
    }

    private ActivityItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Three observed slots: the item, the person, and the item again for the thumbnail.
        super(bindingComponent, root, 3 // number of observed local fields
                , (ImageView) bindings[3]
                , (AutoStateImageView) bindings[1]
                , (TextView) bindings[2]
        );
        this.imgItem.setTag(null);
        this.imgAvatar.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.txtActivity.setTag(null);

        setRootTag(root);
        // This listener must exist before invalidateAll schedules the first full pass that
        // attaches it.
        this.clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }
}
