/*
 * Checks the main screen's tab bar and Calculators list, and how navigation behaves. Back pops a
 * calculator before it finishes the activity, and tapping the current Calculators tab again
 * returns to its list from two pages deep. The selected tab and its page survive recreation.
 */
package com.nexus.cattlecalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsFiveTabsAndTheCalculatorsList() throws Exception {
        MainActivity activity = App.start().get();

        String[] labels = {"Calculators", "Futures", "Reports", "Cattle Today", "About"};
        int[] icons = {R.drawable.calculators, R.drawable.futures, R.drawable.reports,
                R.drawable.cattle_today, R.drawable.about};
        TabWidget tabs = activity.mTabHost.getTabWidget();
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            View tab = tabs.getChildTabViewAt(i);
            assertEquals(labels[i], ((TextView) tab.findViewById(R.id.title)).getText().toString());
            ImageView icon = tab.findViewById(R.id.icon);
            // getCreatedFromResId compares each icon with the resource it was loaded from, since
            // drawables have no useful equality.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertEquals("Calculators", App.title(activity));

        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(4, list.getCount());
        assertEquals("Fed Cattle Cost of Gain", list.getItemAtPosition(0));
        assertEquals("Fed Cattle Reverse Breakeven", list.getItemAtPosition(1));
        // Position 2 is an empty, disabled separator between the two fed-cattle calculators and
        // Compound Interest.
        assertEquals("", list.getItemAtPosition(2));
        assertEquals("Compound Interest", list.getItemAtPosition(3));
        assertFalse(list.getAdapter().isEnabled(2));
        assertTrue(list.getAdapter().isEnabled(3));
    }

    @Test
    public void backPopsTheCalculatorThenFinishes() throws Exception {
        MainActivity activity = App.start().get();
        App.tapRow(activity, 3);
        assertTrue(App.page(activity) instanceof CompountInterestCalculatorFragment);

        // The first Back pops the calculator off the Calculators container's stack without
        // finishing.
        App.back(activity);
        assertTrue(App.page(activity) instanceof CalculatorsFragment);
        assertFalse(activity.isFinishing());

        App.back(activity);
        // With nothing left to pop, Back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingTheCurrentCalculatorsTabReturnsToItsList() throws Exception {
        MainActivity activity = App.start().get();
        App.tapRow(activity, 0);
        activity.findViewById(R.id.next_corn_cost).performClick();
        App.idle();
        // The test is now two pages deep into Cost of Gain.
        assertTrue(App.page(activity) instanceof CostOfGainCalculatorPage2Fragment);

        // Re-tapping the current tab pops back to the list and restores its title.
        App.tapCalculatorsTabAgain(activity);

        assertTrue(App.page(activity) instanceof CalculatorsFragment);
        assertEquals("Calculators", App.title(activity));
    }

    @Test
    public void theCurrentTabSurvivesRecreation() throws Exception {
        ActivityController<MainActivity> controller = App.start();
        App.tapTab(controller.get(), "About");
        assertEquals("Heartland Cattle Brokers", App.title(controller.get()));

        // Recreation destroys the activity and rebuilds it from saved state; the About title shows
        // the page was rebuilt too, not only the tab selection.
        controller.recreate();
        App.idle();

        assertEquals("About", controller.get().mTabHost.getCurrentTabTag());
        assertEquals("Heartland Cattle Brokers", App.title(controller.get()));
    }
}
