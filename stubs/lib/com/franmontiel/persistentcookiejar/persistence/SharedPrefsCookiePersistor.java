// Stand-in for PersistentCookieJar (com.github.franmontiel:PersistentCookieJar), not the library: an OkHttp cookie
// jar that keeps its cookies in memory and the persistent ones in SharedPreferences, so a session survives a restart.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** Each cookie is stored as its Set-Cookie text under scheme://domain+path|name. */
public class SharedPrefsCookiePersistor implements CookiePersistor {
    private final SharedPreferences sharedPreferences;

    public SharedPrefsCookiePersistor(Context context) {
        this(context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE));
    }

    public SharedPrefsCookiePersistor(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    private static String createCookieKey(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    @Override
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            String key = entry.getKey();
            int schemeEnd = key.indexOf("://");
            int nameStart = key.lastIndexOf('|');
            if (schemeEnd < 0 || nameStart < 0 || !(entry.getValue() instanceof String)) {
                continue;
            }
            String domainAndPath = key.substring(schemeEnd + 3, nameStart);
            int slash = domainAndPath.indexOf('/');
            HttpUrl url = new HttpUrl.Builder()
                    .scheme(key.substring(0, schemeEnd))
                    .host(slash < 0 ? domainAndPath : domainAndPath.substring(0, slash))
                    .encodedPath(slash < 0 ? "/" : domainAndPath.substring(slash))
                    .build();
            Cookie cookie = Cookie.parse(url, (String) entry.getValue());
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            // Stores the cookie's Set-Cookie text, which keeps the expiry only to the whole
            // second; the library stores a serialized cookie instead.
            editor.putString(createCookieKey(cookie), cookie.toString());
        }
        editor.commit();
    }

    @Override
    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(createCookieKey(cookie));
        }
        editor.commit();
    }

    @Override
    public void clear() {
        sharedPreferences.edit().clear().commit();
    }
}
