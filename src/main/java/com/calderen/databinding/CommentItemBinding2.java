/*
 * Abstract data binding for a comment item that exposes four views and holds a comment, a loading
 * flag and an event handler for subclasses to bind.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Comment;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;

public abstract class CommentItemBinding2 extends ViewDataBinding {
    public final ImageView imageContentView;
    public final AutoStateImageView avatarView;
    public final TextView mdateView;
    public final TextView nameView;
    protected Comment mComment;
    protected boolean mLoading;
    protected EventHandler mHandler;
    protected CommentItemBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , TextView contentText
        , android.widget.ImageView avatar
        , com.calderen.view.AutoStateImageView actionButton
        , TextView dateText
        , TextView authorName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The first view argument, contentText, is not kept. The other four map in order onto the
        // fields, so the ImageView passed as avatar becomes imageContentView and the
        // AutoStateImageView passed as actionButton becomes avatarView.
        this.imageContentView = avatar;
        this.avatarView = actionButton;
        this.mdateView = dateText;
        this.nameView = authorName;
    }
}
