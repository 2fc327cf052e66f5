/*
 * Base for a view model fragment binding: it keeps a container view, an action button and a frame
 * container handed in by a subclass. It also holds the view model that the subclass's setViewModel
 * stores and binds.
 */
package com.calderen.databinding;

import android.view.View;

public abstract class ViewModelFragmentBinding extends androidx.databinding.ViewDataBinding {
    protected ViewModelFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View container
        , android.widget.Button actionButton
        , android.widget.FrameLayout frameContainer
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.actionButton = actionButton;
        this.frameContainer = frameContainer;
    }
    public final android.view.View container;
    public final android.widget.Button actionButton;
    public final android.widget.FrameLayout frameContainer;
    // variables
    protected com.calderen.community.viewmodel.CommunityViewModel2 mViewModel;
    public abstract void setViewModel(@androidx.annotation.Nullable com.calderen.community.viewmodel.CommunityViewModel2 ViewModel);
    /**
     * Returns the stored view model without registering or rebinding; it is null until
     * setViewModel runs.
     */
    public com.calderen.community.viewmodel.CommunityViewModel2 getViewModel() { return mViewModel; }
}
