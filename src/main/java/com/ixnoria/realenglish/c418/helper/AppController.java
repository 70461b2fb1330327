/*
 * Keeps the running Application in a static, so helpers without a context can reach it, and lazily
 * builds the single Volley queue that every screen's requests go through. mInstance is set only
 * once the system calls onCreate, so getInstance returns null before that.
 */
package com.ixnoria.realenglish.c418.helper;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application. Holds one Volley queue that screens share through addToRequestQueue.
 */
public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    private RequestQueue getRequestQueue() {
        // Made on first use, on the application context so it outlives every screen.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Queues the request, tagged with tag (or TAG when the tag is empty).
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // TextUtils.isEmpty covers both null and "", so an untagged request gets the class's
        // simple name, "AppController".
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }
}
