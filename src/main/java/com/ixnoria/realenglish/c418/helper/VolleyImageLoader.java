/*
 * Lazily makes one ImageLoader for the whole app, with its own request queue on the application
 * context, separate from AppController's queue. Only the first getInstance call uses its context;
 * later calls ignore the one they pass.
 */
package com.ixnoria.realenglish.c418.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley ImageLoader for the app, keeping the last few images in memory.
 */
public class VolleyImageLoader {
    private static VolleyImageLoader mInstance;
    private ImageLoader mImageLoader;

    private VolleyImageLoader(Context context) {
        // An LruCache without a sizeOf override counts entries, so it holds at most 20 bitmaps and
        // drops the least recently used one first.
        final LruCache<String, Bitmap> cache = new LruCache<>(20);
        mImageLoader = new ImageLoader(Volley.newRequestQueue(context.getApplicationContext()), new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static synchronized VolleyImageLoader getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleyImageLoader(context);
        }
        return mInstance;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
