/*
 * View binding for the repost-trade success layout, exposing its root LinearLayout and its dismiss
 * and to-feed buttons. inflate always inflates without attaching, adds the root to the parent
 * itself when asked, and then calls bind. bind looks up each required button by id and builds the
 * holder only when both are found.
 */
package com.calderen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calderen.R;
import com.google.android.material.button.MaterialButton;

public final class RepostTradeSuccessBinding {
    @NonNull
    public final MaterialButton dismissButton;

    @NonNull
    public final MaterialButton toFeedButton;

    @NonNull
    private final LinearLayout rootView;

    private RepostTradeSuccessBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnRepostTradeSuccessDismiss, @NonNull MaterialButton btnRepostTradeSuccessToFeed) {
        this.rootView = rootView;
        this.dismissButton = btnRepostTradeSuccessDismiss;
        this.toFeedButton = btnRepostTradeSuccessToFeed;
    }

    @NonNull
    public static RepostTradeSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false makes inflate return the layout root itself, which bind then casts
        // to LinearLayout. Attaching is done separately below.
        View root = inflater.inflate(R.layout.layout_repost_trade_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RepostTradeSuccessBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets either failed lookup jump straight to the error path. At that
        // point id still holds the id whose view was missing.
        missingId:
        {
            id = R.id.btn_repost_trade_success_dismiss;
            MaterialButton btnRepostTradeSuccessDismiss = rootView.findViewById(id);
            if (btnRepostTradeSuccessDismiss == null) {
                break missingId;
            }
            id = R.id.btn_repost_trade_success_to_feed;
            MaterialButton btnRepostTradeSuccessToFeed = rootView.findViewById(id);
            if (btnRepostTradeSuccessToFeed == null) {
                break missingId;
            }
            return new RepostTradeSuccessBinding((LinearLayout) rootView, btnRepostTradeSuccessDismiss, btnRepostTradeSuccessToFeed);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message names the missing view by its resource name rather than its numeric id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
