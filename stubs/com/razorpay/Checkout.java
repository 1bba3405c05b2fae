/*
 * Stand-in for the payment SDK's checkout (a billing service, not rebuilt here): only the members that
 * feespayment calls. No payment is ever taken: open() answers unpaid through the activity's onPaymentError,
 * unless a test's own call to answerPaidForTest has set a payment id to answer onPaymentSuccess with.
 */
package com.razorpay;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;

    private static String testPaymentId;

    public static void preload(Context context) {
    }

    /** For tests only: the next open() answers paid with this id (null: unpaid again). */
    public static void answerPaidForTest(String paymentId) {
        testPaymentId = paymentId;
    }

    public void setKeyID(String keyId) {
    }

    public void setImage(int drawable) {
    }

    public void open(Activity activity, JSONObject options) {
        PaymentResultListener listener = (PaymentResultListener) activity;
        String paymentId = testPaymentId;
        testPaymentId = null;
        if (paymentId == null) {
            listener.onPaymentError(PAYMENT_CANCELED, "Payment cancelled: no payment service in this build");
        } else {
            listener.onPaymentSuccess(paymentId);
        }
    }
}
