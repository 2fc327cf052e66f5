/*
 * Shows a Category's title and styles it by a selected flag: selected text uses text_primary_dark
 * and the "bold" style, unselected text uses text_secondary_dark and "normal". setCategory sets
 * bit 1, setSelected sets bit 2 and invalidateAll sets bit 4. executeBindings updates the title
 * only when mask 0x5 matches and the styling only when 0x6 matches, so toggling selection restyles
 * the view without re-sending its text. The flags are snapshotted and cleared under the lock
 * before any view is touched.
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
import com.calderen.core.api.main.model.Category;

public class CategoryBinding extends CategoryBindingBase {
private long dirtyFlags = -1;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final ConstraintLayout rootLayout;

    public CategoryBinding(DataBindingComponent bindingComponent, View root) {
        // 2 slots: the root ConstraintLayout and the title view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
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
            // Bit 4 is the one bit shared by both masks 0x5 and 0x6, so an invalidate refreshes
            // the text and the style together.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Id 8 is the category and 77 the selected flag; the Boolean is unboxed into
            // setSelected's boolean parameter.
            case 8:
                setCategory((Category) variable);
                return true;
            case 77:
                setSelected((Boolean) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setCategory(Category category) {
        this.category = category;

        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;

        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Cleared under the lock so setter calls made during this pass are kept for the next
            // one.
            this.dirtyFlags = 0;
        }

        Category category = this.category;

        String title = null;

        boolean selected = this.selected;

        int bFont = 0;

        String bFont1 = null;

        // Only category or invalidate changes reach here; a null category leaves the title null.
        if ((dirtyFlags & 0x5L) != 0) {

            if (category != null) {
                title = category.getTitle();
            }
        }
        // Example: setSelected(true) alone leaves dirtyFlags at 0x2, so 0x6 matches and 0x5 does
        // not; the color and bold style are applied and the title text is left alone.
        if ((dirtyFlags & 0x6L) != 0) {

            if ((dirtyFlags & 0x6L) != 0) {

                if (selected) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }

            // Passed as a style name to ImageBindingAdapters.setTextStyle below.
            bFont1 = selected ? "bold" : "normal";

            // Colors are resolved through the title view's resources each pass rather than cached.
            bFont = selected ? ViewDataBinding.getColorFromResource(this.titleView, R.color.text_primary_dark) : ViewDataBinding.getColorFromResource(this.titleView, R.color.text_secondary_dark);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            BindingAdaptersKt.setTextIfChanged(this.titleView, cachedTitle, title);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Guarded by the same mask that computed bFont, so the default 0 is never written as a
            // color.
            this.titleView.setTextColor(bFont);
            ImageBindingAdapters.setTextStyle(this.titleView, bFont1);
        }

        if ((dirtyFlags & 0x5L) != 0) {
            // Updated after the view so the next setTextIfChanged call sees the title last shown.
            cachedTitle = title;
        }
    }
    private String cachedTitle ;


    private CategoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Sets bit 4 so the first pass applies both the title and the unselected or selected
        // styling.
        invalidateAll();
    }

}
