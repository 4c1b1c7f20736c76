/*
 * Fourth cost-of-gain page: takes a daily supplements cost and shows the days on feed, the
 * supplements cost and the overall feed cost. Days on feed is the value page 1 derives from the
 * weights; it is read once in onCreateView and not refreshed by recalculate. Each recalculation
 * runs Calculators.supplementsCost and then Calculators.fedCattleCostOfGainFeedCost. Both leave
 * their results in the settings, where this page reads them back.
 */
package com.nexus.cattlecalc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CostOfGainCalculatorPage4Fragment extends CalculatorBaseFragment 
	implements View.OnClickListener, View.OnFocusChangeListener {

	EditText mCostPerDay;
	TextView mDaysOnFeed;
	TextView mSupplementsCost;
	TextView mFeedCost;
	
	RelativeLayout mParentLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		getActivity().getActionBar().setTitle("Supplements Cost");
		
		// Inflate the base for these views
		View view = inflater.inflate(R.layout.fragment_cost_of_gain_calculator_page_4,
				container, false);
		
		float supplementsCostPerDay = mSettings.getFloat(
				"fedCattle:costOfGain:supplementsCostPerDay", 0);
		float daysOnFeed = mSettings.getFloat(
				"fedCattle:costOfGain:daysOnFeed", 0);
		
		mCostPerDay = (EditText)view.findViewById(R.id.cost_per_day);
		mDaysOnFeed = (TextView)view.findViewById(R.id.days_on_feed);
		mCostPerDay.setHint(mNumberFormat.format(supplementsCostPerDay));
		// The stored float days is rounded only for display, so 182.5 appears as "183" while the
		// setting keeps 182.5.
		mDaysOnFeed.setText(String.format("%d", Math.round(daysOnFeed)));
	
		mSupplementsCost = (TextView)view.findViewById(R.id.supplements_cost);
		mFeedCost = (TextView)view.findViewById(R.id.feed_cost);
		
		// Both result views are looked up before this call because recalculate writes to them.
		recalculate();
		
		mCostPerDay.addTextChangedListener(
				new CalculatorTextWatcher("fedCattle:costOfGain:supplementsCostPerDay"));
		
		mCostPerDay.setOnFocusChangeListener(this);
		
		mRelativeLayout = view.findViewById(R.id.relative_layout);
		setOnEditActionListener(mCostPerDay);
		
		Button nextButton = (Button)view.findViewById(R.id.next_yardage_cost);
		nextButton.setOnClickListener(this);
		
		return view;
	}
	
	@Override
	public void onClick(View v) {
		
		hideKeyboardIfPresent();

		CostOfGainCalculatorPage5Fragment nextFragment = new CostOfGainCalculatorPage5Fragment();
		((BaseContainerFragment)getParentFragment())
			.replaceFragment(nextFragment, true);
	}
	
	@Override
	protected void recalculate() {
		
		// Supplements cost is computed before the feed cost. Each displayed total is read back
		// from its settings key, not returned.
		Calculators.supplementsCost(mSettings);
		Calculators.fedCattleCostOfGainFeedCost(mSettings);
		mSupplementsCost.setText(mCurrencyFormat.format(mSettings.getFloat(
				"fedCattle:costOfGain:supplementsCost", 0)));
		mFeedCost.setText(mCurrencyFormat.format(mSettings.getFloat(
				"fedCattle:costOfGain:feedCost", 0)));
	}
	
	@Override 
	public void onFocusChange(View v, boolean hasFocus) {
		
		if (!hasFocus) {			
			
			switch (v.getId()) {
			// The single input is the only view with this listener; on losing focus it is
			// rewritten from the stored daily cost.
			case R.id.cost_per_day:
				mCostPerDay.setText(mNumberFormat.format(mSettings.getFloat(
						"fedCattle:costOfGain:supplementsCostPerDay", 0)));
				break;
			}
		}
	}
}
