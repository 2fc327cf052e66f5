/*
 * Attaches click listeners to the accept and dismiss buttons that call the fragment's onAccept and
 * onDismiss. It keeps both views so unbind can remove those listeners again. No fragment fields
 * are assigned, and a second unbind throws IllegalStateException.
 */
package com.calderen.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;

public class ReviewRequestFragment_ViewBinding implements Unbinder
{
    private ReviewRequestFragment target;
    /**
     * Held only so unbind can clear its click listener.
     */
    private View acceptButton;
    private View dismissButton;

    public ReviewRequestFragment_ViewBinding(ReviewRequestFragment target, View source)
    {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.btn_accept, "method 'onAccept'");
        acceptButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onAccept();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_dismiss, "method 'onDismiss'");
        dismissButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onDismiss();
            }
        });
    }

    @Override
    public void unbind()
    {
        ReviewRequestFragment target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        acceptButton.setOnClickListener(null);
        acceptButton = null;
        dismissButton.setOnClickListener(null);
        dismissButton = null;
    }
}
