/*
 * Robolectric tests for unpaid fees, payment and failed-payment reports, run against the backend
 * process that Backend starts once. feesOf opens a student's fees list and waits for its three
 * periods. The tests then choose rows, follow the intents they start and compare toasts, extras
 * and reloaded statuses. Checkout answers unpaid until Checkout.answerPaidForTest sets a success
 * reference, and one test stops the backend so that confirming a payment fails.
 */
package com.evbevex.sja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.razorpay.Checkout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeesTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Each seeded student used here must have exactly three fee periods; any other count makes
     * loaded time out.
     */
    static feesunpaid feesOf(String regno) throws Exception {
        feesunpaid fees = Backend.start(Backend.student(feesunpaid.class, regno));
        Backend.loaded(fees, 3);
        return fees;
    }

    @Test
    public void onlyTheFirstUnpaidPeriodIsPayableAndDetailsOpen() throws Exception {
        feesunpaid fees = feesOf("GV102");
        assertEquals("Paid", feesunpaid.arrayList.get(0).getSTATUS());
        assertEquals("Unpaid", feesunpaid.arrayList.get(1).getSTATUS());
        assertEquals("Unpaid", feesunpaid.arrayList.get(2).getSTATUS());

        // Choice 1 is Pay. A later unpaid period and an already paid one both only toast and start
        // nothing, so choose returns null.
        assertNull(Backend.choose(fees, 2, 1));
        assertEquals("You cannot make payment keeping the previous payment unpaid", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.choose(fees, 0, 1));
        assertEquals("Payment is already Done", ShadowToast.getTextOfLatestToast());
        Intent pay = Backend.choose(fees, 1, 1);
        assertEquals(feespayment.class.getName(), pay.getComponent().getClassName());
        assertEquals("May", pay.getStringExtra("period"));
        assertEquals("1500", pay.getStringExtra("amount"));

        // Choice 0 on the same unpaid period opens its details, with the session passed along in
        // the intent.
        Intent details = Backend.choose(fees, 1, 0);
        assertEquals("2026-27", details.getStringExtra("session"));
        feesdetails detail = Backend.start(details);
        Backend.loaded(detail, 2);
        assertEquals("Tuition Fee", feesdetails.arrayList.get(0).getFEE_HEAD());
    }

    @Test
    public void payingReachesCheckoutWhichAnswersUnpaidUnlessATestSetsSuccess() throws Exception {
        Intent pay = Backend.choose(feesOf("GV101"), 1, 1);
        feespayment payment = Backend.start(pay);
        TextView fine = payment.findViewById(R.id.tvLateFine);
        // Waiting for the late fine shows that the payment screen's own request has replied before
        // the button is pressed.
        Backend.waitFor(() -> fine.getText().toString().equals("50"));

        payment.findViewById(R.id.btnPayment).performClick();
        Backend.waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        assertEquals("Payment Failed to Register, Contact School", ShadowToast.getTextOfLatestToast());
        Intent failed = shadowOf(payment).getNextStartedActivity();
        assertEquals(feespaymentfailed.class.getName(), failed.getComponent().getClassName());
        // The failed amount reaches the intent as a double's text, so it carries a trailing .0.
        assertEquals("1550.0", failed.getStringExtra("amount"));
        assertEquals("Payment made against the Period - May", failed.getStringExtra("note"));

        Checkout.answerPaidForTest("pay_test_0001");
        payment.findViewById(R.id.btnPayment).performClick();
        Backend.waitFor(payment::isFinishing);
        assertEquals("Payment is Successful", ShadowToast.getTextOfLatestToast());
        // Reloading the fees list refills the static arrayList, so the asserts that follow see the
        // fresh status and payment reference from the backend.
        feesOf("GV101");
        assertEquals("Paid", feesunpaid.arrayList.get(1).getSTATUS());
        assertEquals("pay_test_0001", feesunpaid.arrayList.get(1).getPAYMENT_REF());
    }

    @Test
    public void aPaymentThatTheBackendCannotConfirmIsToldToThePayer() throws Exception {
        feespayment payment = Backend.start(Backend.choose(feesOf("GV102"), 1, 1));
        TextView fine = payment.findViewById(R.id.tvLateFine);
        Backend.waitFor(() -> fine.getText().toString().equals("50"));

        // With the backend stopped, the confirming request in onPaymentSuccess fails, so the
        // screen must toast and stay open. The next test's Backend.start runs the backend again
        // from its seed.
        Backend.stop();
        payment.onPaymentSuccess("pay_test_0002");
        Backend.waitFor(() -> "Payment Failed to Register, Contact School".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(payment.isFinishing());
    }

    @Test
    public void failedPaymentIsReportedOnceWithItsDate() throws Exception {
        // Builds the intent that feespaymentfailed receives after a failed payment, so the report
        // screen can be tested on its own.
        Intent failed = Backend.student(feespaymentfailed.class, "GV201").putExtra("period", "May").putExtra("amount", "1550.0")
                .putExtra("note", "Payment made against the Period - May");
        feespaymentfailed report = Backend.start(failed);
        ((EditText) report.findViewById(R.id.edTransac)).setText("UTR-4411");
        report.findViewById(R.id.btnSave).performClick();
        // A transaction number without a date is refused at once, with no wait on the backend.
        assertEquals("Select Payment Date", ShadowToast.getTextOfLatestToast());

        Backend.pickDate(report.findViewById(R.id.tvDate), 2026, 11, 14);
        assertEquals("2026/12/14", ((TextView) report.findViewById(R.id.tvDays)).getText().toString());
        report.findViewById(R.id.btnSave).performClick();
        Backend.waitFor(report::isFinishing);
        assertEquals("Accounts will Verify and Update your Record", ShadowToast.getTextOfLatestToast());

        feespaymentfailed again = Backend.start(failed);
        // Calling onDateSet directly sets the same date without the dialog. Sending the identical
        // report a second time must be refused as a duplicate and leave the screen open.
        again.onDateSet(null, 2026, 11, 14);
        ((EditText) again.findViewById(R.id.edTransac)).setText("UTR-4411");
        again.findViewById(R.id.btnSave).performClick();
        Backend.waitFor(() -> "Duplicate Entry is not Allowed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
