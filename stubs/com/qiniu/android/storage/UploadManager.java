/*
 * Each put starts its own thread, which sends the whole file in one multipart POST and hands
 * progress and the result back through a main-looper Handler, while Qiniu's UploadManager sends to
 * its upload hosts, chosen by the configured zone.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Stand-in for Qiniu's UploadManager, written from this app's callers (the upload screens): put
 * sends the file to the backend stand-in, POST {server}/qiniu/upload (multipart: token, key when
 * given, file), with the server taken from the system property OkGo.SERVER_PROPERTY. It runs on a
 * background thread; progress and completion (key from the answer, answer JSON) come on the main
 * thread.
 */
public class UploadManager {
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager() {
    }

    /**
     * The Configuration is ignored, so its zone has no effect here. Qiniu's manager uses that zone
     * to choose where to upload.
     */
    public UploadManager(Configuration config) {
    }

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        put(new File(filePath), key, token, handler, options);
    }

    public void put(final File file, final String key, final String token,
                    final UpCompletionHandler handler, final UploadOptions options) {
        new Thread(() -> upload(file, key, token, handler, options == null ? null : options.progressHandler)).start();
    }

    private void upload(File file, String key, String token, UpCompletionHandler handler, UpProgressHandler progress) {
        String server = System.getProperty(OkGo.SERVER_PROPERTY);
        // An unset or empty server is not thrown. It reaches the handler as status -1, so callers
        // see an ordinary failed upload.
        if (server == null || server.isEmpty()) {
            complete(handler, key, new ResponseInfo(-1, "no server"), null);
            return;
        }
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token == null ? "" : token);
        if (key != null) {
            form.addFormDataPart("key", key);
        }
        form.addFormDataPart("file", file.getName(), fileBody(file, key, progress));
        Request request = new Request.Builder().url(server + "/qiniu/upload").post(form.build()).build();
        try (Response response = client.newCall(request).execute()) {
            String body = response.body().string();
            JSONObject json = null;
            try {
                json = new JSONObject(body);
            } catch (Exception ignored) {
            }
            if (response.code() == 200 && json != null) {
                complete(handler, json.optString("key", key), new ResponseInfo(200, null), json);
            } else {
                String error = json != null ? json.optString("error", body) : body;
                complete(handler, key, new ResponseInfo(response.code(), error), json);
            }
        } catch (IOException e) {
            complete(handler, key, new ResponseInfo(-1, e.toString()), null);
        }
    }

    /** The file's bytes, telling the progress handler (when there is one) how far the sending got. */
    private RequestBody fileBody(final File file, final String key, final UpProgressHandler progress) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return OCTET_STREAM;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = file.length(), sent = 0;
                byte[] buf = new byte[64 * 1024];
                try (InputStream in = new FileInputStream(file)) {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        sink.write(buf, 0, n);
                        sent += n;
                        if (progress != null) {
                            final double percent = total == 0 ? 1 : (double) sent / total;
                            mainHandler.post(() -> progress.progress(key, percent));
                        }
                    }
                }
            }
        };
    }

    private void complete(UpCompletionHandler handler, String key, ResponseInfo info, JSONObject json) {
        mainHandler.post(() -> handler.complete(key, info, json));
    }
}
