/*
 * Base class for message-list row bindings. It holds the variables a subclass binds (message,
 * text, person, tags, selection state, count and click handler) and exposes the avatar and three
 * text views. Its constructor passes the binding component, root view and observed-field count on
 * to ViewDataBinding.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Message;
import com.calderen.core.api.main.model.Person;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;

import java.util.ArrayList;

public abstract class MessageBaseBinding extends ViewDataBinding {

    protected Message message;
    protected String text;
    protected Person person;
    protected ArrayList<String> tags;
    /**
     * Primitive fields start as false and 0 until a subclass assigns them.
     */
    protected boolean selected;
    protected int count;
    protected EventHandler clickHandler;

    public final AutoStateImageView avatar;
    public final TextView txtFirst;
    public final TextView txtSecond;
    public final TextView txtThird;


    protected MessageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AutoStateImageView avatar
        , TextView txtFirst
        , TextView txtSecond
        , TextView txtThird
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.txtFirst = txtFirst;
        this.txtSecond = txtSecond;
        this.txtThird = txtThird;
    }
}
