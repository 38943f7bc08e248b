// Stand-in for Fresco's com.facebook.drawee.view.SimpleDraweeView: an ImageView that loads a file: or http(s): image in the background.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

public class SimpleDraweeView extends ImageView {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "drawee");
        t.setDaemon(true);
        return t;
    });

    private String imageUrl;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageURI(String url) {
        load(url);
    }

    @Override
    public void setImageURI(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        if (uri == null || scheme == null || "file".equals(scheme) || "http".equals(scheme) || "https".equals(scheme)) {
            load(uri == null ? null : uri.toString());
        } else {
            imageUrl = uri.toString();
            super.setImageURI(uri);
        }
    }

    private void load(final String url) {
        imageUrl = url;
        setImageDrawable(null);
        if (url == null || url.isEmpty()) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            final Bitmap bitmap = decode(url);
            if (bitmap != null) {
                main.post(() -> {
                    if (url.equals(imageUrl)) {
                        setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Each call fetches and decodes the full image again through OkGo's shared OkHttp client.
     * There is no memory cache, disk cache or downsampling, unlike Fresco's image pipeline.
     */
    private static Bitmap decode(String url) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                Request request = new Request.Builder().url(url).build();
                try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
                    return response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                }
            }
            return BitmapFactory.decodeFile(scheme == null ? url : uri.getPath());
        } catch (Throwable e) {
            return null;
        }
    }
}
