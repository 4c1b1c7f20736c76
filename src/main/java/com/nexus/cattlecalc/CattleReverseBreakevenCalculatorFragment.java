/*
 * Runs the reverse breakeven screen. Each input's hint is filled from values stored in mSettings,
 * and each input gets a watcher keyed to the same settings name. On every recalculate the purchase
 * date is stored, three Calculators steps run over mSettings, and the resulting calf purchase
 * price is shown. The CME contract price is the user's entry or, when that is zero, a looked-up
 * price that a background fetch caches into mSettings. One floating bar offers either the CME
 * lookup button or a cost-of-gain default button, depending on which field onFocusChange sees gain
 * focus.
 */
package com.nexus.cattlecalc;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class CattleReverseBreakevenCalculatorFragment extends CalculatorBaseFragment 
		implements View.OnClickListener, DatePickerDialog.OnDateSetListener,
        View.OnFocusChangeListener {
    
    EditText mStartingWeight;
    EditText mFinishWeight;
    EditText mAverageWeightGain;
    EditText mCostOfGain;
    EditText mProfitPerHead;
    EditText mPurchaseDate;
    EditText mCMEContract;
    EditText mPlusOrMinusBasis;
    TextView mCalfPayPrice;
    TextView mCMEContractDate;
    /**
     * Two-digit month and day and a four-digit year, separated by slashes. recalculate parses the
     * date field with this same pattern, so date text in any other shape throws there.
     */
    final DateTimeFormatter dateFormatter =
            new DateTimeFormatterBuilder()
            .appendMonthOfYear(2).appendLiteral('/')
            .appendDayOfMonth(2).appendLiteral('/')
            .appendYear(4, 4).toFormatter();
    /**
     * Month name followed by a four-digit year, used to label which futures contract a looked-up
     * price belongs to.
     */
    final DateTimeFormatter monthFormatter =
            new DateTimeFormatterBuilder()
            .appendMonthOfYearText().appendLiteral(' ')
            .appendYear(4,4).toFormatter();
    /**
     * This is the date the picker opens on in onClick. It is set by toString, onDateSet and
     * recalculate, so the toString call in onCreateView must run before any click on the date
     * field.
     */
    DateTime mPurchaseDateTime;

    /**
     * US currency format whose symbol onCreateView blanks out and whose decimals it fixes at
     * three, so a price of 123.4567 shows as 123.457.
     */
    NumberFormat mCMEContractFormat = DecimalFormat.getCurrencyInstance(Locale.US);
    LinearLayout mFloatingMenu;

    TextView mFloatingBarMenuText;
    Button mCMEContractLookup;
    Button mCostOfGainDefault;
    ProgressBar mLookupBar;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().getActionBar().setTitle("Reverse Breakeven");
        setHasOptionsMenu(true);
        super.onCreateView(inflater, container, savedInstanceState);

        // Display this instance of the fragment
        View view = inflater.inflate(R.layout.fragment_cattle_reverse_breakeven_calculator, container, false);

        mStartingWeight = (EditText) view.findViewById(R.id.starting_weight);
        mFinishWeight = (EditText) view.findViewById(R.id.finish_weight);
        mAverageWeightGain = (EditText) view.findViewById(R.id.av_daily_gain);
        mCostOfGain = (EditText) view.findViewById(R.id.cost_of_gain);
        mProfitPerHead = (EditText) view.findViewById(R.id.profit_per_head);
        mPurchaseDate = (EditText) view.findViewById(R.id.purchase_date);
        mCMEContract = (EditText) view.findViewById(R.id.cme_contract);
        mPlusOrMinusBasis = (EditText) view.findViewById(R.id.plus_or_minus_basis);
        mCalfPayPrice = (TextView) view.findViewById(R.id.calf_pay_price);
        mCMEContractDate = (TextView) view.findViewById(R.id.cme_contract_date);
        mFloatingMenu = (LinearLayout) view.findViewById(R.id.floating_bar_menu);
        mFloatingBarMenuText = (TextView) view.findViewById(R.id.floating_bar_menu_text);
        mCMEContractLookup = (Button) view.findViewById(R.id.cme_contract_lookup_button);
        mCostOfGainDefault = (Button) view.findViewById(R.id.cost_of_gain_default_button);
        mLookupBar = (ProgressBar) view.findViewById(R.id.lookup_progress_bar);

        // Stored values become hints, so an empty field shows the last saved figure; a key that
        // was never saved reads as 0.
        float startingWeight = mSettings.getFloat("fedCattleStartingWeight", 0);
        float finishWeight = mSettings.getFloat("fedCattleFinishWeight", 0);
        float averageDailyGain = mSettings.getFloat("fedCattleAverageDailyGain", 0);
        float costOfGain = mSettings.getFloat("fedCattleCostOfGain", 0);
        float profitPerHead = mSettings.getFloat("fedCattleProfitPerHead", 0);
        float cmeContractPrice = mSettings.getFloat("fedCattleCMEContractPrice", 0);
        float plusOrMinusBasis = mSettings.getFloat("fedCattlePlusOrMinusBasis", 0);
        long purchaseDateMillis = mSettings.getLong("fedCattlePurchaseDate", 0);
        float costOfGainPerPound = mSettings.getFloat("fedCattle:costOfGain:costOfGainPerPound", 0);

        mStartingWeight.setHint(String.format("%d", (long)startingWeight));
        mFinishWeight.setHint(String.format("%d", (long)finishWeight));
        mAverageWeightGain.setHint(String.format("%.2f", averageDailyGain));
        // getDecimalFormatSymbols hands back a copy, so the blanked symbol only takes effect once
        // the symbols are set back on the format.
        DecimalFormatSymbols currencySymbols = ((DecimalFormat)mCMEContractFormat).getDecimalFormatSymbols();
        currencySymbols.setCurrencySymbol("");
        ((DecimalFormat)mCMEContractFormat).setDecimalFormatSymbols(currencySymbols);
        mCMEContractFormat.setMinimumFractionDigits(3);
        mCMEContractFormat.setMaximumFractionDigits(3);
        // Negative amounts then print with the minus sign right after the currency symbol, for
        // example starting with "$-" when the symbol is a dollar sign.
        String currencySymbol = mCurrencyFormat.getCurrency().getSymbol();
        ((DecimalFormat)mCurrencyFormat).setNegativePrefix(currencySymbol + "-");
        ((DecimalFormat)mCurrencyFormat).setNegativeSuffix("");
        // A zero cost of gain falls back to the per-pound value saved under the cost-of-gain
        // calculator's key, so the hint offers that figure until the user types one.
        if (costOfGain != 0) {
        	mCostOfGain.setHint(mNumberFormat.format(costOfGain));
        } else {
            mCostOfGain.setHint(mNumberFormat.format(costOfGainPerPound));
        }
        mProfitPerHead.setHint(mNumberFormat.format(profitPerHead));
        mCMEContract.setHint(mCMEContractFormat.format(cmeContractPrice));
        mPlusOrMinusBasis.setHint(String.format("%d", (long)plusOrMinusBasis));
        String purchaseDateString = toString(purchaseDateMillis);
        mPurchaseDate.setHint(purchaseDateString);
        // Runs once with the stored values so the calf price and CME label show before any edit.
        recalculate();

        // Each watcher is given the same key its field's hint was read from. The purchase date has
        // no watcher; recalculate or onDateSet stores it instead.
        mStartingWeight.addTextChangedListener(new CalculatorTextWatcher("fedCattleStartingWeight"));
        mFinishWeight.addTextChangedListener(new CalculatorTextWatcher("fedCattleFinishWeight"));
        mAverageWeightGain.addTextChangedListener(new CalculatorTextWatcher("fedCattleAverageDailyGain"));
        mCostOfGain.addTextChangedListener(new CalculatorTextWatcher("fedCattleCostOfGain"));
        mProfitPerHead.addTextChangedListener(new CalculatorTextWatcher("fedCattleProfitPerHead"));
        mCMEContract.addTextChangedListener(new CalculatorTextWatcher("fedCattleCMEContractPrice"));
        mPlusOrMinusBasis.addTextChangedListener(new CalculatorTextWatcher("fedCattlePlusOrMinusBasis"));

        // Starting and finish weight have no focus listener and keep their typed text; the fields
        // listed here are rewritten from mSettings when they lose focus.
        mAverageWeightGain.setOnFocusChangeListener(this);
        mCostOfGain.setOnFocusChangeListener(this);
        mProfitPerHead.setOnFocusChangeListener(this);
        mCMEContract.setOnFocusChangeListener(this);
        mPlusOrMinusBasis.setOnFocusChangeListener(this);

        mPurchaseDate.setOnClickListener(this);
        mCMEContractLookup.setOnClickListener(this);
        mCostOfGainDefault.setOnClickListener(this);
        mRelativeLayout = view.findViewById(R.id.relative_layout);
        setOnEditActionListener(mPlusOrMinusBasis);		
        return view;
    }
    
    @Override
    protected void recalculate() {

        // An empty field or "Today" leaves the stored date alone (onDateSet stores a picked date);
        // any other text must parse as MM/dd/yyyy or parseDateTime throws.
        String purchaseDateString = mPurchaseDate.getText().toString();
        if (purchaseDateString.length() != 0 && !purchaseDateString.equals("Today")) {
            mPurchaseDateTime = dateFormatter.parseDateTime(purchaseDateString);
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putLong("fedCattlePurchaseDate", mPurchaseDateTime.getMillis());
            editor.commit();
        }

        // These steps run in this order over mSettings. The calf purchase price shown at the end
        // is read back from mSettings under fedCattleCalfPurchasePrice once they finish.
        Calculators.fedCattleDaysOnFeed(mSettings);
        Calculators.fedCattleCMEContractDateAndPrice(mSettings);
        Calculators.fedCattlePurchasePrice(mSettings);
        
        float cmeContractPrice = mSettings.getFloat("fedCattleCMEContractPrice", 0);

        // A manual price of 0 counts as no entry. In that case the looked-up price is used, and
        // its contract month is shown only when a looked-up price exists. A nonzero manual price
        // clears the label, since that price belongs to no fetched contract.
        if (cmeContractPrice == 0) {
            cmeContractPrice = mSettings.getFloat("fedCattleCMEContractPriceLookup", 0);
            long cmeContractDateMillis = mSettings.getLong("fedCattleCMEContractDate", 0);
            if (cmeContractPrice != 0) {
                String cmeContractDateString = monthFormatter.print(new DateTime(cmeContractDateMillis));
                mCMEContractDate.setText(cmeContractDateString);
            } else {
                mCMEContractDate.setText(null);
            }

        } else {
            mCMEContractDate.setText(null);
        }
        // The hint shows whichever price was chosen above, so after a lookup the emptied field
        // displays the fetched price.
        mCMEContract.setHint(mCMEContractFormat.format(cmeContractPrice));
        float calfPayPrice = mSettings.getFloat("fedCattleCalfPurchasePrice", 0);
        mCalfPayPrice.setText(mCurrencyFormat.format(calfPayPrice));
    }

    /**
     * Besides returning the text for the date field, this sets mPurchaseDateTime as a side effect,
     * which is the date the picker later opens on.
     */
    private String toString(long millis) {
        // 0 is the default when no purchase date was ever stored, and it is shown as today.
        if (millis == 0) {
            mPurchaseDateTime = DateTime.now();
            return "Today";
        } else {
            mPurchaseDateTime = new DateTime(millis);
            DateTime dt = DateTime.now();
            // Compares calendar fields in the default time zone rather than millis, so any time on
            // the current day prints "Today", the one text recalculate does not parse.
            if (mPurchaseDateTime.getYear() == dt.getYear() &&
                    mPurchaseDateTime.getMonthOfYear() == dt.getMonthOfYear() &&
                    mPurchaseDateTime.getDayOfMonth() == dt.getDayOfMonth()) {
                return "Today";
            } else {
                return dateFormatter.print(mPurchaseDateTime);
            }
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months run 0 to 11 and Joda months 1 to 12, hence the +1; onClick subtracts 1
        // to go the other way. The time of day is set to midnight.
        mPurchaseDateTime = new DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0);
        // Stored here as well, since recalculate skips the text "Today" that today's date shows as.
        mSettings.edit().putLong("fedCattlePurchaseDate", mPurchaseDateTime.getMillis()).commit();
        mPurchaseDate.setText(toString(mPurchaseDateTime.getMillis()));
        recalculate();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.purchase_date: {
                DatePickerDialog datePickerDialog =
                        new DatePickerDialog(
                                getActivity(),
                                this,
                                mPurchaseDateTime.getYear(),
                                mPurchaseDateTime.getMonthOfYear() - 1,
                                mPurchaseDateTime.getDayOfMonth());
                datePickerDialog.show();
                break;
            }
            // The progress bar shown here is hidden again in onPostExecute, whether the fetch
            // succeeded or not.
            case R.id.cme_contract_lookup_button: {
                mLookupBar.setVisibility(View.VISIBLE);
                Calculators.clearCachedFutures(mSettings);
                new RetrieveLiveCattleFuturesTask().execute(
                        "https://api.aghost.net/api/futures/index.cfm?username=YOUR_USERNAME&password=YOUR_PASSWORD&service=table&columns=contract,date,last,high,low,change");
                break;
            }
            case R.id.cost_of_gain_default_button: {
                // Copies the saved per-pound value into the field with two decimals, for example
                // 0.8 becomes 0.80. Setting the text fires the field's watcher for
                // fedCattleCostOfGain before recalculate runs.
                float costOfGainDefault = mSettings.getFloat("fedCattle:costOfGain:costOfGainPerPound", 0);
                mCostOfGain.setText(String.format("%.2f", costOfGainDefault));
                recalculate();
                break;
            }
        }
    }
    
    /**
     * Fetches the futures page off the main thread; an IOException gives a null document.
     */
    private class RetrieveLiveCattleFuturesTask extends AsyncTask<String, Void, Document> {

		@Override
		protected Document doInBackground(String... urls) {
            Log.e("devtag", "TESTING 1");
            Document cmeDoc;
			try {
                // Jsoup fetches and parses the response as an HTML document; only urls[0] is used.
                cmeDoc = Jsoup.connect(urls[0]).get();
			} catch (IOException e) {
				e.printStackTrace();
                cmeDoc = null;
			}
            return cmeDoc;
		}
        @Override
		protected void onPostExecute(Document cmeDoc) {
            Log.e("devtag", "TESTING 2");
            // A failed fetch caches nothing, so the cache stays as onClick cleared it.
            if (cmeDoc != null) {
                Calculators.cacheFuturesData(mSettings, cmeDoc);
            }
            // recalculate runs first so it picks up any newly cached price. Clearing the manual
            // entry afterwards lets the field's hint show that price.
            recalculate();
            mCMEContract.setText(null);
            mLookupBar.setVisibility(View.GONE);
		}
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        // A field that loses focus is rewritten in a fixed format from the value stored in
        // mSettings, not from the raw typed text.
        switch(view.getId()) {
            case R.id.av_daily_gain:
                if (!hasFocus) {
                    // Two decimals, so a stored 2.5 shows as 2.50.
                    mAverageWeightGain.setText(String.format("%.2f",mSettings.getFloat("fedCattleAverageDailyGain", 0)));
                }
                break;
            case R.id.cme_contract:
                // Losing focus hides the bar and repeats the label choice made in recalculate.
                // Gaining focus shows the bar with only the lookup button and hides the progress
                // bar.
                if (!hasFocus) {
                    mFloatingMenu.setVisibility(View.GONE);
                    float cmeContractPrice = mSettings.getFloat("fedCattleCMEContractPrice", 0);

                    if (cmeContractPrice == 0) {
                        cmeContractPrice = mSettings.getFloat("fedCattleCMEContractPriceLookup", 0);
                        long cmeContractDateMillis = mSettings.getLong("fedCattleCMEContractDate", 0);
                        if (cmeContractPrice != 0) {
                            String cmeContractDateString = monthFormatter.print(new DateTime(cmeContractDateMillis));
                            mCMEContractDate.setText(cmeContractDateString);
                        } else {
                            mCMEContractDate.setText(null);
                        }

                    } else {
                        mCMEContractDate.setText(null);
                    }
                } else {
                    mFloatingMenu.setVisibility(View.VISIBLE);
                    mCMEContractLookup.setVisibility(View.VISIBLE);
                    mLookupBar.setVisibility(View.GONE);
                    mCostOfGainDefault.setVisibility(View.GONE);
                    mFloatingBarMenuText.setText("Lookup CME Contract Value: ");
                }
                break;
            case R.id.cost_of_gain:
                if (!hasFocus) {
                    mCostOfGain.setText(mNumberFormat.format(mSettings.getFloat("fedCattleCostOfGain", 0)));
                    mFloatingMenu.setVisibility(View.GONE);
                } else {
                    // The default button appears only once the per-pound key has been saved. Its
                    // label shows that value as currency, and onClick copies it into the field.
                    if (!mSettings.contains("fedCattle:costOfGain:costOfGainPerPound")) {
                        mFloatingMenu.setVisibility(View.GONE);
                    } else {
                        mFloatingMenu.setVisibility(View.VISIBLE);
                        mCMEContractLookup.setVisibility(View.GONE);
                        mLookupBar.setVisibility(View.GONE);
                        mCostOfGainDefault.setVisibility(View.VISIBLE);
                        mFloatingBarMenuText.setText("Use Federal Cost Of Gain Calc Value: ");
                        float costOfGainDefault = mSettings.getFloat("fedCattle:costOfGain:costOfGainPerPound", 0);
                        mCostOfGainDefault.setText(mCurrencyFormat.format(costOfGainDefault));
                    }
                }
                break;
            case R.id.plus_or_minus_basis:
                if (!hasFocus) {
                    // Rewritten with two decimals, so a stored -5 shows as -5.00.
                    mPlusOrMinusBasis.setText(String.format("%.2f", mSettings.getFloat("fedCattlePlusOrMinusBasis", 0)));
                }
                break;
            case R.id.profit_per_head:
                if (!hasFocus) {
                    mProfitPerHead.setText(mNumberFormat.format(mSettings.getFloat("fedCattleProfitPerHead", 0)));
                }
                break;
        }
    }
}
