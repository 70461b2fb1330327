/*
 * Sends a form request exactly as CustomRequest does, but with an Authorization header added.
 * Volley calls getHeaders while sending, and each call rebuilds the header from the app's string
 * resources through AppController, so no screen context is needed.
 */
package com.ixnoria.realenglish.c418.helper;

import android.content.Context;
import android.util.Base64;

import com.android.volley.Response;
import com.ixnoria.realenglish.c418.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A CustomRequest to the payment order API: it also sends HTTP Basic authorization made of the
 * key id and secret in the string resources razorpay_key_id and razorpay_key_secret.
 */
public class HeaderRequest extends CustomRequest {

    public HeaderRequest(int method, String url, Map<String, String> params,
                         Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        super(method, url, params, responseListener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        Context context = AppController.getInstance();
        String credentials = context.getString(R.string.razorpay_key_id) + ":" + context.getString(R.string.razorpay_key_secret);
        Map<String, String> headers = new HashMap<>();
        // The key id, a colon and the key secret are Base64-encoded with NO_WRAP, so no line break
        // ends up inside the header value.
        headers.put("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
        return headers;
    }
}
