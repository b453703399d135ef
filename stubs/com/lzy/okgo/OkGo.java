package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo 2.x's OkGo, written from this app's callers (MainApp, HttpUtils, FragmentVideo):
 * holds the application context and one OkHttpClient whose CookieJar is the cookie store.
 */
public class OkGo {

    /** JVM system property naming the server base (e.g. http://127.0.0.1:8080) every request is sent to. */
    public static final String SERVER_PROPERTY = "app.server";

    private static OkGo instance;
    private static Context context;
    private OkHttpClient client = new OkHttpClient();

    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        // This gives null before init, unlike OkGo 2.x, which throws IllegalStateException.
        return context;
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) instance = new OkGo();
        return instance;
    }

    public OkGo setCookieStore(CookieJar cookieStore) {
        client = client.newBuilder().cookieJar(cookieStore).build();
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
