package com.calderen.core.util;

import com.google.firebase.crashlytics.c;

public class LogUtils {

    private static final boolean DEBUG = false;

    /**
     * Every level makes the same call with msg only. The tag is never passed on, so context
     * belongs in msg.
     */
    public static void v(String tag, String msg) {
        c.a().c(msg);
    }

    public static void d(String tag, String msg) {
        c.a().c(msg);
    }

    public static void i(String tag, String msg) {
        c.a().c(msg);
    }

    public static void w(String tag, String msg) {
        c.a().c(msg);
    }

    public static void e(String tag, String msg) {
        c.a().c(msg);
    }

    public static void e(String tag, String msg, Throwable cause) {
        c.a().c(msg);
        c.a().d(cause);
    }

    public static void exception(Throwable e) {
        c.a().d(e);
    }
}
