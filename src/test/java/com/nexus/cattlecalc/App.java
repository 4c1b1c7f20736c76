package com.nexus.cattlecalc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Drives the app as a user does: started as README's start command starts it, tabs and rows tapped. */
final class App {
    private App() {
    }

    static ActivityController<MainActivity> start() throws Exception {
        StandInServer.start();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static void tapTab(MainActivity activity, String label) {
        TabWidget tabs = activity.mTabHost.getTabWidget();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tabs are matched on their tag, not their shown title. A label that matches no tag
            // taps nothing and fails no assertion.
            if (label.equals(tabs.getChildTabViewAt(i).getTag())) {
                tabs.getChildTabViewAt(i).performClick();
            }
        }
        idle();
    }

    /** A tap on the first tab, Calculators, while it is the current one. */
    static void tapCalculatorsTabAgain(MainActivity activity) {
        View tab = activity.mTabHost.getTabWidget().getChildTabViewAt(0);
        // The tab gets a raw down and up touch pair at (10, 10) in its own coordinates, not
        // performClick.
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    /** The page the current tab shows: the top of its container, or the tab's own fragment. */
    static Fragment page(MainActivity activity) {
        // Fragments are found by the current tab's tag. A container tab gives back the fragment on
        // top of its own child stack.
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag(activity.mTabHost.getCurrentTabTag());
        if (tab instanceof BaseContainerFragment) {
            return tab.getChildFragmentManager().findFragmentById(R.id.container_framelayout);
        }
        return tab;
    }

    static void type(MainActivity activity, int field, String text) {
        EditText edit = activity.findViewById(field);
        // Focus comes first, as it does when a user types, because the focused field decides what
        // the floating bar shows.
        edit.requestFocus();
        edit.setText(text);
    }

    static String shown(MainActivity activity, int view) {
        return ((TextView) activity.findViewById(view)).getText().toString();
    }

    static void tapRow(MainActivity activity, int position) {
        ListView list = activity.findViewById(android.R.id.list);
        shadowOf(list).performItemClick(position);
        idle();
    }

    static void back(MainActivity activity) {
        activity.onBackPressed();
        idle();
    }

    static void up(MainActivity activity) {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
    }

    /** Picks a date in the dialog that the last tap opened. */
    static void pickDate(int year, int month, int day) {
        // This fails if the last dialog shown was not a date picker.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Callers pass a 1-based month, while the dialog takes a 0-based one: pickDate(2027, 3, 9)
        // gives updateDate(2027, 2, 9).
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String title(MainActivity activity) {
        return activity.getActionBar().getTitle().toString();
    }

    static void idle() {
        // Runs the tasks posted to the main looper so far, so clicks and fragment transactions
        // take effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app's background work (AsyncTask, loader) to reach the main thread. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // This allows at most 300 rounds of 50 ms, about 15 s of wall time. Each round idles the
        // looper so results posted back can run.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // The condition is checked once more after the loop, so success in the last round still
        // passes.
        assertTrue("background work did not finish", done.getAsBoolean());
    }
}
