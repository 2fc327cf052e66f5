/*
 * Binds a three-step progress card. An integer status decides whether each of three text views
 * shows its step number on a grey circle or an empty label on a green check circle. An action
 * button forwards clicks to an event handler. Setters store their value in inherited fields, set a
 * bit in dirtyFlags under the object lock and request a rebind. executeBindings then takes and
 * clears those bits and updates only the views they cover: bit 1 is the handler, bit 2 the status
 * and bit 4 a full rebind.
 */
package com.calderen.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.calderen.BindingAdaptersKt;
import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.util.EventHandler;
import com.google.android.material.card.MaterialCardView;

public class CreatePostStatusBinding extends TextActionBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final MaterialCardView cardView;
    @NonNull
    private final View.OnClickListener clickListener;
    /**
     * Labels last written to the three step views; setTextIfChanged receives them as the previous
     * value.
     */
    private String firstLabel;
    private String secondLabel;
    /**
     * Pending-change bits, read and written only inside synchronized(this) blocks.
     */
    private long dirtyFlags;
    private String thirdLabel;

    public CreatePostStatusBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 6-slot view array for the private constructor, and sViewsWithIds
        // places txt_title_create_post at index 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 4 and drops any other pending bits; both masks tested in
            // executeBindings (6 and 4) include bit 4, so every view is rebound.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.txt_title_create_post, 5);
    }

    @Override // com.calderen.adapter2.PositionClickListener.ItemClickCallback
    public final void onItemClick(int index, View sourceView) {
        // The handler is read when the click happens, so a handler set after binding takes effect
        // without a rebind; with no handler the click is ignored, and the index argument is not
        // used.
        EventHandler eventHandler = CreatePostStatusBinding.this.mHandler;
        boolean androidxDatabindingViewdatabindingSafeUnboxMHandler = eventHandler != null;
        if (androidxDatabindingViewdatabindingSafeUnboxMHandler) {
            eventHandler.onCreatePost(sourceView);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        // Ids are 37 for the handler and 65 for the status, and any other id returns false. The
        // status arrives boxed and is unboxed for setStatus, so a null object for id 65 throws
        // NullPointerException.
        if (37 == variableId) {
            setHandler((EventHandler) object);
        } else if (65 != variableId) {
            return false;
        } else {
            setStatus((Integer) object);
        }
        return true;
    }

    public void setHandler(@Nullable EventHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // No mask in executeBindings tests bit 1, because the handler is only read in
            // onItemClick; the requested pass just clears the bit.
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    public void setStatus(int status) {
        this.mPosition = status;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long androidxDatabindingViewdatabindingSafeUnboxDirtyFlags;
        String firstLabel1;
        Drawable secondDrawable;
        String secondLabel1;
        Drawable thirdDrawable;
        String thirdLabel1;
        synchronized (this) {
            androidxDatabindingViewdatabindingSafeUnboxDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int androidxDatabindingViewdatabindingSafeUnboxMPosition = CreatePostStatusBinding.this.mPosition;
        Drawable firstDrawable = null;
        // Mask 6 is set when the status changed (bit 2) or on a full rebind (bit 4); otherwise the
        // step views keep their current state.
        long statusFlags = androidxDatabindingViewdatabindingSafeUnboxDirtyFlags & 6;
        if (statusFlags != 0) {
            // Worked example with status 1: 1<1 is false, so step one shows a green check and an
            // empty label; 1<2 and 1<3 are true, so steps two and three show "2" and "3" on grey
            // circles. Status 0 shows all three numbers, and status 3 or more shows three checks.
            boolean status1InA = androidxDatabindingViewdatabindingSafeUnboxMPosition < 1;
            boolean status2InA = androidxDatabindingViewdatabindingSafeUnboxMPosition < 3;
            boolean status3InA = androidxDatabindingViewdatabindingSafeUnboxMPosition < 2;
            if (statusFlags != 0) {
                // These branch bits go only into the local copy of the flags and overlap neither
                // mask tested below.
                androidxDatabindingViewdatabindingSafeUnboxDirtyFlags = status1InA ? androidxDatabindingViewdatabindingSafeUnboxDirtyFlags | 64 | 256 : androidxDatabindingViewdatabindingSafeUnboxDirtyFlags | 32 | 128;
            }
            if ((androidxDatabindingViewdatabindingSafeUnboxDirtyFlags & 6) != 0) {
                androidxDatabindingViewdatabindingSafeUnboxDirtyFlags = status2InA ? androidxDatabindingViewdatabindingSafeUnboxDirtyFlags | 16 | 4096 : androidxDatabindingViewdatabindingSafeUnboxDirtyFlags | 8 | 2048;
            }
            if ((androidxDatabindingViewdatabindingSafeUnboxDirtyFlags & 6) != 0) {
                androidxDatabindingViewdatabindingSafeUnboxDirtyFlags = status3InA ? androidxDatabindingViewdatabindingSafeUnboxDirtyFlags | 1024 | 16384 : androidxDatabindingViewdatabindingSafeUnboxDirtyFlags | 512 | 8192;
            }
            // A step shows its number until the status reaches it, then a check mark
            firstLabel1 = status1InA ? "1" : "";
            firstDrawable = status1InA ? AppCompatResources.getDrawable(CreatePostStatusBinding.this.textView.getContext(), R.drawable.ic_circle_grey_light) : AppCompatResources.getDrawable(CreatePostStatusBinding.this.textView.getContext(), R.drawable.ic_check_circle_green);
            thirdLabel1 = status2InA ? "3" : "";
            thirdDrawable = status2InA ? AppCompatResources.getDrawable(CreatePostStatusBinding.this.thirdTextView.getContext(), R.drawable.ic_circle_grey_light) : AppCompatResources.getDrawable(CreatePostStatusBinding.this.thirdTextView.getContext(), R.drawable.ic_check_circle_green);
            secondDrawable = status3InA ? AppCompatResources.getDrawable(CreatePostStatusBinding.this.secondTextView.getContext(), R.drawable.ic_circle_grey_light) : AppCompatResources.getDrawable(CreatePostStatusBinding.this.secondTextView.getContext(), R.drawable.ic_check_circle_green);
            secondLabel1 = status3InA ? "2" : "";
        } else {
            firstLabel1 = null;
            secondLabel1 = null;
            secondDrawable = null;
            thirdDrawable = null;
            thirdLabel1 = null;
        }
        // The click listener is attached only on a full rebind, at construction or after a later
        // invalidateAll.
        if ((androidxDatabindingViewdatabindingSafeUnboxDirtyFlags & 4) != 0) {
            this.actionButton.setOnClickListener(CreatePostStatusBinding.this.clickListener);
        }
        long statusDirty = androidxDatabindingViewdatabindingSafeUnboxDirtyFlags & 6;
        if (statusDirty != 0) {
            ViewBindingAdapter.setBackground(CreatePostStatusBinding.this.textView, firstDrawable);
            BindingAdaptersKt.setTextIfChanged(CreatePostStatusBinding.this.textView, this.firstLabel, firstLabel1);
            ViewBindingAdapter.setBackground(CreatePostStatusBinding.this.secondTextView, secondDrawable);
            BindingAdaptersKt.setTextIfChanged(CreatePostStatusBinding.this.secondTextView, this.secondLabel, secondLabel1);
            ViewBindingAdapter.setBackground(CreatePostStatusBinding.this.thirdTextView, thirdDrawable);
            BindingAdaptersKt.setTextIfChanged(CreatePostStatusBinding.this.thirdTextView, this.thirdLabel, thirdLabel1);
        }
        // Caches are updated after the views, so the setTextIfChanged calls above compared against
        // the labels from the previous pass.
        if (statusDirty != 0) {
            this.firstLabel = firstLabel1;
            this.secondLabel = secondLabel1;
            this.thirdLabel = thirdLabel1;
        }
    }

    private CreatePostStatusBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] objs) {
        super(bindingComponent, root, 0, (Button) objs[4], (TextView) objs[1], (TextView) objs[2], (TextView) objs[3], (TextView) objs[5]);
        // -1 marks every bit, but invalidateAll below overwrites it with 4 before the first pass.
        this.dirtyFlags = -1L;
        this.actionButton.setTag(null);
        this.cardView = (MaterialCardView) objs[0];
        this.cardView.setTag(null);
        this.textView.setTag(null);
        this.secondTextView.setTag(null);
        this.thirdTextView.setTag(null);
        setRootTag(root);
        // Built with this binding as its ItemClickCallback, and assigned before invalidateAll so
        // it exists when executeBindings attaches it.
        this.clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }
}
