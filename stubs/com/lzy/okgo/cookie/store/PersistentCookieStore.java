package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Stand-in for OkGo 2.x's PersistentCookieStore, written from this app's callers: an okhttp CookieJar
 * that keeps each host's cookies (session cookies too) in the SharedPreferences of the context given
 * to OkGo.init, so they survive a restart.
 */
public class PersistentCookieStore implements CookieJar {

    private final SharedPreferences prefs = OkGo.getContext().getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> kept = load(url);
        for (Cookie cookie : cookies) kept.put(cookie.name() + ";" + cookie.path(), cookie);
        Set<String> out = new HashSet<>();
        for (Cookie cookie : kept.values()) {
            if (cookie.expiresAt() > System.currentTimeMillis()) out.add(cookie.toString());
        }
        prefs.edit().putStringSet(url.host(), out).apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        for (Cookie cookie : load(url).values()) {
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) list.add(cookie);
        }
        return list;
    }

    private Map<String, Cookie> load(HttpUrl url) {
        Map<String, Cookie> map = new LinkedHashMap<>();
        for (String s : prefs.getStringSet(url.host(), Collections.<String>emptySet())) {
            Cookie cookie = Cookie.parse(url, s);
            if (cookie != null) map.put(cookie.name() + ";" + cookie.path(), cookie);
        }
        return map;
    }
}
