/*
 * Abstract data-binding base that keeps a reference to a follow button and a protected handler
 * slot for subclasses; the constructor forwards its first three arguments to ViewDataBinding and
 * stores only the Button argument.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calderen.util.EventHandler;

public abstract class ButtonEventBinding extends ViewDataBinding {
    protected EventHandler handler;
    @NonNull
    public final Button followButton;

    protected ButtonEventBinding(@NonNull Object localFieldCount, @NonNull View localFieldId, int objs, @NonNull Button childIndex, @NonNull ImageView sourceView, @NonNull TextView fieldId) {
        super(localFieldCount, localFieldId, objs);
        this.followButton = childIndex;
    }
}
