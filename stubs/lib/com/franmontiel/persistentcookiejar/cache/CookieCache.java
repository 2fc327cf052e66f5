// Stand-in for PersistentCookieJar (com.github.franmontiel:PersistentCookieJar), not the library: an OkHttp cookie
// jar that keeps its cookies in memory and the persistent ones in SharedPreferences, so a session survives a restart.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {
    /** Adds the cookies, each replacing any cookie with the same name, domain, path, secure and host-only flags. */
    void addAll(Collection<Cookie> cookies);

    void clear();
}
