/*
 * Maps numeric API error codes to localized user-facing messages, with a formatted fallback for
 * unknown codes. init(Context) must run before any lookup because it fills the shared static table
 * from string resources. The ResponseBody overload parses the body into a BaseResponse and hands
 * its error code to the int overload.
 */
package com.calderen.core.util;

import android.content.Context;
import android.util.SparseArray;

import com.calderen.core.R;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.response.BaseResponse;
import com.google.gson.JsonSyntaxException;

import okhttp3.ResponseBody;

/**
 * This class contains error messages we display to the user for
 * specific error codes.
 *
 */

public class ErrorMessageManager {

    /**
     * Shared table from error code to message; it stays empty until init runs.
     */
    private static final SparseArray<String> ERROR_MESSAGE = new SparseArray<>();

    /**
     * Returns the error message for the given error code.
     *
     * @param errorCode
     *            error code returned from the API
     * @return corresponding error message
     */
    public static String getErrorMessage(int errorCode) {
        String result;
        // An unknown code is inserted into the template stored under 100000; if init has not run,
        // that template is null and String.format fails.
        if (ERROR_MESSAGE.get(errorCode) == null) {
            result = String.format(ERROR_MESSAGE.get(100000), errorCode);
        } else {
            result = ERROR_MESSAGE.get(errorCode);
        }
        return result;
    }

    /**
     * Each call reloads every entry from the context's resources, replacing the earlier strings
     * under the same codes.
     */
    public static void init(Context context) {
        ERROR_MESSAGE.put(400, context.getString(R.string.error_api_server_error));
        // Codes 401 and 408 share one message, as do 490 and 494 further down.
        ERROR_MESSAGE.put(401,
                context.getString(R.string.error_api_account_does_not_exist));
        ERROR_MESSAGE.put(408,
                context.getString(R.string.error_api_account_does_not_exist));
        ERROR_MESSAGE.put(403, context.getString(R.string.error_api_email_in_use));
        ERROR_MESSAGE.put(404, context.getString(R.string.error_api_username_in_use));
        ERROR_MESSAGE.put(402,
                context.getString(R.string.error_api_wrong_username_password));
        ERROR_MESSAGE.put(411, context.getString(R.string.error_api_item_not_found));
        ERROR_MESSAGE.put(443,
                context.getString(R.string.error_api_username_too_short));
        ERROR_MESSAGE.put(445, context.getString(R.string.error_api_item_removed));
        ERROR_MESSAGE.put(449,
                context.getString(R.string.error_api_cannot_perform_action));
        ERROR_MESSAGE.put(454, context.getString(R.string.error_api_review_pending));
        ERROR_MESSAGE.put(455,
                context.getString(R.string.error_api_no_pending_review_request));
        ERROR_MESSAGE.put(456,
                context.getString(R.string.error_api_no_message_for_review));
        ERROR_MESSAGE.put(442,
                context.getString(R.string.error_api_email_not_confirmed));
        ERROR_MESSAGE.put(475, context.getString(R.string.error_api_email_invalid));
        ERROR_MESSAGE.put(478,
                context.getString(R.string.error_api_max_number_post_exceed));
        ERROR_MESSAGE.put(490, context.getString(R.string.error_api_survey_not_found));
        ERROR_MESSAGE.put(494, context.getString(R.string.error_api_survey_not_found));
        ERROR_MESSAGE.put(1502, context.getString(R.string.error_api_wallet_insufficient));
        // This entry is the format template for unknown codes rather than a real API code.
        ERROR_MESSAGE.put(100000, context.getString(R.string.error_api_error_code));
        ERROR_MESSAGE.put(1536, context.getString(R.string.error_api_btz_transfer_disallowed_sender_country));
        ERROR_MESSAGE.put(1537, context.getString(R.string.error_api_btz_transfer_disallowed_recipient_country));
        ERROR_MESSAGE.put(1538, context.getString(R.string.error_api_btz_transfer_different_countries));
        ERROR_MESSAGE.put(1541, context.getString(R.string.error_api_btz_recipient_wallet_locked));
        ERROR_MESSAGE.put(2213, context.getString(R.string.error_api_community_deactivated));
        ERROR_MESSAGE.put(2214, context.getString(R.string.error_api_topic_deactivated));
    }

    /**
     * Returns the error message from a response body. This method assumes that the
     * error code can be converted to an {@code Integer}.
     *
     * @param body retrieved response body
     * @return the corresponding error message
     */
    public static String getErrorMessage(ResponseBody body) {
        // A missing body is reported with the message stored for 400.
        if (body == null) {
            return ERROR_MESSAGE.get(400);
        }
        try {
            // Reading the char stream consumes the body, so it cannot be read again afterwards.
            BaseResponse baseResponse = BunzApi.getGson().fromJson(body.charStream(), BaseResponse.class);
            // Gson returns null for empty input, which is again mapped to the 400 message.
            if (baseResponse == null) {
                return ERROR_MESSAGE.get(400);
            }
            int errorCode = baseResponse.getError();
            return getErrorMessage(errorCode);
        } catch (JsonSyntaxException exception) {
            return ERROR_MESSAGE.get(400);
        }
        catch (IllegalStateException exception) {
            return ERROR_MESSAGE.get(400);
        }
    }

}
