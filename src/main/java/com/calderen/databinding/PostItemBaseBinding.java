/*
 * Base for a post row binding: it stores twelve views and one nested binding handed in by a
 * subclass. It also declares the post variables that subclasses bind into them, such as the
 * author, content, topic, timestamp and cover image.
 */
package com.calderen.databinding;

import android.view.View;

public abstract class PostItemBaseBinding extends androidx.databinding.ViewDataBinding {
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
        this.txtCreator = authorView;
        // urlCard holds a nested UrlCardContentBinding rather than a view, so its views are
        // reached through that binding.
        this.urlCard = actionsView;
        this.divider = divider;
        // imageView is kept as imgCover, avatarView as imgAvatar and root as rootLayout.
        this.imgCover = imageView;
        this.imgAvatar = avatarView;
        this.rootLayout = root;
        // From here on parameter names do not match field names: dateView is stored as txtTime,
        // bodyView as txtSubtitle, statusView as txtEdited, likesView as txtPinned, commentsView
        // as txtCommentsCount, topicView as txtCommunityTitle and timeView as txtShare.
        this.txtTime = dateView;
        this.txtSubtitle = bodyView;
        this.txtEdited = statusView;
        this.txtPinned = likesView;
        this.txtCommentsCount = commentsView;
        this.txtCommunityTitle = topicView;
        this.txtShare = timeView;
    }
    public final android.widget.TextView txtCreator;
    public final com.calderen.databinding.UrlCardContentBinding urlCard;
    public final android.view.View divider;
    public final android.widget.ImageView imgCover;
    public final com.calderen.view.AutoStateImageView imgAvatar;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.TextView txtTime;
    public final android.widget.TextView txtSubtitle;
    public final android.widget.TextView txtEdited;
    public final android.widget.TextView txtPinned;
    public final android.widget.TextView txtCommentsCount;
    public final android.widget.TextView txtCommunityTitle;
    public final android.widget.TextView txtShare;
    // variables
    protected String communityTitle;
    protected com.calderen.core.api.main.model.SimplePerson creator;
    /**
     * edited and pinned are primitive booleans and read false until set; the object variables read
     * null.
     */
    protected boolean edited;
    protected com.calderen.core.api.communities.model.Content content;
    protected org.threeten.bp.LocalDateTime timestamp;
    protected String subtitle;
    protected com.calderen.core.api.main.model.Image coverImage;
    protected com.calderen.util.EventHandler handler;
    protected boolean pinned;
    protected com.calderen.core.api.communities.model.Topic topic;
}
