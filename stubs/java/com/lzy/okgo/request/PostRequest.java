// Stand-in for OkGo's com.lzy.okgo.request.PostRequest: a form (multipart when a file is given) POSTed with OkHttp.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {
    /**
     * Requests run as blocking OkHttp calls on this pool of three daemon threads, not through
     * OkHttp's own asynchronous enqueue as in OkGo.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "okgo");
        t.setDaemon(true);
        return t;
    });

    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> params(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        if (key != null && file != null) {
            params.put(key, file);
        }
        return this;
    }

    public void execute(final Callback<T> callback) {
        runOnMain(() -> {
            callback.onStart();
            EXECUTOR.execute(() -> {
                Response<T> result;
                boolean ok;
                try (okhttp3.Response response = OkGo.getInstance().getOkHttpClient().newCall(buildRequest()).execute()) {
                    if (response.isSuccessful()) {
                        result = Response.success(response.code(), callback.convertResponse(response));
                        ok = true;
                    } else {
                        result = Response.error(response.code(), new IOException("HTTP " + response.code()));
                        ok = false;
                    }
                } catch (Throwable e) {
                    result = Response.error(-1, e);
                    ok = false;
                }
                final Response<T> done = result;
                final boolean success = ok;
                runOnMain(() -> {
                    if (success) {
                        callback.onSuccess(done);
                    } else {
                        callback.onError(done);
                    }
                    callback.onFinish();
                });
            });
        });
    }

    private Request buildRequest() {
        boolean multipart = false;
        for (Object value : params.values()) {
            multipart |= value instanceof File;
        }
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() instanceof File) {
                    File file = (File) e.getValue();
                    builder.addFormDataPart(e.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse(contentType(file.getName())), file));
                } else {
                    builder.addFormDataPart(e.getKey(), (String) e.getValue());
                }
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                builder.add(e.getKey(), (String) e.getValue());
            }
            body = builder.build();
        }
        return new Request.Builder().url(url).post(body).build();
    }

    /**
     * Only four image endings get a type here and everything else is sent as
     * application/octet-stream, whereas OkGo looks the file name up in the platform's file name
     * map.
     */
    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.US);
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
