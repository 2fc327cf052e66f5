package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.community.viewmodel.CommunityViewModel2;
import com.calderen.util.EventHandler;

public abstract class EventItemBinding extends ViewDataBinding {
    public final ImageView icon;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView actionView;
    protected EventHandler handler;
    protected CommunityViewModel2 event;
    protected EventItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
        , TextView placeholderView
        , TextView titleView
        , TextView subtitleView
        , TextView actionView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.actionView = actionView;
    }
    public abstract void setHandler(EventHandler handler);
    public abstract void setEvent(CommunityViewModel2 event);
}
