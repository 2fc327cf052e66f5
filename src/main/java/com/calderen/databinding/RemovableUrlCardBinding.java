/*
 * Binds a removable URL card: a root FrameLayout that includes the card_url_content layout and
 * holds a remove button. The image, title and description variables are not drawn here; each
 * setter stores the value, marks a bit and requests a rebind, and executeBindings forwards the
 * marked values to the included UrlCardContentBinding kept in the superclass field imageView. Each
 * pass ends by running that child's pending bindings, and invalidateAll and hasPendingBindings
 * also reach into the child, so the card and its content stay in step.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.R;
import com.calderen.core.api.main.model.Image;

@SuppressWarnings("unchecked")
public class RemovableUrlCardBinding extends ImageInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout frameLayout;

    static {
        // Slot 0, the root frame, holds one include: card_url_content bound into slot 1; the
        // remove button is slot 2, found by id, giving 3 slots in all.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"card_url_content"}, new int[] {1}, new int[] {R.layout.card_url_content});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_remove_content, 2);
    }

    /**
     * Bits: 0x1 included content changed, 0x2 image, 0x4 title, 0x8 description, 0x10 full
     * invalidate.
     */
    private long mDirtyFlags = -1L;

    public RemovableUrlCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RemovableUrlCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] arrives as the included UrlCardContentBinding rather than a View, because
        // the include is declared in sIncludes.
        super(bindingComponent, root, 1
            , (ImageView) bindings[2]
            , (UrlCardContentBinding) bindings[1]
        );
        // Makes this binding the container of the included one, so rebind requests from the child
        // go through this binding.
        setContainedBinding(imageView);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        // Invalidates the child too, so a full refresh redraws the included card and not just the
        // values forwarded to it.
        imageView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A child with pending work counts as pending here even when this binding's own flags are
        // clear.
        if (imageView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedContent((UrlCardContentBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Sets 0x1 when the included binding reports a change; returning true has ViewDataBinding
     * schedule a rebind, whose pass runs the child's bindings.
     */
    private boolean onChangeIncludedContent(UrlCardContentBinding IncludedContent, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 38, 87 and 24 are the ids for image, title and description; any other id returns false.
        if (38 == variableId) {
            setImage((Image) variable);
        }
        else if (87 == variableId) {
            setTitle((String) variable);
        }
        else if (24 == variableId) {
                setDescription((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    @Override
    public void setDescription(@Nullable String description) {
        this.description = description;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setImage(@Nullable Image image) {
        this.image = image;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Image image = this.image;
        java.lang.String title = this.title;
        java.lang.String description = this.description;
        // Each mask pairs a value's bit with 0x10: 0x18 description, 0x12 image, 0x14 title.
        // Example: after only setTitle, dirtyFlags is 0x4, so only the child's setTitle runs.
        if ((dirtyFlags & 0x18L) != 0) {
            this.imageView.setDescription(description);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.imageView.setImage(image);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.imageView.setTitle(title);
        }
        // Runs on every pass, so the child's own pending bindings execute in the same pass as the
        // values forwarded above.
        ViewDataBinding.executeBindingsOn(imageView);
    }
}
