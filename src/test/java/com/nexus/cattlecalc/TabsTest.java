/*
 * Checks the three content tabs. A Reports row opens its PDF page and Up returns to the list, and
 * Cattle Today loads its web page with JavaScript on. About's buttons start the web and dialer
 * intents, and Back from About finishes the activity.
 */
package com.nexus.cattlecalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Reports, Cattle Today and About tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Test
    public void theReportOpensInThePdfViewer() throws Exception {
        MainActivity activity = App.start().get();
        App.tapTab(activity, "Reports");
        assertEquals("Reports", App.title(activity));
        ListView reports = activity.findViewById(android.R.id.list);
        assertEquals("5 Area Weekly Weighted Average Direct Slaughter Cattle", reports.getItemAtPosition(0));

        App.tapRow(activity, 0);
        // The report's page shows a shorter title than its row.
        assertEquals("5 Area Weekly Weighted Average", App.title(activity));
        PDFView pdf = activity.findViewById(R.id.pdf_view);
        // The document loads in the background, so the test waits until the viewer has counted its
        // two pages.
        App.waitUntil(() -> pdf.getPageCount() == 2);

        App.up(activity);
        // Up pops the report page off the Reports stack.
        assertTrue(App.page(activity) instanceof ReportsFragment);
        assertEquals("Reports", App.title(activity));
    }

    @Test
    public void cattleTodayLoadsItsPage() throws Exception {
        MainActivity activity = App.start().get();
        App.tapTab(activity, "Cattle Today");
        assertEquals("Cattle Today", App.title(activity));
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals("https://www.herdnews.example/cattletoday", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void aboutOpensTheWebPageAndTheDialerAndBackFinishes() throws Exception {
        MainActivity activity = App.start().get();
        App.tapTab(activity, "About");
        assertEquals("Heartland Cattle Brokers", App.title(activity));

        activity.findViewById(R.id.visit_web_page).performClick();
        // The buttons start other activities, so the test reads the intents they started.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://heartlandcattle.example", web.getDataString());

        activity.findViewById(R.id.call_us).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-010-0199", dial.getDataString());

        App.back(activity);
        // About has no page to pop, so Back finishes at once.
        assertTrue(activity.isFinishing());
    }
}
