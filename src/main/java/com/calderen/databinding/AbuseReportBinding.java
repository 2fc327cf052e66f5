/*
 * Binds an Abuse model's title and description into two text views, while the confirm layout,
 * confirm button and progress bar are only located and handed to the base class. setAbuse stores
 * the model, sets bit 1 in dirtyFlags and requests a rebind. executeBindings later snapshots and
 * clears the flags and pushes the text, so several setter calls before a frame are handled in one
 * pass. Bit 2 is the refresh-everything bit that invalidateAll sets, and the constructor calls it
 * so the first pass fills both views.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.R;
import com.calderen.core.api.main.model.Abuse;

public class AbuseReportBinding extends AbuseBindingBase {
/**
 * Starts at -1 (every bit set), so hasPendingBindings reports true even before the constructor's
 * invalidateAll replaces it with bit 2.
 */
private long dirtyFlags = -1;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views that carry no binding expression are found by resource id and placed at these
        // slots (3 to 5) of the array mapBindings returns; slots 0 to 2 come from tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lyt_confirm_report, 3);
        sViewsWithIds.put(R.id.btn_confirm_report, 4);
        sViewsWithIds.put(R.id.progress_bar, 5);
    }

    private final FrameLayout rootLayout;

    public AbuseReportBinding(DataBindingComponent bindingComponent, View root) {
        // 6 is the total slot count: root, title, description and the three views mapped by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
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
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 1:
                // Variable id 1 is the only one this layout accepts; any other id returns false so
                // the caller knows it was not consumed.
                setAbuse((Abuse) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setAbuse(Abuse abuse) {
        this.abuse = abuse;

        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter that runs while views are being
            // updated sets fresh bits for the next pass instead of having them wiped afterwards.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        Abuse abuse = this.abuse;

        String description = null;

        String title = null;

        // 0x3 matches either the model bit (1) or the invalidate bit (2); a null model leaves both
        // strings null, and those nulls are still passed on below.
        if ((dirtyFlags & 0x3L) != 0) {

            if (abuse != null) {
                title = abuse.getTitle();
                description = abuse.getDescription();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdaptersKt.setTextIfChanged(this.descriptionView, cachedDescription, description);
            BindingAdaptersKt.setTextIfChanged(this.titleView, cachedTitle, title);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Stored after the views are updated, so the next pass hands setTextIfChanged the
            // values last shown.
            cachedDescription = description;
            cachedTitle = title;
        }
    }
    private String cachedDescription ;
    private String cachedTitle ;


    private AbuseReportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[4], (ConstraintLayout) bindings[3], (ProgressBar) bindings[5]
                , (TextView) bindings[2], (TextView) bindings[1]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        // The tags were only markers for mapBindings to find the views; clearing them leaves each
        // view's tag unused by the binding.
        this.rootLayout.setTag(null);
        this.descriptionView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Sets bit 2 and requests a rebind, so both text views are filled even if setAbuse is
        // never called.
        invalidateAll();
    }

}
