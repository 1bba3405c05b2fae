/*
 * Stand-in for the payment SDK's result callback (a billing service, not rebuilt here): only the members
 * that feespayment implements.
 */
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String paymentId);

    void onPaymentError(int code, String description);
}
