/*
 * Each view is mapped to the URL it last asked for, and the loaded bitmaps are kept by URL. A
 * request served from the cache is shown at once; otherwise the download and decode run on
 * AsyncTask's thread pool and the bitmap is posted to the main thread. There it is shown only if
 * the view still maps to that URL, and it stays cached either way.
 */
package com.miterex.sdk.internal.lazyload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.miterex.sdk.internal.MiteRexSDKDebug;
import com.miterex.sdk.utils.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images from URLs in the background and shows them in ImageViews, keeping the bitmaps it
 * loaded in memory. When a view is given another URL before its image arrives, the late image is
 * not shown.
 */
public class MultipleImageLoader {
    private static final int TIMEOUT = 15000;

    /**
     * Entries are never removed, so the cache holds one bitmap for each distinct URL loaded for as
     * long as the loader exists.
     */
    private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    /**
     * Weak keys let a view be collected while a download for it is still running.
     */
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MultipleImageLoader(Context context) {
    }

    /**
     * An empty URL leaves the view as it is.
     */
    public void DisplayImage(final String url, final ImageView imageView) {
        if (Utils.isEmpty(url) || imageView == null) {
            return;
        }
        // The view is mapped before the cache check, so even a cache hit replaces the URL that a
        // still-pending download would compare against.
        imageViews.put(imageView, url);
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                // A failed or undecodable download caches nothing and leaves the view unchanged,
                // so a later call for the same URL tries again.
                if (bitmap == null) {
                    return;
                }
                memoryCache.put(url, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a view asks for A, then B; when A arrives, the view maps to B,
                        // so A is only cached and not shown.
                        if (url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setInstanceFollowRedirects(true);
            InputStream in = connection.getInputStream();
            try {
                // decodeStream returns null for data it cannot decode, which the caller treats
                // like a failed download.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            MiteRexSDKDebug.error(this, "image " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
