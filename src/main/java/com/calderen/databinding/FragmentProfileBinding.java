package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.calderen.BindingAdaptersKt;
import com.calderen.R;
import com.calderen.core.BR;
import com.calderen.core.api.main.model.Person;
import com.calderen.util.EventHandler;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the profile screen. The ISO list link reads "Edit" on the user's own profile and "View" on
 * anyone else's. Dirty bits: 1 user, 2 isCurrentUser, 4 handler, 8 full rebind.
 */
public class FragmentProfileBinding extends BaseScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lyt_app_bar, 1);
        sViewsWithIds.put(R.id.collapsing_toolbar, 2);
        sViewsWithIds.put(R.id.lyt_user_banner, 3);
        sViewsWithIds.put(R.id.txt_view_iso_list, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.lyt_post_tabs, 6);
        sViewsWithIds.put(R.id.fl_profile_ad_view_container, 7);
        sViewsWithIds.put(R.id.view_pager, 8);
    }

    @NonNull
    private final TextView txtViewIsoList;
    private String isoListText;
    private boolean isCurrentUser;
    private long dirtyFlags = -1;

    public FragmentProfileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, null, (CollapsingToolbarLayout) bindings[2], (FrameLayout) bindings[7],
                null, (AppBarLayout) bindings[1], (CoordinatorLayout) bindings[0], (TabLayout) bindings[6], null,
                (ConstraintLayout) bindings[3], (Toolbar) bindings[5], null, null, (ViewPager2) bindings[8]);
        this.coordinatorLayout.setTag(null);
        this.txtViewIsoList = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.user == variableId) {
            setPerson((Person) variable);
        } else if (BR.isCurrentUser == variableId) {
            setIsCurrentUser(ViewDataBinding.safeUnbox((Boolean) variable));
        } else if (BR.handler == variableId) {
            setEventHandler((EventHandler) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setPerson(@Nullable Person person) {
        this.person = person;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        requestRebind();
    }

    public void setIsCurrentUser(boolean isCurrentUser) {
        this.isCurrentUser = isCurrentUser;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        requestRebind();
    }

    @Override
    public void setEventHandler(@Nullable EventHandler eventHandler) {
        this.eventHandler = eventHandler;
        synchronized (this) {
            dirtyFlags |= 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        if ((flags & 10) != 0) {
            String text = txtViewIsoList.getResources().getString(isCurrentUser
                    ? R.string.btn_txt_edit_iso_list : R.string.btn_txt_view_iso_list);
            BindingAdaptersKt.setTextIfChanged(txtViewIsoList, isoListText, text);
            isoListText = text;
        }
    }
}
