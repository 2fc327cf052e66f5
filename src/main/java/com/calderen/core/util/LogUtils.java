/*
 * Sends log output to Firebase Crashlytics instead of the platform log. Every level method ignores
 * its tag and records only the message, and the throwable variants also record the exception.
 */
package com.calderen.core.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class LogUtils {

    private static final boolean DEBUG = false;

    public static void v(String tag, String msg) {
        FirebaseCrashlytics.getInstance().log(msg);
    }

    public static void d(String tag, String msg) {
        FirebaseCrashlytics.getInstance().log(msg);
    }

    public static void i(String tag, String msg) {
        FirebaseCrashlytics.getInstance().log(msg);
    }

    public static void w(String tag, String msg) {
        FirebaseCrashlytics.getInstance().log(msg);
    }

    public static void e(String tag, String msg) {
        FirebaseCrashlytics.getInstance().log(msg);
    }

    /**
     * The message is logged before the exception is recorded as a non-fatal report.
     */
    public static void e(String tag, String msg, Throwable cause) {
        FirebaseCrashlytics.getInstance().log(msg);
        FirebaseCrashlytics.getInstance().recordException(cause);
    }

    public static void exception(Throwable e) {
        FirebaseCrashlytics.getInstance().recordException(e);
    }
}
