// Stand-in for the YouTube Android Player API, not the library: the player needs the YouTube app's service,
// which is not here, so initialising a player view reports SERVICE_MISSING, as the real API does on a device
// without that app.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS, INTERNAL_ERROR, UNKNOWN_ERROR, SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED, SERVICE_DISABLED,
    SERVICE_INVALID, ERROR_CONNECTING_TO_SERVICE, CLIENT_LIBRARY_UPDATE_REQUIRED, NETWORK_ERROR,
    DEVELOPER_KEY_INVALID, INVALID_APPLICATION_SIGNATURE;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING || this == SERVICE_VERSION_UPDATE_REQUIRED || this == SERVICE_DISABLED;
    }

    /** A dialog telling the user what is missing (the real one also offers to get the YouTube app). */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage(this == SERVICE_MISSING ? "The YouTube app is not installed."
                        : "The YouTube app needs an update or must be enabled.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
