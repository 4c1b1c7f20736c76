/*
 * Drives the calculators through their screens as a user would, typing into fields and checking
 * the text each page shows after every entry. The Cost of Gain walk carries days on feed and costs
 * forward page by page to the summary. Reverse Breakeven then offers that summary's cost per pound
 * as a one-tap default. Compound Interest and the date picker on an EditText are checked on their
 * own.
 */
package com.nexus.cattlecalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    /**
     * The click may post a fragment transaction, and idling the main looper runs it, so the next
     * page's views exist before the test looks them up.
     */
    private static void tap(MainActivity activity, int view) {
        activity.findViewById(view).performClick();
        App.idle();
    }

    @Test
    public void costOfGainWorksThroughItsEightPages() throws Exception {
        MainActivity activity = App.start().get();
        App.tapRow(activity, 0);
        assertEquals("Weight", App.title(activity));
        App.type(activity, R.id.starting_weight, "700");
        App.type(activity, R.id.finish_weight, "1300");
        App.type(activity, R.id.av_daily_gain, "3.5");
        // 600 lb gained at 3.5 lb a day is 171.43 days, shown as 171.
        assertEquals("171", App.shown(activity, R.id.days_on_feed));
        tap(activity, R.id.next_corn_cost);

        App.type(activity, R.id.number_of_bushels, "50");
        App.type(activity, R.id.cost_per_bushel, "4");
        assertEquals("$200.00", App.shown(activity, R.id.corn_cost));
        tap(activity, R.id.next_roughage_cost);

        App.type(activity, R.id.number_of_pounds, "1000");
        App.type(activity, R.id.cost_per_pound, "0.05");
        assertEquals("$50.00", App.shown(activity, R.id.roughage_cost));
        // The roughage page's Next button shares this id, so tapping it again moves on to the
        // supplements page.
        tap(activity, R.id.next_roughage_cost);

        assertEquals("171", App.shown(activity, R.id.days_on_feed));
        App.type(activity, R.id.cost_per_day, "0.2");
        // The cost uses the unrounded days: 0.2 × 171.43 = 34.29, where 171 days would give 34.20.
        assertEquals("$34.29", App.shown(activity, R.id.supplements_cost));
        // Feed cost sums corn, roughage and supplements: 200 + 50 + 34.29.
        assertEquals("$284.29", App.shown(activity, R.id.feed_cost));
        tap(activity, R.id.next_yardage_cost);

        App.type(activity, R.id.yardage_cost_per_day, "0.35");
        // 0.35 × 171.43 = 60.00.
        assertEquals("$60.00", App.shown(activity, R.id.yardage_cost));
        tap(activity, R.id.next_interest);

        App.type(activity, R.id.interest_rate, "6");
        App.type(activity, R.id.purchase_price, "250");
        // The figures match interest on half the feed cost, 142.14 × 6% × 171.43 / 365 = 4.006,
        // and on 250 per hundredweight of the 700 lb start, 1750 × 6% × 171.43 / 365 = 49.315.
        assertEquals("$4.01", App.shown(activity, R.id.feed_interest));
        assertEquals("$49.32", App.shown(activity, R.id.purchase_interest));
        // The total adds the unrounded parts, 4.006 + 49.315 = 53.32, not the 53.33 the shown
        // figures sum to.
        assertEquals("$53.32", App.shown(activity, R.id.total_interest));
        tap(activity, R.id.next_miscellaneous);

        App.type(activity, R.id.processing_and_medicine, "20");
        App.type(activity, R.id.death_loss, "15");
        App.type(activity, R.id.freight, "10");
        App.type(activity, R.id.marketing_expense, "5");
        assertEquals("$50.00", App.shown(activity, R.id.miscellaneous_cost));
        tap(activity, R.id.next_cost_of_gain);

        assertEquals("Cost Of Gain", App.title(activity));
        assertEquals("$284.29", App.shown(activity, R.id.feed_cost));
        assertEquals("$60.00", App.shown(activity, R.id.yardage_cost));
        assertEquals("$50.00", App.shown(activity, R.id.miscellaneous_total));
        assertEquals("$53.32", App.shown(activity, R.id.total_interest));
        // 284.29 + 60.00 + 50.00 + 53.32.
        assertEquals("$447.61", App.shown(activity, R.id.cost_of_gain));
        // 447.61 spread over 600 lb gained is 0.746 a pound.
        assertEquals("$0.75", App.shown(activity, R.id.cost_of_gain_per_pound));
    }

    @Test
    public void reverseBreakevenGivesTheCalfPayPrice() throws Exception {
        MainActivity activity = App.start().get();
        App.tapRow(activity, 1);
        assertEquals("Reverse Breakeven", App.title(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.floating_bar_menu).getVisibility());
        App.type(activity, R.id.starting_weight, "700");
        App.type(activity, R.id.finish_weight, "1300");
        App.type(activity, R.id.av_daily_gain, "3.5");
        App.type(activity, R.id.cost_of_gain, "0.8");
        App.type(activity, R.id.profit_per_head, "50");
        App.type(activity, R.id.cme_contract, "120");
        // In numbers: 1300 × 0.98 × 1.18 = 1503.32, less 480 for 600 lb of gain at 0.80 and 50
        // profit, leaves 973.32 over the 7 hundredweight of calf.
        App.type(activity, R.id.plus_or_minus_basis, "-2");
        // (0.01 * 1300 * 0.98 * (120 - 2) - 600 * 0.8 - 50) / 7
        assertEquals("$139.05", App.shown(activity, R.id.calf_pay_price));

        App.type(activity, R.id.finish_weight, "650");
        // A finish weight below the 700 lb start shows $0.00 instead of the formula's result,
        // which would be positive here.
        assertEquals("$0.00", App.shown(activity, R.id.calf_pay_price));

        tap(activity, R.id.purchase_date);
        // Months here run 1 to 12, and pickDate lowers them to the picker's 0-based month.
        App.pickDate(2027, 3, 9);
        assertEquals("03/09/2027", App.shown(activity, R.id.purchase_date));

        DateTime today = DateTime.now();
        tap(activity, R.id.purchase_date);
        App.pickDate(today.getYear(), today.getMonthOfYear(), today.getDayOfMonth());
        // Picking the current day shows the word Today instead of the date.
        assertEquals("Today", App.shown(activity, R.id.purchase_date));
        App.back(activity);
        App.tapRow(activity, 1);
        // When the calculator is reopened, the field is empty but keeps the chosen day as its
        // hint.
        assertEquals("Today", ((EditText) activity.findViewById(R.id.purchase_date)).getHint().toString());
    }

    @Test
    public void reverseBreakevenTakesTheCostOfGainCalculatorsValue() throws Exception {
        MainActivity activity = App.start().get();
        App.tapRow(activity, 1);
        activity.findViewById(R.id.cost_of_gain).requestFocus();
        // Before any Cost of Gain run, focusing the cost of gain field still leaves the floating
        // bar hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.floating_bar_menu).getVisibility());
        App.back(activity);

        App.tapRow(activity, 0);
        App.type(activity, R.id.starting_weight, "600");
        App.type(activity, R.id.finish_weight, "1400");
        App.type(activity, R.id.av_daily_gain, "4");
        tap(activity, R.id.next_corn_cost);
        App.type(activity, R.id.number_of_bushels, "100");
        App.type(activity, R.id.cost_per_bushel, "4.5");
        // Taps Next from page 3 through page 7, leaving their fields empty, to reach the summary.
        for (int next : new int[] {R.id.next_roughage_cost, R.id.next_roughage_cost, R.id.next_yardage_cost,
                R.id.next_interest, R.id.next_miscellaneous, R.id.next_cost_of_gain}) {
            tap(activity, next);
        }
        // 800 lb at 4 lb a day is 200 days; the only cost is 100 × 4.50 = 450 of corn, and 450 /
        // 800 lb gained = 0.5625.
        assertEquals("$0.56", App.shown(activity, R.id.cost_of_gain_per_pound));
        // Going back through the tab leaves the stored result in place for Reverse Breakeven to
        // offer.
        App.tapCalculatorsTabAgain(activity);
        App.tapRow(activity, 1);

        activity.findViewById(R.id.cost_of_gain).requestFocus();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.floating_bar_menu).getVisibility());
        // The contract lookup button shows for the CME contract field, so it stays hidden for this
        // one.
        assertEquals(View.GONE, activity.findViewById(R.id.cme_contract_lookup_button).getVisibility());
        assertEquals("$0.56", App.shown(activity, R.id.cost_of_gain_default_button));
        tap(activity, R.id.cost_of_gain_default_button);
        // The default is copied in as a bare number, without the dollar sign.
        assertEquals("0.56", App.shown(activity, R.id.cost_of_gain));
    }

    @Test
    public void compoundInterestGivesPaymentsAndInterest() throws Exception {
        MainActivity activity = App.start().get();
        App.tapRow(activity, 3);
        assertEquals("Compound Interest", App.title(activity));
        App.type(activity, R.id.principal, "10000");
        App.type(activity, R.id.rate, "6");
        App.type(activity, R.id.term, "12");
        // 6% a year is 0.5% a month over 12 payments, giving 860.664.
        assertEquals("$860.66", App.shown(activity, R.id.monthly_payment));
        // The total is 12 times the unrounded payment, 10,327.97, where 12 × 860.66 would give
        // 10,327.92.
        assertEquals("$10,327.97", App.shown(activity, R.id.total_payments));
        assertEquals("$327.97", App.shown(activity, R.id.total_interest));
        ((EditText) activity.findViewById(R.id.term)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Done on the last field hands focus to the layout, taking it off the field.
        assertTrue(activity.findViewById(R.id.relative_layout).hasFocus());

        App.type(activity, R.id.rate, "0");
        // At 0% the payment is principal over term, 10000 / 12, with no division by a zero rate.
        assertEquals("$833.33", App.shown(activity, R.id.monthly_payment));
        assertEquals("$10,000.00", App.shown(activity, R.id.total_payments));
        assertEquals("$0.00", App.shown(activity, R.id.total_interest));

        App.type(activity, R.id.term, "0");
        // A term of 0 blanks all three results.
        assertEquals("", App.shown(activity, R.id.monthly_payment));
        assertEquals("", App.shown(activity, R.id.total_payments));
        assertEquals("", App.shown(activity, R.id.total_interest));
    }

    @Test
    public void editTextDatePickerShowsTheChosenDate() throws Exception {
        MainActivity activity = App.start().get();
        App.tapRow(activity, 3);
        EditText edit = activity.findViewById(R.id.principal);
        // The picker attaches to any EditText as its click listener.
        edit.setOnClickListener(new EditTextDatePicker(activity, edit, 0));

        edit.performClick();
        App.pickDate(2027, 7, 4);
        // Chosen dates are written as MM/dd/yyyy.
        assertEquals("07/04/2027", edit.getText().toString());

        DateTime today = DateTime.now();
        edit.performClick();
        App.pickDate(today.getYear(), today.getMonthOfYear(), today.getDayOfMonth());
        assertEquals("Today", edit.getText().toString());
    }
}
