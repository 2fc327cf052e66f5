/*
 * Stores and reads sign-in data in one private SharedPreferences file. It holds a session token
 * with its expiry, an email saved together with a second value, and two separate per-provider hash
 * strings. Every getter returns null when nothing has been saved under its key. Every save goes
 * through a single editor and commit, so the values written together change together.
 */
package com.calderen.core.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AuthUtils {
    private static final String TAG = "AuthUtils";
    private static final String PREFERENCE_NAME = "com.calderen.session";
    private static final String PREF_KEY_AUTH_TOKEN = "bunz_auth_token";
    private static final String PREF_KEY_AUTH_TOKEN_EXPIRY_DATE = "bunz_auth_token_expiry_date";
    private static final String PREF_KEY_USER_EMAIL = "bunz_email";
    private static final String PREF_KEY_USER_PASSWORD = "bunz_password";
    private static final String PREF_KEY_FACEBOOK_AUTH_HASH = "facebook_auth_hash";
    private static final String PREF_KEY_GOOGLE_AUTH_HASH = "google_auth_hash";

    public static String getAuthHashForFacebook(final Context context){
        SharedPreferences sharedPref = getSharedPref(context);
        return sharedPref.getString(PREF_KEY_FACEBOOK_AUTH_HASH, null);
    }

    public static String getAuthHashForGoogle(final Context context){
        SharedPreferences sharedPref = getSharedPref(context);
        return sharedPref.getString(PREF_KEY_GOOGLE_AUTH_HASH, null);
    }

    public static String getAuthTokenFromPreferences(final Context context) {
        SharedPreferences sharedPref = getSharedPref(context);
        return sharedPref.getString(PREF_KEY_AUTH_TOKEN, null);
    }

    /**
     * Returns null when no email is stored. Otherwise it returns a two-element array of the email
     * and the value saved beside it, and that second element can be null.
     */
    public static String[] getEmailAccountFromPreferences(final Context context) {
        SharedPreferences sharedPref = getSharedPref(context);
        String[] account = null;
        String email = sharedPref.getString(PREF_KEY_USER_EMAIL, null);
        if (email != null) {
            account = new String[2];
            account[0] = email;
            account[1] = sharedPref.getString(PREF_KEY_USER_PASSWORD, null);
        }
        return account;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. Every method here opens the same named file, so they all see
     * one shared set of keys.
     */
    private static SharedPreferences getSharedPref(final Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, 0);
    }

    public static void saveAuthHashForFacebook(final Context context, final String authHash){
        getSharedPref(context).edit()
                .putString(PREF_KEY_FACEBOOK_AUTH_HASH, authHash)
                .commit();
    }

    public static void saveAuthHashForGoogle(final Context context, final String authHash){
        getSharedPref(context).edit()
                .putString(PREF_KEY_GOOGLE_AUTH_HASH, authHash)
                .commit();
    }

    /**
     * Token and expiry are committed in one edit, so a reader never sees a new token with an old
     * expiry. commit writes synchronously. Passing null for a value removes that key.
     */
    public static void saveAuthTokenToPreferences(final Context context,
                                                  final String sessionToken,
                                                  final String expiryDate) {
        getSharedPref(context).edit()
                .putString(PREF_KEY_AUTH_TOKEN, sessionToken)
                .putString(PREF_KEY_AUTH_TOKEN_EXPIRY_DATE, expiryDate)
                .commit();
    }

    /**
     * The session token is stored under the password key. getEmailAccountFromPreferences returns
     * it as the second array element.
     */
    public static void saveEmailSessionToPreferences(final Context context,
                                                     final String email,
                                                     final String sessionToken) {
        getSharedPref(context).edit()
                .putString(PREF_KEY_USER_EMAIL, email)
                .putString(PREF_KEY_USER_PASSWORD, sessionToken)
                .commit();
    }
}
