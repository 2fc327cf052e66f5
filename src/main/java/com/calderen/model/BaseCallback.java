/*
 * Base Retrofit callback that shows toasts for network failures, server errors and missing bodies,
 * handles the session codes 600 and 610, and passes unsuccessful results to onError. Subclasses
 * call super.onResponse first and then check shouldCancel before they use the body.
 */
package com.calderen.model;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.calderen.BunzApplication;
import com.calderen.R;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.util.ErrorHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallback<T extends BaseResponse> implements Callback<T> {

    // set when subclasses should not process the response any further
    protected boolean shouldCancel;

    private void showToast(@StringRes int stringId) {
        Toast.makeText(BunzApplication.Companion.getInstance(), stringId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The default passes the result to ErrorHandler, tagged with the runtime class's simple name.
     * Subclasses may override it.
     */
    protected void onError(BaseResponse result) {
        ErrorHandler.handleWithLogging(BunzApplication.Companion.getInstance(), result, getClass().getSimpleName());
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A canceled call also ends here, but it gets no toast.
        if (!call.isCanceled()) {
            showToast(R.string.error_api_general);
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T result = response.body();
        int responseCode = response.code();
        // Handling does not stop after a 5xx. A non-null body is still checked below, so onError
        // may run after the service-down toast.
        if (responseCode >= 500 && responseCode < 600) {
            showToast(R.string.error_api_service_down);
            shouldCancel = true;
        }

        // Only codes 600 and 610 may come with no body. Any other code without a body ends here.
        if (result == null && responseCode != 600 && responseCode != 610) {
            showToast(R.string.error_api_general);
            shouldCancel = true;
            return;
        }

        // Code 600 logs the user out, and errors 402 or 408 show the account-disabled message.
        // Code 610 only toasts and sets shouldCancel (its body is null): onError is skipped.
        if (responseCode == 600) {
            shouldCancel = true;
            // With no body, the error is taken as 0, which leads to the session-expired message.
            int error = result == null ? 0 : result.getError();
            showToast(error == 402 || error == 408 ?
                    R.string.error_api_account_disabled : R.string.error_session_expired);
            BunzApplication.Companion.getInstance().logout();

        } else {
            if (responseCode == 610) {
                showToast(R.string.error_session_expired);
                shouldCancel = true;
                return;
            }

            if (!result.isSuccess()) {
                onError(result);
            }
        }
    }
}
