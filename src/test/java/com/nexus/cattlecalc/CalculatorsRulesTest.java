/*
 * Checks how the fed-cattle contract lookup picks a LIVE CATTLE contract from the cached futures
 * table. Each test fills the table with cache(), then feed() stores the feeding inputs and runs
 * the lookup. The test reads the lookup's results back from the same preferences file the app
 * uses.
 */
package com.nexus.cattlecalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import org.joda.time.DateTime;
import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contract lookup's rules, on the futures table as the service writes it. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsRulesTest {
    private final SharedPreferences settings = RuntimeEnvironment.getApplication()
            .getSharedPreferences(CalculatorBaseFragment.PREFS_NAME, Context.MODE_PRIVATE);

    /**
     * Each month becomes a LIVE CATTLE row priced 200 plus its position and a FEEDER CATTLE row
     * priced 300, so a result of 200 to 202 shows which live cattle month was taken and that
     * feeder rows are passed over.
     */
    private void cache(String... months) {
        StringBuilder html = new StringBuilder("<table>");
        for (int i = 0; i < months.length; i++) {
            html.append("<tbody><tr><th><span>LIVE CATTLE</span></th><td>").append(months[i])
                    .append("</td><td>12/11/2026</td><td>").append(200 + i).append("</td><td>1</td><td>1</td><td>0</td></tr></tbody>")
                    .append("<tbody><tr><th><span>FEEDER CATTLE</span></th><td>").append(months[i])
                    .append("</td><td>12/11/2026</td><td>300</td><td>1</td><td>1</td><td>0</td></tr></tbody>");
        }
        Calculators.cacheFuturesData(settings, Jsoup.parse(html.append("</table>").toString()));
    }

    /** 700 to 1300 lb at 3 lb a day: 200 days on feed from the purchase date. */
    private void feed(DateTime purchase) {
        settings.edit().putFloat(Calculators.FED_CATTLE_STARTING_WEIGHT, 700)
                .putFloat(Calculators.FED_CATTLE_FINISH_WEIGHT, 1300)
                .putFloat(Calculators.FED_CATTLE_AVERAGE_DAILY_GAIN, 3)
                .putLong(Calculators.FED_CATTLE_PURCHASE_DATE, purchase.getMillis()).commit();
        // The lookup runs at once on the stored inputs, with no network and no UI involved.
        Calculators.fedCattleCMEContractDateAndPrice(settings);
    }

    private float lookedUp() {
        // The default of -1 tells a value never written apart from the 0 written when no contract
        // fits.
        return settings.getFloat(Calculators.FED_CATTLE_CME_CONTRACT_PRICE_LOOKUP, -1);
    }

    @Test
    public void aContractCoversAFinishDateInsideItsMonth() {
        cache("Dec '27", "Jun '27", "Aug '27");
        // The 200 days on feed end in July, after the June contract's month, and August comes
        // before December, so the third month listed wins at 202; the order of the table does not
        // matter.
        feed(new DateTime(2027, 1, 1, 0, 0));   // finished on 2027-07-20
        assertEquals(202, lookedUp(), 0);
        // The stored contract date is the first day of the chosen contract's month.
        assertEquals(new DateTime(2027, 8, 1, 0, 0).getMillis(),
                settings.getLong(Calculators.FED_CATTLE_CME_CONTRACT_DATE, -1));

        // These 200 days end in June, inside the June contract's month, so that contract is taken
        // at 201.
        feed(new DateTime(2026, 12, 1, 0, 0));  // finished on 2027-06-19
        assertEquals(201, lookedUp(), 0);
    }

    @Test
    public void noContractAfterTheFinishDateGivesNoPrice() {
        cache("Feb '27");
        feed(new DateTime(2027, 1, 1, 0, 0));
        // With only a contract before the finish, both price and date are written as 0 rather than
        // left at the default.
        assertEquals(0, lookedUp(), 0);
        assertEquals(0, settings.getLong(Calculators.FED_CATTLE_CME_CONTRACT_DATE, -1));
    }

    @Test
    public void aNewLookupDropsTheMonthsOfTheLastOne() {
        cache("Jun '27", "Aug '27");
        // This is the cache's key for the June month, which the clear must remove.
        String june = Long.toString(new DateTime(2027, 6, 1, 0, 0).getMillis());
        settings.edit().putFloat(Calculators.FED_CATTLE_CME_CONTRACT_PRICE, 150).commit();

        Calculators.clearCachedFutures(settings);
        cache("Aug '27");

        assertFalse(settings.contains(june));
        // Clearing also resets the stored contract price to 0.
        assertEquals(0, settings.getFloat(Calculators.FED_CATTLE_CME_CONTRACT_PRICE, -1), 0);
        feed(new DateTime(2027, 1, 1, 0, 0));
        // August is now the only and first month cached, so its price is 200.
        assertEquals(200, lookedUp(), 0);
    }
}
