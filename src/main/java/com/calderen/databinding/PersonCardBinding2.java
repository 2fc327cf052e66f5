/*
 * Base binding for a person card: it keeps the person, image, display name, username, a flag and
 * an event handler as protected state, and exposes the avatar, follow icon and two text views;
 * subclasses implement the three abstract setters.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Person;
import com.calderen.util.EventHandler;

public abstract class PersonCardBinding2 extends ViewDataBinding {

    protected Person mPerson;
    protected Image mImage;
    protected String mDisplayName;
    protected String mUsername;
    protected boolean mFlag;
    protected EventHandler mEventHandler;
    public final TextView txtUsername;
    public final TextView txtDisplayName;
    public final ImageView imgFollow;
    public final ImageView imgAvatar;

    protected PersonCardBinding2(Object bindingComponent, View root, int localFieldCount,
                                 ImageView avatar, ImageView cover, TextView name, TextView profession) {
        super(bindingComponent, root, localFieldCount);
        this.imgAvatar = avatar;
        // The second ImageView argument becomes imgFollow, and the two TextViews become
        // txtDisplayName and txtUsername, in that order.
        this.imgFollow = cover;
        this.txtDisplayName = name;
        this.txtUsername = profession;
    }
    public abstract void setEventHandler(EventHandler eventHandler);
    public abstract void setPerson(Person person);
    public abstract void setImage(Image image);
}
