/*
 * Binds the saved-search list screen, whose empty state comes from an included empty_view layout
 * held in list. The included binding is attached as a contained binding, and the pending check,
 * invalidation and binding pass here all extend into it. On a full rebind, executeBindings fills
 * the empty state with the saved-search title, body, image and color. It then always flushes the
 * included binding.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calderen.R;

public class SavedSearchBinding3 extends SearchListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The include hangs under the root (index 0) and is bound at index 2 of 5 slots. The error
        // view is at 1, the swipe refresh at 3 and the list at 4.
        sIncludes.setIncludes(0
            , new String[] {"empty_view"}
            , new int[] {2}
            , new int[] {R.layout.empty_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.error_view, 1);
        sViewsWithIds.put(R.id.lyt_swipe_refresh, 3);
        sViewsWithIds.put(R.id.lst_saved_search, 4);
    }
    // views
    private final FrameLayout rootLayout;

    public SavedSearchBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SavedSearchBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ArticleBaseBinding) bindings[2]
            , bindings[1] != null ? ErrorViewBinding.bind((View) bindings[1]) : null
            , (RecyclerView) bindings[4]
            , (SwipeRefreshLayout) bindings[3]
            );
        // Attaches the included binding to this one, so it is handled as part of this binding.
        setContainedBinding(this.list);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending change inside the included binding also counts as pending here.
        if (list.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        // Invalidates the included binding as well, so a full rebind also redraws the empty state.
        list.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ArticleBaseBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ArticleBaseBinding viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every id as handled without storing the value. No variable feeds
        // executeBindings.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Only the full-rebind bit 0x2 writes the empty-state content. Bit 0x1 from
        // onChangeViewModel adds no view update, but it still leads to a pass that flushes list.
        if ((dirtyFlags & 0x2L) != 0) {
            this.list.setDescription(getRoot().getResources().getString(R.string.txt_empty_body_saved_search));
            this.list.setImage(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_saved_search));
            this.list.setIconResId(getColorFromResource(getRoot(), R.color.grey_light));
            this.list.setTitle(getRoot().getResources().getString(R.string.txt_empty_title_saved_search));
        }
        // Runs the included binding's pending work now, after the variables above were set on it.
        executeBindingsOn(list);
    }
    // one bit per variable or observed value waiting to be bound
    private  long dirtyFlags = 0xffffffffffffffffL;
}
