/*
 * Abstract data-binding base for a topic post row. It holds a cover image, an avatar, a progress
 * overlay and four text views. It also keeps protected slots that subclasses bind: the creator,
 * the creator image, the title, the creation time, a count, a shared flag and an event handler.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;

import org.threeten.bp.LocalDateTime;

public abstract class TopicPostBaseBinding extends ViewDataBinding {
    protected Image creatorImage;
    @NonNull
    public final AutoStateImageView avatarView;
    @NonNull
    public final View progressOverlay;
    @NonNull
    public final TextView usernameText;
    @NonNull
    public final TextView roleText;
    @NonNull
    public final ImageView coverImageView;
    @NonNull
    public final TextView dateText;
    protected String title;
    protected SimplePerson creator;
    @NonNull
    public final TextView statusText;
    protected LocalDateTime createdAt;
    protected int count;
    protected boolean shared;

    protected EventHandler handler;

    /**
     * Arguments map by position, not by name: titleView is stored as statusText, countView as
     * roleText, nameView as usernameText and timeView as dateText, and the clickGroup argument is
     * not kept.
     */
    protected TopicPostBaseBinding(@NonNull Object localFieldCount, @NonNull View localFieldId, int objs, @NonNull ImageView imageView, @NonNull AutoStateImageView profileImage, @NonNull View overlay, @NonNull TextView titleView, @NonNull TextView countView, @NonNull TextView nameView, @NonNull TextView timeView, @NonNull Group clickGroup) {
        super(localFieldCount, localFieldId, objs);
        this.coverImageView = imageView;
        this.avatarView = profileImage;
        this.progressOverlay = overlay;
        this.statusText = titleView;
        this.roleText = countView;
        this.usernameText = nameView;
        this.dateText = timeView;
    }
}
