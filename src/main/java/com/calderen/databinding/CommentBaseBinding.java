/*
 * Base class for the comment-row bindings. It holds the comment text that a subclass binds and
 * exposes the body text view, and its constructor passes the binding component, root view and
 * observed-field count on to ViewDataBinding.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CommentBaseBinding extends ViewDataBinding {

    protected String commentText;

    public final TextView txtBody;


    protected CommentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imgPlaceholder
        , TextView txtCommentDeleted
        , TextView txtBody
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.txtBody = txtBody;
    }
}
