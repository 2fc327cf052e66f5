// Stand-in for PersistentCookieJar (com.github.franmontiel:PersistentCookieJar), not the library: an OkHttp cookie
// jar that keeps its cookies in memory and the persistent ones in SharedPreferences, so a session survives a restart.
package com.franmontiel.persistentcookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public interface CookiePersistor {
    List<Cookie> loadAll();

    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);

    void clear();
}
