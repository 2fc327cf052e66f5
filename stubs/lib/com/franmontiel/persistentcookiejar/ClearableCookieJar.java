// Stand-in for PersistentCookieJar (com.github.franmontiel:PersistentCookieJar), not the library: an OkHttp cookie
// jar that keeps its cookies in memory and the persistent ones in SharedPreferences, so a session survives a restart.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
    /** Drops the session cookies, keeping the persisted ones. */
    void clearSession();

    /** Drops every cookie, persisted or not. */
    void clear();
}
