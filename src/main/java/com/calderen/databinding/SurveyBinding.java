/*
 * View binding for the survey screen that exposes the fragment container, a loading progress bar
 * and a message text. inflate builds the layout and passes its root to bind. bind requires five
 * views, two of which it checks but does not keep. A missing one raises NullPointerException
 * naming its resource.
 */
package com.calderen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;

import com.calderen.R;

public final class SurveyBinding {
    private final ConstraintLayout rootView;

    public final FrameLayout fragmentContainer;

    public final ContentLoadingProgressBar loadingView;

    public final TextView messageText;

    /**
     * guideline and imgBackground are checked in bind but not stored, so only the container,
     * progress bar and message text are exposed.
     */
    private SurveyBinding(ConstraintLayout rootView,
            FrameLayout fragmentContainer, Guideline guideline,
            ImageView imgBackground, ContentLoadingProgressBar loadingView,
            TextView messageText) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.loadingView = loadingView;
        this.messageText = messageText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SurveyBinding inflate(LayoutInflater inflater) {
        // With a null parent and no attaching, the root is inflated without layout parameters from
        // any parent.
        return inflate(inflater, null, false);
    }

    public static SurveyBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // parent must be non-null when attachToParent is true, since the root is added to it with
        // addView.
        View root = inflater.inflate(R.layout.activity_survey, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SurveyBinding bind(View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        // After a break, id holds the first of the five IDs whose lookup returned null, in order
        // from fragment_container to tv_earnable_loading_message.
        missingId: {
            id = R.id.fragment_container;
            FrameLayout fragmentContainer = rootView.findViewById(id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.gl_horizontal_center;
            Guideline guideline = rootView.findViewById(id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.img_background;
            ImageView imgBackground = rootView.findViewById(id);
            if (imgBackground == null) {
                break missingId;
            }

            id = R.id.loading_view;
            ContentLoadingProgressBar loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.tv_earnable_loading_message;
            TextView messageText = rootView.findViewById(id);
            if (messageText == null) {
                break missingId;
            }

            // Casting rootView to ConstraintLayout throws ClassCastException if the root is of any
            // other type.
            return new SurveyBinding((ConstraintLayout) rootView, fragmentContainer, guideline,
                    imgBackground, loadingView, messageText);
        }
        // getResourceName throws Resources.NotFoundException instead of returning a name if the ID
        // has none.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
