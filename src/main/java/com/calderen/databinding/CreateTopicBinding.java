/*
 * Binds the topic creation screen. Four variables (image, name, description, author) are stored on
 * fields, and each setter marks its own bit in dirtyFlags and requests a rebind. executeBindings
 * later reads and clears those bits and pushes only the changed values into the included header
 * binding, the avatar and the title. Observable changes arrive through onFieldChange from two
 * registrations: slot 0 for the included ImageInfoBinding and slot 1 for the author. Bit 32 stands
 * for a full refresh and is part of every mask, so after invalidateAll all four groups are applied
 * once.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.SimplePerson;
import com.google.android.material.appbar.AppBarLayout;

public class CreateTopicBinding extends ProfileBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // Last name shown in the title, so the text is only rewritten when it changes
    private String oldDisplayNameWithUsername;
    /**
     * Starts with every bit set, and the constructor's invalidateAll then replaces it with 32. The
     * bits are 1 for an included header change, 2 for the author, 4 for the image, 8 for the name
     * and 16 for the description.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final CoordinatorLayout coordinatorRoot;
    @NonNull
    private final ConstraintLayout constraintRoot;

    static {
        // Sixteen slots, matching the count that the public constructor passes to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        // The included topic_url_content layout sits inside the view at index 1 (the
        // ConstraintLayout), and its binding is placed at index 6, which the private constructor
        // casts to ImageInfoBinding for the header.
        com.calderen.databinding.CreateTopicBinding.sIncludes.setIncludes(1, new String[] {"topic_url_content"}, new int[] {6}, new int[] {R.layout.topic_url_content});
        // Views with ids get fixed indexes here; the remaining indexes 0 to 3 are the views whose
        // tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        com.calderen.databinding.CreateTopicBinding.sViewsWithIds.put(R.id.error_view, 4);
        com.calderen.databinding.CreateTopicBinding.sViewsWithIds.put(R.id.create_bar, 5);
        com.calderen.databinding.CreateTopicBinding.sViewsWithIds.put(R.id.lyt_app_bar, 7);
        com.calderen.databinding.CreateTopicBinding.sViewsWithIds.put(R.id.toolbar, 8);
        com.calderen.databinding.CreateTopicBinding.sViewsWithIds.put(R.id.img_community, 9);
        com.calderen.databinding.CreateTopicBinding.sViewsWithIds.put(R.id.txt_choose_community, 10);
        com.calderen.databinding.CreateTopicBinding.sViewsWithIds.put(R.id.divider, 11);
        com.calderen.databinding.CreateTopicBinding.sViewsWithIds.put(R.id.edt_topic_name, 12);
        com.calderen.databinding.CreateTopicBinding.sViewsWithIds.put(R.id.img_topic, 13);
        com.calderen.databinding.CreateTopicBinding.sViewsWithIds.put(R.id.loading_view, 14);
        com.calderen.databinding.CreateTopicBinding.sViewsWithIds.put(R.id.btn_remove_image, 15);
    }

    public CreateTopicBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the 16-slot array that the private
        // constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private CreateTopicBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Indexes 4 and 5 hold raw views that are wrapped with UploadErrorBinding and
        // PublishFormBinding only when present, so a missing view gives a null binding instead of
        // a bind call on null.
        super(bindingComponent, root, 2, (ImageView) bindings[15], (ImageInfoBinding) bindings[6], (bindings[5] != null) ? PublishFormBinding.bind((View) bindings[5]) : null, (View) bindings[11], (EditText) bindings[12], (bindings[4] != null) ? UploadErrorBinding.bind((View) bindings[4]) : null, (ImageView) bindings[9], (ImageView) bindings[2], (ImageView) bindings[13], (FrameLayout) bindings[14], (AppBarLayout) bindings[7], (Toolbar) bindings[8], (TextView) bindings[10], (TextView) bindings[3]);
        // Links the header to this binding as a contained child.
        this.setContainedBinding(this.header);
        // Clears the tags that data binding used to locate these views.
        this.avatar.setTag(null);
        this.coordinatorRoot = (CoordinatorLayout) bindings[0];
        this.coordinatorRoot.setTag(null);
        this.constraintRoot = (ConstraintLayout) bindings[1];
        this.constraintRoot.setTag(null);
        this.txtTitle.setTag(null);
        this.setRootTag(root);
        // Schedules the first full bind; without it, nothing is written to the views until a
        // variable is set.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock guards dirtyFlags, which the setters and executeBindings also touch under the
        // same monitor.
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // The header keeps its own flags, so a pending change there counts even when this
        // binding's own bits are clear.
        if (this.header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 32 alone; every mask in executeBindings includes 32,
            // so all four groups still run.
            this.dirtyFlags = 32L;
        }
        // The header is invalidated too, because its values are fed from this binding's variables.
        this.header.invalidateAll();
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Slot 0 is the included header and slot 1 is the author registered by setAuthor; any
        // other id is ignored and returns false.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            return this.onChangePerson((SimplePerson) object, fieldId);
        }
        return this.onChangeInclude((ImageInfoBinding) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean bl = true;
        // Each id routes to one setter; returning false for an unknown id tells the caller that
        // the variable does not belong to this layout.
        if (17 == variableId) {
            this.setImage((Image) variable);
        } else if (87 == variableId) {
            this.setName((String) variable);
        } else if (24 == variableId) {
            this.setDescription((String) variable);
        } else {
            if (21 != variableId) {
                bl = false;
            } else {
                this.setAuthor((SimplePerson) variable);
            }
        }
        return bl;
    }

    private boolean onChangeInclude(ImageInfoBinding include, int fieldId) {
        // Only field id 0 counts as a change here; it marks bit 1 and returns true so that the
        // library schedules a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags = 1L | this.dirtyFlags;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePerson(SimplePerson person, int fieldId) {
        // Field id 0 sets bit 2, the same bit that setAuthor uses, so the avatar and title are
        // recomputed from the current author.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags = 2L | this.dirtyFlags;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setImage(Image image) {
        this.image = image;
        synchronized (this) {
            this.dirtyFlags = 4L | this.dirtyFlags;
        }
        this.notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setAuthor(SimplePerson author) {
        // Swaps the object observed in slot 1, so later changes on this author reach
        // onChangePerson and changes on a replaced author no longer do.
        this.updateRegistration(1, author);
        this.author = author;
        synchronized (this) {
            this.dirtyFlags = 2L | this.dirtyFlags;
        }
        this.notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setName(String name) {
        this.name = name;
        synchronized (this) {
            this.dirtyFlags = 8L | this.dirtyFlags;
        }
        this.notifyPropertyChanged(87);
        super.requestRebind();
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
        synchronized (this) {
            this.dirtyFlags = 16L | this.dirtyFlags;
        }
        this.notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long l;
        synchronized (this) {
            // Copying and clearing the flags under the lock means that a setter running during
            // binding sets a fresh bit, which survives for the next pass.
            l = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Image image = this.image;
        String string = this.name;
        String string2 = this.description;
        SimplePerson simplePerson = this.author;
        // Masks: 36 is image (4) or full (32), 40 is name (8|32), 48 is description (16|32) and 34
        // is author (2|32). For example, after only setName the flags are 8, so 8 & 40 is nonzero
        // and just header.setTitle runs.
        long l2 = 36L & l;
        long l3 = l & 40L;
        long l4 = l & 48L;
        String string3 = null;
        long l5 = l & 34L;
        Image image2 = null;
        // A null author leaves both image2 and string3 null, so the avatar and title are bound to
        // null rather than skipped.
        if (l5 != 0L && simplePerson != null) {
            image2 = simplePerson.getImage();
            string3 = simplePerson.getDisplayNameWithUsername();
        }
        if (l4 != 0L) {
            this.header.setDescription(string2);
        }
        if (l2 != 0L) {
            this.header.setImage(image);
        }
        if (l3 != 0L) {
            this.header.setTitle(string);
        }
        if (l5 != 0L) {
            ImageBindingAdapters.setThumbnailWithSize(this.avatar, image2, this.avatar.getResources().getDimension(R.dimen.profile_small_thumbnail_size));
            // The previous name is passed in so the adapter can compare it with the new one; the
            // stored copy is updated right after, under the same author mask.
            BindingAdaptersKt.setTextIfChanged(this.txtTitle, this.oldDisplayNameWithUsername, string3);
        }
        if (l5 != 0L) {
            this.oldDisplayNameWithUsername = string3;
        }
        // Runs the header's pending bindings now, so the values set on it above are applied in
        // this pass instead of waiting for its own rebind.
        ViewDataBinding.executeBindingsOn(this.header);
    }
}
