/*
 * View binding for the search view layout, exposing the search field, three icons and three
 * numbered suggestions, each with an icon, a text view and a row layout. inflate builds the layout
 * and passes its root to bind. bind looks up every required view by ID in a fixed order. If any
 * lookup returns null, bind throws with that view's resource name; otherwise it returns a binding
 * holding all of the views.
 */
package com.calderen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calderen.R;

public final class SearchViewBinding {
    /**
     * The root passed to bind, stored after it has been cast to FrameLayout.
     */
    private final FrameLayout rootView;

    public final EditText searchEdit;

    public final ImageView clearIcon;

    public final ImageView filtersIcon;

    public final ImageView glassIcon;

    /**
     * Suggestion icons, texts and row layouts come in sets numbered 1 to 3, each bound from the ID
     * with the matching suffix.
     */
    public final ImageView suggestionIcon1;

    public final ImageView suggestionIcon2;

    public final ImageView suggestionIcon3;

    public final LinearLayout suggestionLayout1;

    public final LinearLayout suggestionLayout2;

    public final LinearLayout suggestionLayout3;

    /**
     * Bound from ll_search_suggestions, an ID separate from the three numbered suggestion layouts.
     */
    public final LinearLayout suggestionsLayout;

    public final TextView suggestionText1;

    public final TextView suggestionText2;

    public final TextView suggestionText3;

    /**
     * Private: instances come only from bind, once every view has been found.
     */
    private SearchViewBinding(FrameLayout rootView, EditText searchEdit,
            ImageView clearIcon, ImageView filtersIcon,
            ImageView glassIcon, ImageView suggestionIcon1,
            ImageView suggestionIcon2, ImageView suggestionIcon3,
            LinearLayout suggestionLayout1, LinearLayout suggestionLayout2,
            LinearLayout suggestionLayout3, LinearLayout suggestionsLayout,
            TextView suggestionText1, TextView suggestionText2,
            TextView suggestionText3) {
        this.rootView = rootView;
        this.searchEdit = searchEdit;
        this.clearIcon = clearIcon;
        this.filtersIcon = filtersIcon;
        this.glassIcon = glassIcon;
        this.suggestionIcon1 = suggestionIcon1;
        this.suggestionIcon2 = suggestionIcon2;
        this.suggestionIcon3 = suggestionIcon3;
        this.suggestionLayout1 = suggestionLayout1;
        this.suggestionLayout2 = suggestionLayout2;
        this.suggestionLayout3 = suggestionLayout3;
        this.suggestionsLayout = suggestionsLayout;
        this.suggestionText1 = suggestionText1;
        this.suggestionText2 = suggestionText2;
        this.suggestionText3 = suggestionText3;
    }

    public static SearchViewBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching lets parent supply layout parameters. The view is then added
        // by hand when asked, so parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.layout_bunz_search_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A layout lacking any required ID surfaces here as the NullPointerException thrown by
        // bind.
        return bind(root);
    }

    public static SearchViewBinding bind(View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        // id is reassigned before each lookup and the lookups run in a fixed order, so after a
        // break it holds the first missing ID, not a later one.
        missingId: {
            id = R.id.et_search;
            EditText searchEdit = rootView.findViewById(id);
            if (searchEdit == null) {
                break missingId;
            }

            id = R.id.iv_search_clear;
            ImageView clearIcon = rootView.findViewById(id);
            if (clearIcon == null) {
                break missingId;
            }

            id = R.id.iv_search_filters;
            ImageView filtersIcon = rootView.findViewById(id);
            if (filtersIcon == null) {
                break missingId;
            }

            id = R.id.iv_search_glass;
            ImageView glassIcon = rootView.findViewById(id);
            if (glassIcon == null) {
                break missingId;
            }

            id = R.id.iv_search_suggestions_1;
            ImageView suggestionIcon1 = rootView.findViewById(id);
            if (suggestionIcon1 == null) {
                break missingId;
            }

            id = R.id.iv_search_suggestions_2;
            ImageView suggestionIcon2 = rootView.findViewById(id);
            if (suggestionIcon2 == null) {
                break missingId;
            }

            id = R.id.iv_search_suggestions_3;
            ImageView suggestionIcon3 = rootView.findViewById(id);
            if (suggestionIcon3 == null) {
                break missingId;
            }

            id = R.id.ll_search_suggestion_1;
            LinearLayout suggestionLayout1 = rootView.findViewById(id);
            if (suggestionLayout1 == null) {
                break missingId;
            }

            id = R.id.ll_search_suggestion_2;
            LinearLayout suggestionLayout2 = rootView.findViewById(id);
            if (suggestionLayout2 == null) {
                break missingId;
            }

            id = R.id.ll_search_suggestion_3;
            LinearLayout suggestionLayout3 = rootView.findViewById(id);
            if (suggestionLayout3 == null) {
                break missingId;
            }

            id = R.id.ll_search_suggestions;
            LinearLayout suggestionsLayout = rootView.findViewById(id);
            if (suggestionsLayout == null) {
                break missingId;
            }

            id = R.id.tv_search_suggestions_1;
            TextView suggestionText1 = rootView.findViewById(id);
            if (suggestionText1 == null) {
                break missingId;
            }

            id = R.id.tv_search_suggestions_2;
            TextView suggestionText2 = rootView.findViewById(id);
            if (suggestionText2 == null) {
                break missingId;
            }

            id = R.id.tv_search_suggestions_3;
            TextView suggestionText3 = rootView.findViewById(id);
            if (suggestionText3 == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeed. rootView is cast to FrameLayout, so
            // a root of any other type fails with ClassCastException.
            return new SearchViewBinding((FrameLayout) rootView, searchEdit, clearIcon, filtersIcon,
                    glassIcon, suggestionIcon1, suggestionIcon2, suggestionIcon3, suggestionLayout1,
                    suggestionLayout2, suggestionLayout3, suggestionsLayout, suggestionText1,
                    suggestionText2, suggestionText3);
        }
        // getResourceName turns the numeric ID into its full resource name for the message. It
        // throws Resources.NotFoundException if the ID has no name.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view fails at bind time instead of yielding a binding with null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
