/*
 * Turns an API error response into user-facing text and shows it as a toast or snackbar, logging
 * selected codes to analytics. getErrorMessage is the shared step. It looks the code up in
 * ErrorMessageManager and falls back to a generic string containing the code, plus an analytics
 * event, when no mapping exists. The handle variants differ in how the message is shown and which
 * codes stay silent. The handleWithLogging overloads first log code 2100, tagged with the caller's
 * provenance, then delegate.
 */
package com.calderen.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calderen.R;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.util.ErrorMessageManager;
import com.google.android.material.snackbar.Snackbar;

public class ErrorHandler {

    /**
     * Examples: an unmapped code such as 999 yields the generic string with 999 and is logged. A
     * mapped 505 is replaced by the update-required title and text on two lines. A mapped 400
     * keeps its text but is still logged.
     */
    public static String getErrorMessage(Context context, @NonNull BaseResponse response) {
        final int errorCode = response.getError();
        String errorMessage = ErrorMessageManager.getErrorMessage(errorCode);
        if (errorMessage == null) {
            // Log to analytics
            Stats.onGenericError(response.getError());
            errorMessage = context.getString(R.string.error_api_error_code,
                    response.getError());
        } else if (response.getError() == 505) {
            errorMessage = String.format("%s.\n%s",
                    context.getString(R.string.error_api_update_required_title),
                    context.getString(R.string.error_api_update_required_generic));
        } else if (response.getError() == 400) {
            // Log to analytics
            Stats.onGenericError(response.getError());
        }
        return errorMessage;
    }

    public static void handle(@Nullable Context context, @NonNull BaseResponse response) {
        if (context == null) {
            return;
        }

        // 405 shows nothing, and 505 uses a long toast so the update notice stays on screen
        // longer.
        switch (response.getError()) {
            case 405:
                break;
            case 505:
                Toast.makeText(context, getErrorMessage(context, response), Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(context, getErrorMessage(context, response), Toast.LENGTH_SHORT).show();
        }
    }

    public static void handleWithLogging(@Nullable Context context, @NonNull BaseResponse response,
                                         @NonNull String provenance) {
        if (response.getError() == 2100) {
            // Provenance and the response class name record where the auth error surfaced.
            Stats.onCommunityAuthInvalidError(String.format("In %s for %s", provenance,
                    response.getClass().getSimpleName()));
        }
        handle(context, response);
    }

    public static void handleWithSnackbar(@Nullable Context context, View snackbarView, @Nullable BaseResponse response) {
        if (context == null) {
            return;
        }

        // As in handle, 405 is silent.
        if (response.getError() == 405) {
            return;
        }

        Snackbar.make(snackbarView, getErrorMessage(context, response), Snackbar.LENGTH_SHORT).show();
    }

    public static void showErrorToast(Context context, String error) {
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }

    public static void handleWithLogging(@Nullable Context context, @Nullable String errorMessage,
                                         @NonNull String provenance) {
        // With only a message, code 2100 is recognized by matching its mapped text exactly, so any
        // other wording is not logged.
        if (errorMessage != null && errorMessage.equals(ErrorMessageManager.getErrorMessage(2100))) {
            Stats.onCommunityAuthInvalidError(String.format("In %s", provenance));
        }
        showErrorToast(context, errorMessage);
    }

    /**
     * Snackbar counterpart of the response overload, with the same 2100 logging before display.
     */
    public static void handleWithLogging(@Nullable Context context, @Nullable View snackbarView, @Nullable BaseResponse response,
                                         @NonNull String provenance) {
        if (response.getError() == 2100) {
            Stats.onCommunityAuthInvalidError(String.format("In %s for %s", provenance,
                    response.getClass().getSimpleName()));
        }
        handleWithSnackbar(context, snackbarView, response);
    }
}
