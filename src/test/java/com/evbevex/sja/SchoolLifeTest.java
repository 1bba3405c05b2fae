/*
 * Robolectric tests for the gallery, notice board, online classes, grievance and library screens,
 * each opened for one seeded student with data from the backend process. open clicks a view and
 * returns the activity that the click started, which the tests then start or inspect for extras.
 * Lists are checked through the screens' static arrays once Backend.loaded has seen the expected
 * row count.
 */
package com.evbevex.sja;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SchoolLifeTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Returns null when the click started no activity; getNextStartedActivity also consumes the
     * intent, so each one can be read only once.
     */
    static Intent open(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void albumOpensInAnotherApp() throws Exception {
        gallery screen = Backend.start(Backend.student(gallery.class, "GV101"));
        Backend.loaded(screen, 2);
        String link = gallery.arrayList.get(0).getLINK();
        // Registering an app for the album's view intent lets Robolectric's package manager
        // resolve that intent to an app.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);

        Intent album = Backend.yes(screen, 0);
        assertEquals(Intent.ACTION_VIEW, album.getAction());
        assertEquals("https://photos.school-portal.example/annual-day-2026", album.getDataString());
    }

    @Test
    public void currentNoticesListAndOneOpensWithItsLink() throws Exception {
        noticeboard screen = Backend.start(Backend.student(noticeboard.class, "GV101"));
        Backend.loaded(screen, 2);
        // A plain tap, with no dialog, opens the notice, and noticeboardview receives only the row
        // position.
        Backend.tap(screen.findViewById(R.id.listview), 0);
        noticeboardview notice = Backend.start(shadowOf(screen).getNextStartedActivity());
        assertEquals("Notice: Winter Break", ((TextView) notice.findViewById(R.id.tvNotice)).getText().toString());
        assertEquals("https://docs.school-portal.example/notices/winter-break", open(notice, R.id.btnView).getStringExtra("link"));
    }

    @Test
    public void onlineClassesAllThenOneDateAndTheMeetingLink() throws Exception {
        onlineclasses screen = Backend.start(Backend.student(onlineclasses.class, "GV101"));
        // Show All first lists two classes; picking a date, with month 11 being December, then
        // narrows the same list to one row.
        screen.findViewById(R.id.showAll).performClick();
        Backend.loaded(screen, 2);
        Backend.pickDate(screen.findViewById(R.id.showDate), 2026, 11, 21);
        Backend.loaded(screen, 1);
        assertEquals("English", onlineclasses.onlineclassarrayList.get(0).getSUBJECT_NAME());

        onlineclassesView schedule = Backend.start(Backend.yes(screen, 0));
        assertEquals("https://meet.school-backend.example/vii-english",
                ((TextView) schedule.findViewById(R.id.tvMeeting)).getText().toString());
    }

    @Test
    public void bothGrievanceScreensSaveAndRefuseBlankText() throws Exception {
        grievance menu = Backend.start(Backend.student(grievance.class, "GV101"));
        String[] titles = {"Grievance to Teacher", "Grievance from Parents"};
        // Runs once per button: grievanceparents only changes grievanceteacher's title and type,
        // so both screens must refuse blank text and must save filled text and close.
        for (int i = 0; i < 2; i++) {
            grievanceteacher screen = Backend.start(open(menu, i == 0 ? R.id.teacherComp : R.id.parentsComp));
            assertEquals(titles[i], screen.getSupportActionBar().getTitle());
            screen.findViewById(R.id.btnSave).performClick();
            assertEquals("Grievance is Blank", ShadowToast.getTextOfLatestToast());
            ((EditText) screen.findViewById(R.id.edGrievance)).setText("The school bus is late every morning.");
            screen.findViewById(R.id.btnSave).performClick();
            Backend.waitFor(screen::isFinishing);
            assertEquals("Grievance Sent Successfully", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void libraryListsEbooksThatOpenAndIssuedBooks() throws Exception {
        library menu = Backend.start(Backend.student(library.class, "GV101"));
        libraryebooks ebooks = Backend.start(open(menu, R.id.ebooks));
        Backend.loaded(ebooks, 2);
        // Tapping the second e-book must pass its link as the extra of the started intent.
        Backend.tap(ebooks.findViewById(R.id.listview), 1);
        assertEquals("https://library.school-portal.example/ebooks/science-vii",
                shadowOf(ebooks).getNextStartedActivity().getStringExtra("link"));

        librarybookissue issued = Backend.start(open(menu, R.id.bookIssued));
        Backend.loaded(issued, 2);
        // Issued books are read from librarybookissue's static list, and the first seeded book is
        // checked by name.
        assertEquals("Treasure Island", librarybookissue.arrayList.get(0).getBOOK_NAME());
    }
}
