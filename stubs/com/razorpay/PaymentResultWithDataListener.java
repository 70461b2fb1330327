// Small stand-in for the unavailable Razorpay Checkout library, with only the members the app
// calls. It takes no payments: see Checkout.
package com.razorpay;

/**
 * The activity that opened Checkout is told the outcome here, with the payment's data.
 */
public interface PaymentResultWithDataListener {
    void onPaymentSuccess(String paymentId, PaymentData paymentData);

    void onPaymentError(int code, String description, PaymentData paymentData);
}
