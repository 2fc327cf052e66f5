/*
 * Base binding for one comment row: it keeps the comment, the event handler and the show-actions
 * flag as protected state for a subclass to bind, and exposes the avatar, content, date and
 * author-name views that CommentItemBinding fills.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Comment;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;

public abstract class CommentBinding extends ViewDataBinding {

    protected boolean showActions;
    protected Comment comment;
    protected EventHandler handler;
    public final AutoStateImageView avatar;
    public final TextView contentText;
    public final TextView dateText;
    public final TextView authorName;

    protected CommentBinding(Object bindingComponent, View root, int localFieldCount,
                             TextView btnReply, AutoStateImageView ivAvatar,
                             TextView tvContent, TextView tvDate, TextView tvName) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = ivAvatar;
        this.contentText = tvContent;
        this.dateText = tvDate;
        this.authorName = tvName;
    }
}
