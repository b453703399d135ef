package com.lzy.okgo.request;

import android.util.Pair;

import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Stand-in for OkGo 2.x's PostRequest, written from this app's callers: params form-encoded, or
 * multipart/form-data when isMultipart(true) or files are added (one part per file, the key repeated).
 * Upload progress goes to StringCallback.upProgress on the main thread.
 */
public class PostRequest extends BaseRequest<PostRequest> {

    private boolean multipart;
    private final List<Pair<String, File>> files = new ArrayList<>();

    public PostRequest(String url) {
        super(url, "POST");
    }

    public PostRequest isMultipart(boolean isMultipart) {
        multipart = isMultipart;
        return this;
    }

    public PostRequest addFileParams(String key, List<File> files) {
        if (files != null) for (File file : files) this.files.add(new Pair<>(key, file));
        return this;
    }

    public PostRequest params(String key, File file) {
        files.add(new Pair<>(key, file));
        return this;
    }

    @Override
    protected Request.Builder build(HttpUrl target, StringCallback callback) {
        RequestBody body;
        if (multipart || !files.isEmpty()) {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) form.addFormDataPart(e.getKey(), e.getValue());
            for (Pair<String, File> f : files) {
                // Every file part is sent as application/octet-stream, whereas OkGo guesses each
                // file's type from its name.
                form.addFormDataPart(f.first, f.second.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), f.second));
            }
            body = form.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            body = form.build();
        }
        return new Request.Builder().url(target).post(withProgress(body, callback));
    }

    /** Counts the bytes written and reports them at most every 100 ms, and once at the end. */
    private static RequestBody withProgress(final RequestBody body, final StringCallback callback) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                final long start = System.currentTimeMillis();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long done, last;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        done += byteCount;
                        long now = System.currentTimeMillis();
                        if (now - last < 100 && done < total) return;
                        last = now;
                        final long current = done;
                        final long speed = current * 1000 / Math.max(1, now - start);
                        final float progress = total > 0 ? current * 1f / total : 1f;
                        deliver(() -> callback.upProgress(current, total, progress, speed));
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
    }
}
