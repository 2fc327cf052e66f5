/*
 * Declares the abstract binding for a profile layout; it exposes the content frame and leaves
 * attaching and detaching a Person to subclasses.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Person;
import com.google.android.material.appbar.AppBarLayout;

public abstract class ProfileLayoutBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout contentFrame;

    protected ProfileLayoutBinding(final Object bindingComponent, final View root
            , final int localFieldCount, final FrameLayout contentFrame
            , final AppBarLayout appBarLayout, final LinearLayout settleLayout, final Toolbar toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.contentFrame = contentFrame;
    }

    /**
     * Subclasses attach a Person here and detach it in unbindPerson; both take a nullable person.
     */
    public abstract void bindPerson(@Nullable Person Person);

    public abstract void unbindPerson(@Nullable Person person);

}
