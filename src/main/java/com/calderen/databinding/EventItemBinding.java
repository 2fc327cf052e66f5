/*
 * Abstract data binding for an event item that exposes an icon and three text views and holds an
 * event handler and a CommunityViewModel2, with subclasses implementing the setters.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.community.viewmodel.CommunityViewModel2;
import com.calderen.util.EventHandler;

public abstract class EventItemBinding extends ViewDataBinding {
    public final ImageView avatarView;
    public final TextView txtCommunityCreatorViewName;
    public final TextView txtCommunityCreatorViewText;
    public final TextView txtCommunityDescription;
    protected EventHandler mHandler;
    protected CommunityViewModel2 mViewModel;
    protected EventItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
        , TextView placeholderView
        , TextView titleView
        , TextView subtitleView
        , TextView actionView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The placeholderView argument is not kept. icon, titleView, subtitleView and actionView
        // map in order onto the four fields.
        this.avatarView = icon;
        this.txtCommunityCreatorViewName = titleView;
        this.txtCommunityCreatorViewText = subtitleView;
        this.txtCommunityDescription = actionView;
    }
    public abstract void setHandler(EventHandler handler);
    public EventHandler getHandler() { return mHandler; }
    /**
     * The event is held in mViewModel, which is what getEvent returns.
     */
    public abstract void setEvent(CommunityViewModel2 event);
    public CommunityViewModel2 getEvent() { return mViewModel; }
}
