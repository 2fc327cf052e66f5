/*
 * Root of the response types that are read from server JSON. It holds a numeric error code and a
 * count. The ERROR_ constants name the server codes that callers compare with getError(), and
 * every value among them is distinct. A response counts as successful only when its error is zero,
 * so a missing error field also means success.
 */
package com.calderen.core.api.main.response;

public class BaseResponse {
    /**
     * A value outside every server code listed here, so callers can use it for a failure that has
     * no server code.
     */
    public static final int ERROR_CODE_UNKNOWN = 100000;

    public static final int ERROR_CODE_SOMETHING_WRONG = 400;
    public static final int ERROR_CODE_ACCOUNT_DOES_NOT_EXIST = 401;
    public static final int ERROR_CODE_WRONG_USERNAME_PASSWORD = 402;
    public static final int ERROR_CODE_EMAIL_ALREADY_IN_USE = 403;
    public static final int ERROR_CODE_USERNAME_ALREADY_IN_USE = 404;
    public static final int ERROR_SESSION_EXPIRED = 405;
    public static final int ERROR_CODE_ACCOUNT_DISABLED = 408;
    public static final int ERROR_CODE_ITEM_NOT_FOUND = 411;

    public static final int ERROR_CODE_PASSWORD_NOT_SET = 426;
    public static final int ERROR_CODE_EMAIL_NOT_CONFIRMED = 442;
    public static final int ERROR_CODE_ITEM_REMOVED = 445;
    public static final int ERROR_CODE_CANNOT_PERFORM_ACTION = 449;
    public static final int ERROR_CODE_USERNAME_TOO_SHORT = 443;

    public static final int ERROR_CODE_COMMUNITY_DEACTIVATED = 2213;
    public static final int ERROR_CODE_TOPIC_DEACTIVATED = 2214;

    public static final int ERROR_CODE_COMMUNITY_AUTH_INVALID = 2100;

    public static final int ERROR_CODE_NO_PENDING_REQUESTS_FOUND = 455;
    public static final int ERROR_CODE_PENDING_REQUEST_ALREADY_EXIST = 454;
    public static final int ERROR_CODE_ITEM_FLAGGED = 459;
    public static final int ERROR_CODE_NO_MESSAGE_HISTORY = 456;

    public static final int ERROR_CODE_FACEBOOK = 950;
    public static final int ERROR_CODE_INVALID_EMAIL = 475;

    public static final int ERROR_CODE_PHONE_VERIFY_FAIL = 476;
    public static final int ERROR_CODE_NO_OTHER_AUTHENTICATION = 474;
    public static final int ERROR_CODE_MAX_POST_PER_MINUTE = 478;

    public static final int ERROR_CODE_UPDATE_REQUIRED = 505;
    public static final int ERROR_UNAUTHORIZED_OPERATION = 341;

    public static final int ERROR_CODE_FACEBOOK_VALIDATION = 954;

    public static final int ERROR_CODE_REWARDED_AD_EXPIRED = 493;
    public static final int ERROR_CODE_REWARDED_AD_NOT_FOUND = 492;
    public static final int ERROR_CODE_REWARDED_AD_ALREADY_WATCHED = 494;
    public static final int ERROR_CODE_REWARDED_AD_ALREADY_PAYED = 495;
    public static final int ERROR_CODE_SURVEY_NOT_FOUND = 490;

    public static final int ERROR_CODE_BTZ_TRANSFER_DISALLOWED_SENDER_COUNTRY = 1536;
    public static final int ERROR_CODE_BTZ_TRANSFER_DISALLOWED_RECIPIENT_COUNTRY = 1537;
    public static final int ERROR_CODE_BTZ_TRANSFER_DIFFERENT_COUNTRIES = 1538;
    public static final int ERROR_CODE_WALLET_INACCESSIBLE_FROM_CURRENT_COUNTRY = 1539;
    public static final int ERROR_CODE_WALLET_LOCKED = 1540;
    public static final int ERROR_CODE_RECIPIENT_WALLET_LOCKED = 1541;

    public static final int ERROR_CODE_WALLET_ACTIVATED = 1340;
    public static final int ERROR_CODE_PHONE_NUMBER_ALREADY_IN_USE = 1342;

    public static final int ERROR_CODE_VERIFY_CODE_EXPIRED = 1341;
    public static final int ERROR_CODE_VERIFICATION_CODE_SEND_FAILED = 1400;
    public static final int ERROR_CODE_INVALID_PHONE_NUM = 1401;
    public static final int ERROR_CODE_PHONE_VERIFICATION_RATE_REACHED = 1402;
    public static final int ERROR_CODE_INVALID_WALLET_PIN = 1500;
    public static final int ERROR_CODE_WALLET_NOT_ACTIVATED = 1501;
    public static final int ERROR_CODE_INSUFFICIENT_FUND = 1502;

    /**
     * Defaults to 0, which isSuccess reads as success when the JSON has no error field.
     */
    private int error;
    /**
     * Starts at -1, so a response built without a count can be told apart from a real count of
     * zero.
     */
    private int count = -1;

    public int getCount() {
        return count;
    }

    public int getError() {
        return error;
    }

    /**
     * Only an error of exactly 0 counts as success; any other value, including ERROR_CODE_UNKNOWN,
     * is a failure.
     */
    public boolean isSuccess() {
        return error == 0;
    }

    /**
     * Lets client code mark a response as failed, for example with ERROR_CODE_UNKNOWN, after it
     * has been built.
     */
    public void setError(int error) {
        this.error = error;
    }

    /**
     * Prints only error and count; subclass fields are left out.
     */
    @Override
    public String toString() {
        return "BaseResponse{" +
                "error=" + error +
                ", count=" + count +
                '}';
    }
}
