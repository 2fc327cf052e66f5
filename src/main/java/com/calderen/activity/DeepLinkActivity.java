package com.calderen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.calderen.util.DeeplinkUtils;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

/**
 * DeepLinkActivity is merely a temporary activity to handle dynamic links and
 * deep links and forward them to the matching screen.
 */
public class DeepLinkActivity extends BaseBackActivity {

    /**
     * Routes the dynamic link to its screen. If no screen matches, this activity stays open and is
     * not finished.
     */
    private void handleDynamicLink(PendingDynamicLinkData dynamicLinkData) {

        if (dynamicLinkData != null) {
            Intent intent = DeeplinkUtils.getLaunchIntent(this, dynamicLinkData.getLink());

            if (intent != null) {
                startActivity(intent);
                finish();

                // fade out without an enter animation
                overridePendingTransition(0, android.R.anim.fade_out);
            }
        } else {
            // With no dynamic link data, it falls back to the raw intent URI.
            handleDeepLinkFailure(null);
        }
    }

    private void handleDeepLinkFailure(Exception e) {

        // Check for deep link and handle
        Uri uri = getIntent().getData();
        // Only URIs whose scheme contains "bunz", whose host contains "swapmarket.example" or
        // "tradeapp.example", or whose host is "app.example" are routed, reusing onNewIntent.
        if (uri != null && (uri.getScheme().contains("bunz") || uri.getHost().contains("swapmarket.example")
                || uri.getHost().contains("tradeapp.example") || uri.getHost().equals("app.example"))) {
            onNewIntent(getIntent());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // fetch the dynamic links data
        if (getIntent() != null) {
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(getIntent())
                    .addOnSuccessListener(this, this::handleDynamicLink)
                    .addOnFailureListener(this, this::handleDeepLinkFailure);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Uri uri = intent.getData();
        // A URI without a host is ignored, and an unmatched URI leaves this activity open.
        if (uri != null && uri.getHost() != null) {

            Intent launchIntent = DeeplinkUtils.getLaunchIntent(this, uri);
            if (launchIntent != null) {
                startActivity(launchIntent);
                finish();

                // fade out without an enter animation
                overridePendingTransition(0, android.R.anim.fade_out);
            }
        }
    }
}
