package com.calderen.databinding;

import android.view.View;

/**
 * Base for a post item. It exposes every view of the post, and the m-fields hold the values a
 * subclass binds into them.
 */
public abstract class PostItemBaseBinding extends androidx.databinding.ViewDataBinding {
    /**
     * The parameter order must match the casts a subclass makes from its bindings array. A
     * mismatch fails with ClassCastException at construction.
     */
    protected PostItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView authorView
        , com.calderen.databinding.UrlCardContentBinding actionsView
        , android.view.View divider
        , android.widget.ImageView imageView
        , com.calderen.view.AutoStateImageView avatarView
        , androidx.constraintlayout.widget.ConstraintLayout root
        , android.widget.TextView dateView
        , android.widget.TextView bodyView
        , android.widget.TextView statusView
        , android.widget.TextView likesView
        , android.widget.TextView commentsView
        , android.widget.TextView topicView
        , android.widget.TextView timeView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.authorView = authorView;
        this.actionsView = actionsView;
        this.divider = divider;
        this.imageView = imageView;
        this.avatarView = avatarView;
        this.root = root;
        this.dateView = dateView;
        this.bodyView = bodyView;
        this.statusView = statusView;
        this.likesView = likesView;
        this.commentsView = commentsView;
        this.topicView = topicView;
        this.timeView = timeView;
    }
    public final android.widget.TextView authorView;
    /**
     * This is a nested binding for an included layout, not a plain view. Its own views are reached
     * through it.
     */
    public final com.calderen.databinding.UrlCardContentBinding actionsView;
    public final android.view.View divider;
    public final android.widget.ImageView imageView;
    public final com.calderen.view.AutoStateImageView avatarView;
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final android.widget.TextView dateView;
    public final android.widget.TextView bodyView;
    public final android.widget.TextView statusView;
    public final android.widget.TextView likesView;
    public final android.widget.TextView commentsView;
    public final android.widget.TextView topicView;
    public final android.widget.TextView timeView;
    // variables
    protected String mTitle;
    protected com.calderen.core.api.main.model.SimplePerson mPerson;
    /**
     * mIsLocked and mIsHighlighted default to false until a subclass sets them.
     */
    protected boolean mIsLocked;
    protected com.calderen.core.api.communities.model.Content mContent;
    protected org.threeten.bp.LocalDateTime mCreatedAt;
    protected String mSubtitle;
    protected com.calderen.core.api.main.model.Image mAvatar;
    protected com.calderen.util.EventHandler mHandler;
    protected boolean mIsHighlighted;
    protected com.calderen.core.api.communities.model.Topic mTopic;
}
