/*
 * Looks up the four views ReviewListFragment uses by id and casts each into its field; unbind
 * nulls those fields again. No listeners are attached here, and a second unbind throws
 * IllegalStateException.
 */
package com.calderen.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calderen.R;

public class ReviewListFragment_ViewBinding implements Unbinder
{
    private ReviewListFragment target;

    public ReviewListFragment_ViewBinding(ReviewListFragment target, View source)
    {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, naming the
        // field in the message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lst_review, "field 'mRecyclerView'",
                RecyclerView.class);
        target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'mTxtEmpty'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'",
                ContentLoadingProgressBar.class);
    }

    @Override
    public void unbind()
    {
        ReviewListFragment target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mTxtEmpty = null;
        target.mProgressBar = null;
    }
}
