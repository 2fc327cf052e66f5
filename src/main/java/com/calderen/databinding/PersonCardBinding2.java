package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Person;
import com.calderen.util.EventHandler;

/**
 * Base for a person card. The person, image, name, bio, selection and handler variables are set
 * and bound by subclasses.
 */
public abstract class PersonCardBinding2 extends ViewDataBinding {

    protected Person person;
    protected Image image;
    protected String displayName;
    protected String bio;
    protected boolean selected;
    protected EventHandler handler;
    public final TextView infoText;
    public final TextView nameText;
    public final ImageView cover;
    public final ImageView avatar;

    /**
     * The profession view is exposed as infoText, and the name view as nameText.
     */
    protected PersonCardBinding2(Object bindingComponent, View root, int localFieldCount,
                                 ImageView avatar, ImageView cover, TextView name, TextView profession) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.cover = cover;
        this.nameText = name;
        this.infoText = profession;
    }
}
