package com.lzy.okgo.request;

import com.lzy.okgo.callback.StringCallback;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** Stand-in for OkGo 2.x's GetRequest, written from this app's callers: params go to the query string. */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url, "GET");
    }

    @Override
    protected Request.Builder build(HttpUrl target, StringCallback callback) {
        HttpUrl.Builder url = target.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) url.addQueryParameter(e.getKey(), e.getValue());
        return new Request.Builder().url(url.build()).get();
    }
}
