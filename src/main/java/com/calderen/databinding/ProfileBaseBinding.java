/*
 * Base class for profile or publish screen bindings. It holds an author, description, name and
 * image, and exposes the included image-info header, a divider, two image views, a container and
 * the title view. Each abstract setter is implemented by the concrete binding, which is expected
 * to store the value in the matching protected field. Each getter returns that field, which is
 * null until its setter has run.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.SimplePerson;
import com.google.android.material.appbar.AppBarLayout;

public abstract class ProfileBaseBinding extends ViewDataBinding {

    protected SimplePerson author;
    protected String description;
    protected String name;
    protected Image image;

    /**
     * The header is the included layout's own binding, so the views inside it are reached through
     * this field.
     */
    public final ImageInfoBinding header;
    public final View divider;
    public final ImageView avatar;
    public final ImageView content;
    public final FrameLayout container;
    public final TextView txtTitle;


    protected ProfileBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView avatar
        , ImageInfoBinding header
        , PublishFormBinding publishForm
        , View divider
        , EditText edtDescription
        , UploadErrorBinding errorView
        , ImageView btnCamera
        , ImageView content
        , ImageView imgAvatar
        , FrameLayout container
        , AppBarLayout lytAppBar
        , Toolbar toolbar
        , TextView txtSubtitle
        , TextView txtTitle
    ) {
        // The constructor keeps only the views exposed as public fields. It passes the binding
        // component, root and observed-field count on to ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.divider = divider;
        this.avatar = avatar;
        this.content = content;
        this.container = container;
        this.txtTitle = txtTitle;
    }
    public abstract void setAuthor(SimplePerson author);
    public SimplePerson getAuthor() { return author; }
    public abstract void setDescription(String description);
    public String getDescription() { return description; }
    public abstract void setName(String name);
    public String getName() { return name; }
    public abstract void setImage(Image image);
    public Image getImage() { return image; }
}
