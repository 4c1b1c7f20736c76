/*
 * Collects starting weight, finish weight and average daily gain for the cost-of-gain sequence and
 * shows the resulting days on feed. onCreateView reads the stored values into hints, calls
 * recalculate once, and only then attaches the per-field text watchers, so the first display comes
 * from settings alone. recalculate asks Calculators to derive days on feed into the settings and
 * reads it back under "fedCattle:costOfGain:daysOnFeed", the same key pages 4 and 5 display. The
 * Next button swaps this page for page 2 inside the parent container fragment.
 */
package com.nexus.cattlecalc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * First of the eight cost-of-gain pages. Every input is written straight to the shared settings
 * under a "fedCattle:costOfGain:" key, and later pages read the values derived here.
 */
public class CostOfGainCalculatorPage1Fragment extends CalculatorBaseFragment
		implements View.OnClickListener, View.OnFocusChangeListener {

	EditText mStartingWeightEdit;
	EditText mFinishWeightEdit;
	EditText mAvDailyGainEdit;
	TextView mDaysOnFeedText;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		
		super.onCreateView(inflater, container, savedInstanceState);

		getActivity().getActionBar().setTitle("Weight");

		// Inflate the base for these views
		View view = inflater.inflate(R.layout.fragment_cost_of_gain_calculator_page_1,
				container, false);

		// Starting values
		float startingWeight = 
				mSettings.getFloat("fedCattle:costOfGain:startingWeight", 0);
		float finishWeight = 
				mSettings.getFloat("fedCattle:costOfGain:FinishWeight", 0);
		float avDailyGain = 
				mSettings.getFloat("fedCattle:costOfGain:averageDailyGain", 0);
		
		mDaysOnFeedText = (TextView)view.findViewById(R.id.days_on_feed);
		mStartingWeightEdit = (EditText)view.findViewById(R.id.starting_weight);
		mFinishWeightEdit = (EditText)view.findViewById(R.id.finish_weight);
		mAvDailyGainEdit = (EditText)view.findViewById(R.id.av_daily_gain);
		
		// Weight hints are cast to long, which truncates: a stored 550.7 shows as "550". Daily
		// gain keeps two decimals, so 3.456 shows as "3.46".
		mStartingWeightEdit.setHint(String.format("%d", (long)startingWeight));
		mFinishWeightEdit.setHint(String.format("%d", (long)finishWeight));
		mAvDailyGainEdit.setHint(String.format("%.2f", avDailyGain));
		
		// recalculate writes to mDaysOnFeedText, so it must run after that view is looked up
		// above.
		recalculate();
		
		// Set up change listeners to update the settings for all text fields.
		// Average Daily Gain is also reformatted when it loses focus.
		mStartingWeightEdit.addTextChangedListener(
				new CalculatorTextWatcher("fedCattle:costOfGain:startingWeight"));
		mFinishWeightEdit.addTextChangedListener(
				new CalculatorTextWatcher("fedCattle:costOfGain:FinishWeight"));
		mAvDailyGainEdit.addTextChangedListener(
				new CalculatorTextWatcher("fedCattle:costOfGain:averageDailyGain"));

		mAvDailyGainEdit.setOnFocusChangeListener(this);
		
		mRelativeLayout = view.findViewById(R.id.relative_layout);
		setOnEditActionListener(mAvDailyGainEdit);
		
		Button nextButton = (Button)view.findViewById(R.id.next_corn_cost);
		nextButton.setOnClickListener(this);

		return view;		
	}
	
	@Override
	protected void recalculate() {
		
		Calculators.fedCattleCostOfGainDaysOnFeed(mSettings);
		// Math.round on a float gives an int for %d, so 182.5 days shows as "183".
		mDaysOnFeedText.setText(String.format("%d", 
				Math.round(mSettings.getFloat("fedCattle:costOfGain:daysOnFeed", 0))));
	}
	
	@Override
	public void onClick(View v) {
		
		hideKeyboardIfPresent();
		
		CostOfGainCalculatorPage2Fragment nextFragment = new CostOfGainCalculatorPage2Fragment();
		((BaseContainerFragment)getParentFragment())
			.replaceFragment(nextFragment, true);
	}
	
	@Override 
	public void onFocusChange(View v, boolean hasFocus) {
		
		// Only the daily-gain field registers this listener, so on losing focus its text is
		// replaced with the stored value at two decimals, matching its hint.
		if (!hasFocus) {			
			
			switch (v.getId()) {
			case R.id.av_daily_gain:
				mAvDailyGainEdit.setText(String.format("%.2f", 
						mSettings.getFloat("fedCattle:costOfGain:averageDailyGain", 0)));
				break;
			}
		}
	}
}
