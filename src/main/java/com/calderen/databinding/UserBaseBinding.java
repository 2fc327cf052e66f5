/*
 * Base class for bindings that show a user or link card. It holds the variables a subclass binds:
 * subtitle, author, a threeten LocalDateTime timestamp, name, image, description, click handler
 * and an expanded flag. It also exposes the avatar, an included header binding and three text
 * views, and its constructor passes the binding component, root view and observed-field count on
 * to ViewDataBinding.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;

import org.threeten.bp.LocalDateTime;

public abstract class UserBaseBinding extends ViewDataBinding {

    protected String subtitle;
    protected SimplePerson author;
    protected LocalDateTime timestamp;
    protected String name;
    protected Image image;
    protected String description;
    protected EventHandler handler;
    protected boolean expanded;

    public final AutoStateImageView avatar;
    /**
     * The header is the included layout's own binding, so its views are reached through it and not
     * as fields here.
     */
    public final UrlCardContentBinding header;
    public final TextView txtOne;
    public final TextView txtThree;
    public final TextView txtTwo;


    protected UserBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , UrlCardContentBinding header
        , AutoStateImageView avatar
        , TextView txtOne
        , TextView txtTwo
        , TextView txtThree
        , Group garLinkDetails
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.avatar = avatar;
        this.txtOne = txtOne;
        this.txtTwo = txtTwo;
        this.txtThree = txtThree;
    }
}
