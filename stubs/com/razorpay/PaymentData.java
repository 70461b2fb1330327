// Small stand-in for the unavailable Razorpay Checkout library, with only the members the app
// calls. It takes no payments: see Checkout.
package com.razorpay;

/**
 * What Checkout reports about a payment: the order id it was opened with.
 */
public class PaymentData {
    private final String orderId;

    PaymentData(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
