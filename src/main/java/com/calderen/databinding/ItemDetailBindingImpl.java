/*
 * Binds one Item to the item detail screen: the image pager and page indicator, the value text and
 * the status text. setItem observes the item as local field 0 and sets dirty bit 0x1.
 * onItemChanged maps field ids 0, 83 and 5 to bits 0x1, 0x2 and 0x4, and invalidateAll sets 0x8.
 * executeBindings takes and clears the flags under the lock, then recomputes and applies only the
 * groups whose mask overlaps them: 0x9 for images and value, 0xd for image presence, 0xb for
 * status. Bits 0x10 to 0x800 are added to a local copy to record the branches taken, and only 0x20
 * is read back.
 */
package com.calderen.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.R;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.util.BtzUtils;

import java.math.BigInteger;
import java.util.ArrayList;

public class ItemDetailBindingImpl extends ItemDetailBinding3  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Views that have ids but no binding expressions, each mapped to its slot in the 11-entry
     * bindings array; slots 0 to 6 hold the bound views.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.lyt_app_bar, 7);
        viewsWithIds.put(R.id.collapsing_toolbar, 8);
        viewsWithIds.put(R.id.toolbar, 9);
        viewsWithIds.put(R.id.recycler_view, 10);
    }
    // views
    private final CoordinatorLayout coordinatorLayout;
    /**
     * Slot 3; its visibility follows hasImages, like the pager and the separator.
     */
    private final View separatorView;
    // last bound texts, passed along so unchanged text is not set again
    private String btzValueText;
    private String statusText;
    // dirty flags
    private long dirtyFlags = -1L;

    /**
     * mapBindings collects the layout's views into an 11-slot array, which is handed to the
     * private constructor.
     */
    public ItemDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
    }
    /**
     * The local field count is 1 because only the item is observed; each slot is cast to the view
     * type the base class expects.
     */
    private ItemDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[8]
            , (androidx.viewpager.widget.ViewPager) bindings[1]
            , (com.rd.PageIndicatorView) bindings[6]
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[2]
        );
        // Each view that has a binding expression has its tag set to null once it has been mapped.
        this.pager.setTag(null);
        this.pageIndicator.setTag(null);
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.separatorView = (android.view.View) bindings[3];
        this.separatorView.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.separator.setTag(null);
        setRootTag(root);
        // Bit 0x8 overlaps all three group masks, so the first pass fills every view.
        invalidateAll();
    }
    /**
     * Sets the field to 0x8 alone, replacing any pending bits, including the -1 it starts with.
     * Because 0x8 falls inside 0x9, 0xd and 0xb, every group is rebound on the next
     * executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set, including the initial -1.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 51 is the item variable's id; any other id is left unset and reported with false.
        if (51 == variableId) {
            setItem((com.calderen.core.api.main.model.Item) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the item registered in setItem, is observed; any other id returns
        // false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onItemChanged((com.calderen.core.api.main.model.Item) object, fieldId);
        }
        return false;
    }
    /**
     * Field 0 marks the whole item dirty (0x1), 83 sets 0x2 for the status group and 5 sets 0x4
     * for the image-presence group. A true result asks for a rebind, and other field ids are
     * ignored.
     */
    private boolean onItemChanged(Item Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 83) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

        public void setItem(com.calderen.core.api.main.model.Item Item) {
            // Moves the change listener from the previous item to this one as local field 0, so
            // that the new item's property changes reach onFieldChange.
            updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
            // Announces that the item variable itself changed, then schedules the rebind.
            notifyPropertyChanged(51);
            super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are snapshotted and cleared under the lock, so changes that arrive during
        // binding set fresh bits for the next pass. Branch bits are added only to this local copy.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Item item = this.item;
        String formattedBtzValue = null;
        String statusString = null;
        Drawable statusDrawable = null;
        boolean statusVisible = false;
        boolean pageIndicatorVisible = false;
        boolean hasImages = false;
        boolean hasPositiveBtzValue = false;
        float btzValueAlpha = 0f;

        if ((dirtyFlags & 0xfL) != 0) {
            // Runs when the item is replaced or on a full rebind. Example: a listed item with 3
            // images gives pageIndicatorVisible true and alpha 1.0, while an unlisted item with 1
            // image hides the indicator and dims the value to 0.5.
            if ((dirtyFlags & 0x9L) != 0) {
                ArrayList<Image> images = null;
                boolean listed = false;
                BigInteger btzValueForDisplay = null;
                if (item != null) {
                    images = item.getImages();
                    listed = item.isListed();
                    btzValueForDisplay = item.getBtzValueForDisplay();
                }
                // 0x200 and 0x100 only record which listed branch was taken; nothing later reads
                // them.
                if (listed) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }

                // A null item or image list counts as 0 images, so the indicator stays hidden and
                // formatNumber is passed a null value.
                int imageCount = images != null ? images.size() : 0;
                // unlisted items show their value dimmed
                btzValueAlpha = listed ? 1.0f : 0.5f;
                formattedBtzValue = BtzUtils.formatNumber(btzValueForDisplay);
                pageIndicatorVisible = imageCount > 1;
            }
            // Also runs when only field 5 changed (0x4). A null or empty image list makes
            // hasImages false; bit 0x20 marks the true case and gates the value check below.
            if ((dirtyFlags & 0xdL) != 0) {
                ArrayList<Image> images = null;
                if (item != null) {
                    images = item.getImages();
                }
                hasImages = !(images != null ? images.isEmpty() : true);
                if (hasImages) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
            // Runs on an item change, a field 83 change or a full rebind. A null item reads as
            // status 0, which hides the view. Status 1 uses the pending string and icon; any other
            // status, for example 2, gets the traded string and icon.
            if ((dirtyFlags & 0xbL) != 0) {
                int status = 0;
                if (item != null) {
                    status = item.getStatus();
                }
                boolean pending = status == 1;
                statusVisible = status != 0;
                if (pending) {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x800L;
                }
                else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x400L;
                }

                // The string and the drawable come from subtitleText's own resources and context.
                statusString = subtitleText.getResources().getString(pending ? R.string.post_status_pending : R.string.post_status_traded);
                Context context = subtitleText.getContext();
                statusDrawable = AppCompatResources.getDrawable(context, pending ? R.drawable.ic_state_trade_pending_white : R.drawable.ic_state_trade_complete_white);
            }
        }
        // Runs only when images exist. compareTo yields 1 only for a value above zero, and a null
        // value counts as 0. Example: a value of 0 or null gives false, and 5 gives true.
        if ((dirtyFlags & 0x20L) != 0) {
            BigInteger btzValue = item != null ? item.getBtzValue() : null;
            hasPositiveBtzValue = (btzValue != null ? btzValue.compareTo(BigInteger.ZERO) : 0) == 1;
        }
        // hasImages is ready here because the 0xd block runs whenever any 0x9 bit is set: both of
        // 0x9's bits are also in 0xd.
        if ((dirtyFlags & 0x9L) != 0) {
            BindingAdaptersKt.setViewVisible(this.pager, hasImages);
            BindingAdaptersKt.setViewVisible(this.pageIndicator, pageIndicatorVisible);
            BindingAdaptersKt.setViewVisible(this.separatorView, hasImages);
            // Passes the previously bound text as the old value; btzValueText is updated only at
            // the end of this method.
            BindingAdaptersKt.setTextIfChanged(this.titleText, btzValueText, formattedBtzValue);
            BindingAdaptersKt.setViewVisible(this.separator, hasImages);
            // View.setAlpha exists from API 11, so the alpha is applied only on such builds.
            if (getBuildSdkInt() >= 11) {
                this.titleText.setAlpha(btzValueAlpha);
            }
        }
        // The value text is visible only when there are images and the value is positive; without
        // images the value check is skipped, so hasPositiveBtzValue stays false. Example: a field
        // 5 change alone (0x4) reruns just the image block and this step.
        if ((dirtyFlags & 0xdL) != 0) {
            BindingAdaptersKt.setViewVisible(this.titleText, hasImages && hasPositiveBtzValue);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.subtitleText, statusDrawable);
            BindingAdaptersKt.setTextIfChanged(this.subtitleText, statusText, statusString);
            BindingAdaptersKt.setViewVisible(this.subtitleText, statusVisible);
        }
        // The last bound texts are stored only after both setTextIfChanged calls have used the
        // previous ones.
        if ((dirtyFlags & 0x9L) != 0) {
            this.btzValueText = formattedBtzValue;
        }
        if ((dirtyFlags & 0xbL) != 0) {
            this.statusText = statusString;
        }
    }
}
