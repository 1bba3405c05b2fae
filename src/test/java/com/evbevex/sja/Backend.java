package com.evbevex.sja;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: runs the backend stand-in once for all tests, reads its output, and waits for replies. */
class Backend {
    static final List<String> output = new ArrayList<>();
    static Process process;

    static synchronized void start() throws Exception {
        if (process != null) return;
        process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", "target/classes", "backend.SchoolBackend", "target/backend/keystore.p12", "stubs/seed.txt")
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; ) {
                    synchronized (output) { output.add(line); }
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        waitFor(() -> line("backend listening") != null);
    }

    /** Stops the stand-in, as a network that is down; the next start() runs it again from its seed data. */
    static synchronized void stop() throws Exception {
        process.destroy();
        process.waitFor();
        process = null;
        synchronized (output) { output.clear(); }
    }

    /** The first line of the stand-in's output that starts with the prefix, or null. */
    static String line(String prefix) {
        synchronized (output) {
            for (String line : output) if (line.startsWith(prefix)) return line;
        }
        if (!process.isAlive()) throw new AssertionError("backend stopped: " + output);
        return null;
    }

    /** Runs the main looper, so that Volley's replies reach the screens, until done or 20 s have passed. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The intent that chooser opens a screen with for a student of the seed data. */
    static Intent student(Class<? extends Activity> screen, String regno) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("school", "greenvalley")
                .putExtra("branch", "main").putExtra("regno", regno).putExtra("mobile", "5550100000");
    }

    /** Starts the screen that an intent names, as Android does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Opens the date picker as a user does and picks the date (month from 0). */
    static void pickDate(View opener, int year, int month, int day) {
        opener.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of a list as a user does. */
    static void tap(ListView listView, int position) {
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
    }

    /** Waits until the screen's list holds the rows, and returns it. */
    static ListView loaded(Activity screen, int rows) throws Exception {
        ListView list = screen.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    /** Taps a row and one item of the choices it offers; returns the screen that opens, if any. */
    static Intent choose(Activity screen, int row, int item) {
        tap(screen.findViewById(R.id.listview), row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Taps a row and answers Yes to its question; returns the screen that opens. */
    static Intent yes(Activity screen, int row) {
        tap(screen.findViewById(R.id.listview), row);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }
}
