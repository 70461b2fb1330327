// Small stand-in for the unavailable Razorpay Checkout library, with only the members the app
// calls. It takes no payments: see Checkout.
package com.razorpay;

/**
 * The activity that opened Checkout is told the outcome here.
 */
public interface PaymentResultListener {
    void onPaymentSuccess(String paymentId);

    void onPaymentError(int code, String description);
}
