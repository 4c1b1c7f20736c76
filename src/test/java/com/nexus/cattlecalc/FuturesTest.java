/*
 * Checks the Futures tab, which loads its table in the background from the server that App.start()
 * runs. It also checks the fed-cattle contract lookup that reads the same data. Tests open the tab
 * and wait for rows, open one commodity's contracts, return with Up, refresh, and save and restore
 * through a Parcel.
 */
package com.nexus.cattlecalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FuturesTest {

    private static ListView futuresList(MainActivity activity) throws Exception {
        App.tapTab(activity, "Futures");
        ListView list = App.page(activity).getView().findViewById(android.R.id.list);
        // More than one row means the background load has filled the list.
        App.waitUntil(() -> list.getAdapter().getCount() > 1);
        return list;
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // getCount includes footer views, which are not data rows, so they are cut from the end.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(list.getItemAtPosition(i).toString());
        }
        return rows;
    }

    @Test
    public void futuresListsTheBigFiveThenTheRestOnce() throws Exception {
        MainActivity activity = App.start().get();
        ListView list = futuresList(activity);

        assertEquals("Futures", App.title(activity));
        // Five chief commodities come first in alphabetical order, then an empty separator row,
        // then the rest alphabetically, each name once.
        assertEquals(Arrays.asList("CORN", "FEEDER CATTLE", "LIVE CATTLE", "SOYBEAN MEAL", "SOYBEANS", "",
                "KC HRW WHEAT", "LEAN HOGS", "OATS", "SPRING WHEAT", "WHEAT"), rows(list));
        // The separator row cannot be tapped.
        assertFalse(list.getAdapter().isEnabled(5));
        assertTrue(list.getAdapter().isEnabled(6));
    }

    @Test
    public void aCommodityOpensItsContractsAndRefreshReloads() throws Exception {
        MainActivity activity = App.start().get();
        ListView list = futuresList(activity);
        // Row 2 is LIVE CATTLE.
        App.tapRow(activity, 2);

        assertEquals("LIVE CATTLE", App.title(activity));
        ListView contracts = App.page(activity).getView().findViewById(android.R.id.list);
        assertEquals(6, contracts.getAdapter().getCount());
        View feb = contracts.getAdapter().getView(0, null, contracts);
        assertEquals("Feb 2027", text(feb, R.id.future_month));
        assertEquals("228.450", text(feb, R.id.future_close));
        assertEquals("High: 229.900", text(feb, R.id.future_high));
        assertEquals("Low: 227.300", text(feb, R.id.future_low));
        // Changes carry an explicit sign and three decimals, red when falling and green when
        // rising.
        assertEquals("-0.875", text(feb, R.id.future_change));
        assertEquals(Color.RED, ((TextView) feb.findViewById(R.id.future_change)).getCurrentTextColor());
        View apr = contracts.getAdapter().getView(1, null, contracts);
        assertEquals("Apr 2027", text(apr, R.id.future_month));
        assertEquals("+0.650", text(apr, R.id.future_change));
        assertEquals(Color.GREEN, ((TextView) apr.findViewById(R.id.future_change)).getCurrentTextColor());

        App.up(activity);
        assertEquals("Futures", App.title(activity));
        // The list is looked up again on the page shown after Up.
        list = App.page(activity).getView().findViewById(android.R.id.list);
        assertEquals(11, rows(list).size());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
        // Refresh empties the list at once, before the reload finishes.
        assertEquals(0, rows(list).size());
        // The lambda needs an effectively final variable, and list was reassigned above.
        ListView reloaded = list;
        App.waitUntil(() -> rows(reloaded).size() == 11);
    }

    @Test
    public void theFuturesTabRestoresFromAParcelWithACommodityOpen() throws Exception {
        ActivityController<MainActivity> controller = App.start();
        futuresList(controller.get());
        App.tapRow(controller.get(), 2);
        Bundle state = new Bundle();
        // The saved state is written into a Parcel and read back, so every value in it must
        // survive parceling as it would on a real process restore.
        controller.pause().stop().saveInstanceState(state).destroy();
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.setDataPosition(0);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class)
                .setup(parcel.readBundle(MainActivity.class.getClassLoader())).get();
        App.idle();
        // After the restore, with a commodity's contracts open, Futures is still the current tab.
        assertEquals("Futures", activity.mTabHost.getCurrentTabTag());
    }

    @Test
    public void lookupTakesTheContractForTheFinishDate() throws Exception {
        MainActivity activity = App.start().get();
        App.tapRow(activity, 1);
        App.type(activity, R.id.starting_weight, "700");
        App.type(activity, R.id.finish_weight, "1300");
        App.type(activity, R.id.av_daily_gain, "3.5");
        App.type(activity, R.id.cost_of_gain, "0.8");
        activity.findViewById(R.id.purchase_date).performClick();
        App.idle();
        App.pickDate(2027, 1, 15);

        activity.findViewById(R.id.cme_contract).requestFocus();
        View lookup = activity.findViewById(R.id.cme_contract_lookup_button);
        assertEquals(View.VISIBLE, lookup.getVisibility());
        lookup.performClick();
        View progress = activity.findViewById(R.id.lookup_progress_bar);
        // The lookup runs in the background and hides the progress bar when it is done.
        App.waitUntil(() -> progress.getVisibility() == View.GONE);

        // 600 lb at 3.5 lb a day: finished on 2027-07-05, after the June contract's month.
        assertEquals("August 2027", App.shown(activity, R.id.cme_contract_date));
        // The price is offered as the field's hint, and the calf pay price below is worked from it
        // although the field holds no text.
        assertEquals("215.825", ((EditText) activity.findViewById(R.id.cme_contract)).getHint().toString());
        // (0.01 * 1300 * 0.98 * 215.825 - 600 * 0.8) / 7
        assertEquals("$324.23", App.shown(activity, R.id.calf_pay_price));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
