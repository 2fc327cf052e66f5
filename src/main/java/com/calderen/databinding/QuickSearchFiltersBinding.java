/*
 * Holds direct references to the views of the quick-search filters bottom sheet: a content
 * container, cancel and done buttons, a title and a divider. inflate creates the layout and hands
 * it to bind. bind looks up each view by id and either returns a filled binding or throws an
 * exception naming the first id it could not find.
 */
package com.calderen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calderen.R;

/**
 * A view contains search filters in bottom sheet
 */

public final class QuickSearchFiltersBinding {

    @NonNull
    private final ConstraintLayout mRootView;
    // Container for the filters content
    @NonNull
    public final FrameLayout filtersContent;
    // Cancel view
    @NonNull
    public final TextView cancelButton;
    // Done view
    @NonNull
    public final TextView doneButton;
    // Title view
    public final TextView titleView;
    // Divider View
    public final View dividerView;

    private QuickSearchFiltersBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull FrameLayout filtersContent,
                                      @NonNull TextView cancelButton,
                                      @NonNull TextView doneButton,
                                      @NonNull TextView titleView,
                                      @NonNull View dividerView) {
        this.mRootView = rootView;
        this.filtersContent = filtersContent;
        this.cancelButton = cancelButton;
        this.doneButton = doneButton;
        this.titleView = titleView;
        this.dividerView = dividerView;
    }

    @NonNull
    public static QuickSearchFiltersBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflates with attachToParent false so the parent's layout params are applied without
        // attaching, then adds the view itself only when asked; that path needs a non-null parent.
        View rootView = inflater.inflate(R.layout.bottom_sheet_quick_search_filters, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static QuickSearchFiltersBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so when a lookup returns null the exception
        // below names that view. For example, a missing done button leaves id at
        // tv_quick_search_filters_done.
        int id = R.id.fl_quick_search_filters_content;
        FrameLayout filters_content = rootView.findViewById(R.id.fl_quick_search_filters_content);
        if (filters_content != null) {
            id = R.id.tv_quick_search_filters_cancel;
            TextView cancelBtn = rootView.findViewById(R.id.tv_quick_search_filters_cancel);
            if (cancelBtn != null) {
                id = R.id.tv_quick_search_filters_done;
                TextView doneBtn = rootView.findViewById(R.id.tv_quick_search_filters_done);
                if (doneBtn != null) {
                    id = R.id.tv_quick_search_filters_title;
                    TextView title = rootView.findViewById(R.id.tv_quick_search_filters_title);
                    if (title != null) {
                        id = R.id.v_quick_search_filters_divider;
                        View divider = rootView.findViewById(R.id.v_quick_search_filters_divider);
                        if (divider != null) {
                            // The root itself must be a ConstraintLayout, or this cast fails.
                            return new QuickSearchFiltersBinding((ConstraintLayout) rootView,
                                    filters_content,
                                    cancelBtn,
                                    doneBtn,
                                    title,
                                    divider);
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the inflated root given to bind.
        return mRootView;
    }
}
