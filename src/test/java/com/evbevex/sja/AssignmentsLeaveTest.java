/*
 * Robolectric tests that drive the assignment, marks and leave screens against the backend process
 * that Backend starts, waiting on its replies through Backend.waitFor. They check four things:
 * assignment rows open their link or an upload form; uploads refuse a blank link and an assignment
 * that already has marks; marks read as obtained over maximum; and a leave created with two picked
 * dates can be listed, opened and deleted.
 */
package com.evbevex.sja;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AssignmentsLeaveTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Opens a fresh upload screen from the given intent for each attempt, types and saves the
     * link, then waits for this exact toast. Any other toast makes waitFor fail after 20 seconds.
     */
    static void upload(Intent intent, String link, String expected) throws Exception {
        assignmentupload upload = Backend.start(intent);
        ((EditText) upload.findViewById(R.id.edLink)).setText(link);
        upload.findViewById(R.id.btnSave).performClick();
        Backend.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void assignmentsOpenTheirLinkAndTakeAnUploadUntilMarked() throws Exception {
        assignmentview screen = Backend.start(Backend.student(assignmentview.class, "GV101"));
        Backend.loaded(screen, 2);

        // On row 0, choice 0 of the dialog opens the link in webviews, and choice 1 of the same
        // row opens the upload screen used below.
        Intent view = Backend.choose(screen, 0, 0);
        webviews page = Backend.start(view);
        assertEquals("https://docs.school-portal.example/vii/fractions",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        Intent fractions = Backend.choose(screen, 0, 1);
        upload(fractions, "", "Google link is Blank");
        upload(fractions, "https://drive.example/gv101/fractions", "File Uploaded Successfully");
        // Row 1's assignment already has marks in the seed data, so its upload must be refused
        // even with a valid link.
        upload(Backend.choose(screen, 1, 1), "https://drive.example/gv101/monsoon",
                "Cannot Upload duplicate file when marks is already issued");
    }

    @Test
    public void marksShowObtainedOfMaxAndOpenTheFile() throws Exception {
        assignmentmarks screen = Backend.start(Backend.student(assignmentmarks.class, "GV101"));
        ListView list = Backend.loaded(screen, 1);
        TextView marks = list.getAdapter().getView(0, null, list).findViewById(R.id.tvMarks);
        assertEquals("Marks: 18/20", marks.getText().toString());

        // Answering Yes on the first marks row opens webviews with that answer file's link as the
        // extra.
        Intent file = Backend.yes(screen, 0);
        assertEquals(webviews.class.getName(), file.getComponent().getClassName());
        assertEquals("https://docs.school-portal.example/answers/gv101-monsoon", file.getStringExtra("link"));
    }

    @Test
    public void leaveAppliedShowsOpensAndDeletes() throws Exception {
        leave menu = Backend.start(Backend.student(leave.class, "GV101"));
        menu.findViewById(R.id.createleave).performClick();
        leavecreate create = Backend.start(shadowOf(menu).getNextStartedActivity());
        // DatePickerDialog months start at 0, so month 11 is December, and the saved from-date
        // later reads with month 12.
        Backend.pickDate(create.findViewById(R.id.fromdate), 2026, 11, 21);
        Backend.pickDate(create.findViewById(R.id.ToDates), 2026, 11, 22);
        ((EditText) create.findViewById(R.id.edReason)).setText("Family function");
        ((EditText) create.findViewById(R.id.edNote)).setText("Asha will be away for two days.");
        create.findViewById(R.id.btnSave).performClick();
        Backend.waitFor(() -> "Data Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));

        menu.findViewById(R.id.viewleave).performClick();
        leaveview view = Backend.start(shadowOf(menu).getNextStartedActivity());
        ListView list = Backend.loaded(view, 1);
        assertEquals("2026/12/21", leaveview.arrayList.get(0).getFROM_DATE());
        leaveviewapp application = Backend.start(Backend.choose(view, 0, 0));
        assertEquals("Asha will be away for two days.", ((TextView) application.findViewById(R.id.tvNote)).getText().toString());

        // Choice 1 on the leave row deletes it. The test waits separately for the toast and for
        // the list to reach zero rows, because the count may change only after the toast.
        Backend.choose(view, 0, 1);
        Backend.waitFor(() -> "Data Deleted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Backend.waitFor(() -> list.getAdapter().getCount() == 0);
    }
}
