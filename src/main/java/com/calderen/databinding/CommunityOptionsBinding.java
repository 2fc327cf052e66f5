/*
 * Base for the community options bottom sheet, exposing three option text views plus a
 * CommunityViewModel2 and an EventHandler as layout variables. The setters are abstract, so the
 * concrete binding decides how storing a value triggers a rebind, while the getters return the
 * stored fields. The static inflate methods build the binding from the
 * bottom_sheet_community_options layout.
 */
package com.calderen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calderen.R;
import com.calderen.community.viewmodel.CommunityViewModel2;
import com.calderen.util.EventHandler;

public abstract class CommunityOptionsBinding extends ViewDataBinding {
    @NonNull
    public final TextView firstOption;
    @NonNull
    public final TextView secondOption;
    @NonNull
    public final TextView thirdOption;
    protected CommunityViewModel2 viewModel;
    protected EventHandler handler;

    protected CommunityOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView firstOption, TextView secondOption, TextView thirdOption) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
    }
    public abstract void setViewModel(@Nullable CommunityViewModel2 viewModel);
    public CommunityViewModel2 getViewModel() { return viewModel; }
    public abstract void setHandler(@Nullable EventHandler handler);
    public EventHandler getHandler() { return handler; }

    @NonNull
    public static CommunityOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // Uses the default DataBindingComponent set through DataBindingUtil, which is null when
        // none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static CommunityOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding the data binding mapper
        // creates for it, cast to this type; attachToRoot follows LayoutInflater's meaning.
        return ViewDataBinding.inflateInternal(inflater, R.layout.bottom_sheet_community_options, root, attachToRoot, component);
    }
}
