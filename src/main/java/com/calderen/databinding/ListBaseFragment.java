/*
 * Plain view binding for a layout whose root is itself a RecyclerView. inflate builds the view and
 * bind wraps it, so rootView and recyclerView hold the same object.
 */
package com.calderen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calderen.R;

import java.util.Objects;

public final class ListBaseFragment {
    @NonNull
    private final RecyclerView rootView;
    @NonNull
    public final RecyclerView recyclerView;

    private ListBaseFragment(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public RecyclerView getRoot() {
        return this.rootView;
    }

    public static ListBaseFragment inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup view, boolean attachToParent) {
        // The layout is inflated with attachToRoot false, so the view is added by hand only when
        // attachToParent is true; either way the result goes through bind.
        View root = inflater.inflate(R.layout.fragment_multi_select_image, view, false);
        if (attachToParent) {
            view.addView(root);
        }
        return bind(root);
    }

    public static ListBaseFragment bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        // The root view is cast directly, so a root that is not a RecyclerView throws
        // ClassCastException.
        RecyclerView recyclerView = (RecyclerView) rootView;
        return new ListBaseFragment((RecyclerView) rootView, recyclerView);
    }
}
