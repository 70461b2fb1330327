// Small stand-in for the unavailable Razorpay Checkout library, with only the members the app
// calls. It takes no payments: every open() reports a payment error, unless a test has called
// succeedNextPayment first. App code never calls succeedNextPayment.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Opens a payment for an activity that implements PaymentResultWithDataListener or
 * PaymentResultListener and reports the outcome to it on the main thread.
 */
public class Checkout {
    private static final int PAYMENT_ERROR = 0;
    private static String nextPaymentId;

    /**
     * The real library loads its checkout page here; the stand-in has none to load.
     */
    public static void preload(Context context) {
    }

    /**
     * For tests only: the next open() reports success with this payment id, once.
     */
    public static void succeedNextPayment(String paymentId) {
        nextPaymentId = paymentId;
    }

    public void open(final Activity activity, JSONObject options) {
        final String paymentId = nextPaymentId;
        nextPaymentId = null;
        final PaymentData paymentData = new PaymentData(options.optString("order_id", null));
        final String description = "Payment failed: no payment service in this build";
        // Unlike the real Checkout, no payment screen is shown and no key is needed: the result is
        // posted straight to the main thread, and every option except order_id is ignored.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof PaymentResultWithDataListener) {
                    PaymentResultWithDataListener listener = (PaymentResultWithDataListener) activity;
                    if (paymentId != null) {
                        listener.onPaymentSuccess(paymentId, paymentData);
                    } else {
                        listener.onPaymentError(PAYMENT_ERROR, description, paymentData);
                    }
                } else if (activity instanceof PaymentResultListener) {
                    PaymentResultListener listener = (PaymentResultListener) activity;
                    if (paymentId != null) {
                        listener.onPaymentSuccess(paymentId);
                    } else {
                        listener.onPaymentError(PAYMENT_ERROR, description);
                    }
                }
            }
        });
    }
}
