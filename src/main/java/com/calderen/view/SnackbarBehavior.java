/*
 * Coordinator behavior that lifts the attached view above a snackbar by following the snackbar's
 * position.
 */
package com.calderen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

@SuppressWarnings("unused")
public class SnackbarBehavior extends CoordinatorLayout.Behavior<View> {

    public SnackbarBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Example: a fully shown 150 px snackbar with translation 0 lifts the child by 150, giving
        // -150. As the snackbar slides out, the value rises toward 0, and the cap at 0 keeps the
        // child from moving down.
        child.setTranslationY(Math.min(0, dependency.getTranslationY() - dependency.getHeight()));
        return true;
    }

}
