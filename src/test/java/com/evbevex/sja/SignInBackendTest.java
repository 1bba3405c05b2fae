/*
 * Robolectric tests of sign-in against the backend process. One reads the OTP that the backend
 * prints as an SMS line and enters it. The other stores a mobile in otplogin's preferences and
 * checks that chooser lists that mobile's students and opens a screen with their extras.
 */
package com.evbevex.sja;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInBackendTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void otpFromTheSmsSignsIn() throws Exception {
        otplogin otp = Robolectric.buildActivity(otplogin.class,
                new Intent().putExtra("mobile", "5550100001")).setup().get();
        // The OTP is cut from the backend's output line after this prefix, so the test never needs
        // to know how the OTP is made.
        Backend.waitFor(() -> Backend.line("SMS to 5550100001: ") != null);
        String sent = Backend.line("SMS to 5550100001: ").substring("SMS to 5550100001: ".length());

        ((EditText) otp.findViewById(R.id.otp)).setText(sent);
        otp.findViewById(R.id.btnVerify).performClick();
        assertEquals(chooser.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chooserListsTheMobilesStudentsAndOpensAScreenForOne() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(otplogin.SHARED_PREFS, Context.MODE_PRIVATE)
                .edit().putString(otplogin.MOBILE, "5550100000").commit();
        chooser screen = Robolectric.buildActivity(chooser.class).setup().get();
        Backend.loaded(screen, 2);
        assertEquals("Asha Rao", chooser.arrayList.get(0).getNAME());

        // Row 1 is the second student, and choice 2 of its menu opens the marks screen with that
        // student's school, branch and regno.
        Intent opened = Backend.choose(screen, 1, 2);
        assertEquals(assignmentmarks.class.getName(), opened.getComponent().getClassName());
        assertEquals("greenvalley", opened.getStringExtra("school"));
        assertEquals("main", opened.getStringExtra("branch"));
        assertEquals("GV102", opened.getStringExtra("regno"));
    }
}
