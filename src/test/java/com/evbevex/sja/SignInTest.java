/*
 * Tests the sign-in path for one fixed mobile number: login hands the number to otplogin, which
 * accepts only the fixed OTP, then stores the mobile and opens chooser.
 */
package com.evbevex.sja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void fixedNumberSignsInWithTheFixedOtpOnly() {
        login start = Robolectric.buildActivity(login.class).setup().get();
        ((EditText) start.findViewById(R.id.edMobile)).setText("5550100000");
        start.findViewById(R.id.btnLogin).performClick();
        Intent toOtp = shadowOf(start).getNextStartedActivity();
        assertEquals(otplogin.class.getName(), toOtp.getComponent().getClassName());

        otplogin otp = Robolectric.buildActivity(otplogin.class, toOtp).setup().get();
        // Opening otplogin for this number shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        ((EditText) otp.findViewById(R.id.otp)).setText("123456");
        otp.findViewById(R.id.btnVerify).performClick();
        // A wrong OTP only toasts and starts nothing, so the user can try again on the same
        // screen.
        assertEquals("Please Check the OTP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(otp).getNextStartedActivity());

        ((EditText) otp.findViewById(R.id.otp)).setText("654321");
        otp.findViewById(R.id.btnVerify).performClick();
        assertEquals(chooser.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        // Success saves the mobile under otplogin.MOBILE, the preference the other test sets
        // before opening chooser, and finishes otplogin.
        assertEquals("5550100000", otp.getSharedPreferences(otplogin.SHARED_PREFS, Context.MODE_PRIVATE).getString(otplogin.MOBILE, ""));
        assertTrue(otp.isFinishing());
    }
}
