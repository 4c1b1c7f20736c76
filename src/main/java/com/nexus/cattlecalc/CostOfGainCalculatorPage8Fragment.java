/*
 * Shows the cost-of-gain results page. It binds six text views, has the Calculators helpers run
 * over the shared mSettings store, then reads six fed-cattle cost-of-gain figures back from that
 * store and shows each one as currency.
 */
package com.nexus.cattlecalc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CostOfGainCalculatorPage8Fragment extends CalculatorBaseFragment {
    TextView mFeedCost;
    TextView mYardageCost;
    TextView mMiscellaneousTotal;
    TextView mTotalInterest;
    TextView mCostOfGain;
    TextView mCostOfGainPerPound;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getActivity().getActionBar().setTitle("Cost Of Gain");

        View view = inflater.inflate(R.layout.fragment_cost_of_gain_calculator_page_8, container, false);

        mFeedCost = (TextView) view.findViewById(R.id.feed_cost);
        mYardageCost = (TextView) view.findViewById(R.id.yardage_cost);
        mMiscellaneousTotal = (TextView) view.findViewById(R.id.miscellaneous_total);
        mTotalInterest = (TextView) view.findViewById(R.id.total_interest);
        mCostOfGain = (TextView) view.findViewById(R.id.cost_of_gain);
        mCostOfGainPerPound = (TextView) view.findViewById(R.id.cost_of_gain_per_pound);

        // This runs only after all six fields are assigned, because recalculate writes to every
        // one of them.
        recalculate();

        return view;
    }

    @Override
    protected void recalculate() {
        // Both calculators run on mSettings before any read below, so the reads get whatever is
        // stored under the keys once these calls return.
        Calculators.costOfGain(mSettings);
        Calculators.costOfGainPerPound(mSettings);

        // A key with no stored value reads as 0, so that field shows zero formatted as currency
        // rather than staying blank.
        float feedCost = mSettings.getFloat("fedCattle:costOfGain:feedCost", 0);
        float yardageCost = mSettings.getFloat("fedCattle:costOfGain:yardageCost", 0);
        float miscellaneousTotal = mSettings.getFloat("fedCattle:costOfGain:miscellaneousTotal", 0);
        float totalInterest = mSettings.getFloat("fedCattle:costOfGain:totalInterest", 0);
        float totalCostOfGain = mSettings.getFloat("fedCattle:costOfGain:totalCostOfGain", 0);
        float costOfGainPerPound = mSettings.getFloat("fedCattle:costOfGain:costOfGainPerPound", 0);

        mFeedCost.setText(mCurrencyFormat.format(feedCost));
        mYardageCost.setText(mCurrencyFormat.format(yardageCost));
        mMiscellaneousTotal.setText(mCurrencyFormat.format(miscellaneousTotal));
        mTotalInterest.setText(mCurrencyFormat.format(totalInterest));
        mCostOfGain.setText(mCurrencyFormat.format(totalCostOfGain));
        mCostOfGainPerPound.setText(mCurrencyFormat.format(costOfGainPerPound));
    }
}
