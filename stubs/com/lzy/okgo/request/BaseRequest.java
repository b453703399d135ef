package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for OkGo 2.x's BaseRequest, written from this app's callers: a self-typed builder that
 * sends one request through OkGo's OkHttpClient. No cache: cacheKey and cacheMode are accepted and
 * ignored. When the system property OkGo.SERVER_PROPERTY is set, the request goes to that base,
 * keeping the URL's path and query.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {

    private final String url;
    private final String method;
    private Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected BaseRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }

    /** A null map adds nothing; a key given again replaces its value. */
    public R params(Map<String, String> params, boolean... isReplace) {
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // isReplace is ignored, so a key keeps only its last value; OkGo with false
                // appends a second value.
                this.params.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** Builds the okhttp request for the given target URL (GET: params in the query; POST: in the body). */
    protected abstract Request.Builder build(HttpUrl target, StringCallback callback);

    public void execute(final StringCallback callback) {
        callback.onBefore(this);
        HttpUrl target = HttpUrl.get(url);
        String server = System.getProperty(OkGo.SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            HttpUrl base = HttpUrl.get(server);
            target = target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        }
        Request request = build(target, callback).tag(tag).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                deliver(() -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    final String body = response.body().string();
                    if (response.isSuccessful()) {
                        deliver(() -> callback.onSuccess(body, call, response));
                    } else {
                        deliver(() -> callback.onError(call, response, new IOException("HTTP " + response.code())));
                    }
                } catch (IOException e) {
                    deliver(() -> callback.onError(call, response, e));
                }
            }
        });
    }

    /** Runs the callback on the main thread. */
    protected static void deliver(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
