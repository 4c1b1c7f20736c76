/*
 * Fifth cost-of-gain page: takes a yardage cost per day and shows the days on feed derived on page
 * 1, along with the resulting yardage cost. Hints come from settings, and recalculate runs once
 * before the watcher is attached. Calculators.yardageCost writes its result to
 * "fedCattle:costOfGain:yardageCost", which recalculate reads back and formats as currency. Next
 * opens page 6.
 */
package com.nexus.cattlecalc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class CostOfGainCalculatorPage5Fragment extends CalculatorBaseFragment 
	implements View.OnClickListener, View.OnFocusChangeListener {

	EditText mYardageCostPerDay;
	TextView mDaysOnFeed;
	TextView mYardageCost;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		getActivity().getActionBar().setTitle("Yardage Cost");
		
		// Inflate the base for these views
		View view = inflater.inflate(R.layout.fragment_cost_of_gain_calculator_page_5,
				container, false);
		
		float yardageCostPerDay = mSettings.getFloat(
				"fedCattle:costOfGain:yardageCostPerDay", 0);
		float daysOnFeed = mSettings.getFloat(
				"fedCattle:costOfGain:daysOnFeed", 0);
		
		mYardageCostPerDay = (EditText)view.findViewById(R.id.yardage_cost_per_day);
		mDaysOnFeed = (TextView)view.findViewById(R.id.days_on_feed);
		// The hint uses two fixed decimals (1.5 shows "1.50"), while the focus-loss rewrite below
		// uses mNumberFormat instead.
		mYardageCostPerDay.setHint(String.format("%.2f", yardageCostPerDay));
		// Days on feed is display only, rounded from the stored float and read once here.
		mDaysOnFeed.setText(String.format("%d", Math.round(daysOnFeed)));
	
		mYardageCost = (TextView)view.findViewById(R.id.yardage_cost);
		
		// mYardageCost is assigned just above since recalculate sets its text.
		recalculate();
		
		mYardageCostPerDay.addTextChangedListener(
				new CalculatorTextWatcher("fedCattle:costOfGain:yardageCostPerDay"));
		
		mYardageCostPerDay.setOnFocusChangeListener(this);
		
		mRelativeLayout = view.findViewById(R.id.relative_layout);
		setOnEditActionListener(mYardageCostPerDay);
		
		Button nextButton = (Button)view.findViewById(R.id.next_interest);
		nextButton.setOnClickListener(this);
		
		return view;
	}
	
	@Override
	public void onClick(View v) {
		
		hideKeyboardIfPresent();
		
		CostOfGainCalculatorPage6Fragment nextFragment = new CostOfGainCalculatorPage6Fragment();
		((BaseContainerFragment)getParentFragment())
			.replaceFragment(nextFragment, true);
	}
	
	@Override
	protected void recalculate() {
		
		Calculators.yardageCost(mSettings);
		mYardageCost.setText(mCurrencyFormat.format(mSettings.getFloat(
				"fedCattle:costOfGain:yardageCost", 0)));
	}
	
	@Override 
	public void onFocusChange(View v, boolean hasFocus) {
		
		if (!hasFocus) {			
			
			switch (v.getId()) {
			// When the daily yardage field loses focus, its text is replaced by the stored value
			// formatted with mNumberFormat.
			case R.id.yardage_cost_per_day:
				mYardageCostPerDay.setText(mNumberFormat.format(mSettings.getFloat(
						"fedCattle:costOfGain:yardageCostPerDay", 0)));
				break;
			}
		}
	}
}
