/*
 * Third cost-of-gain page: takes pounds of roughage and cost per pound and shows the roughage
 * cost. The flow matches the corn page: stored values fill the hints, and recalculate runs once
 * before the watchers are attached. Calculators.roughageCost leaves its result in the settings
 * under "fedCattle:costOfGain:roughageCost", which is then formatted as currency. Next opens page
 * 4 via the parent container.
 */
package com.nexus.cattlecalc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class CostOfGainCalculatorPage3Fragment extends CalculatorBaseFragment 
	implements View.OnClickListener, View.OnFocusChangeListener {

	EditText mNumberOfPounds;
	EditText mCostPerPound;
	TextView mRoughageCost;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		getActivity().getActionBar().setTitle("Roughage Cost");
		
		// Inflate the base for these views
		View view = inflater.inflate(R.layout.fragment_cost_of_gain_calculator_page_3,
				container, false);
		
		// Get setting values
		float roughageNumberOfPounds = mSettings.getFloat(
				"fedCattle:costOfGain:roughageNumberOfPounds", 0);
		float roughageCostPerPound = mSettings.getFloat(
				"fedCattle:costOfGain:roughageCostPerPound", 0);
		
		mNumberOfPounds = (EditText)view.findViewById(R.id.number_of_pounds);
		mCostPerPound = (EditText)view.findViewById(R.id.cost_per_pound);
		// Pounds are cast to long for the hint, dropping any fraction: 1200.6 shows as "1200".
		mNumberOfPounds.setHint(String.format("%d", (long)roughageNumberOfPounds));
		mCostPerPound.setHint(mNumberFormat.format(roughageCostPerPound));
		mRoughageCost = (TextView)view.findViewById(R.id.roughage_cost);
		
		// Runs before any watcher is added, so this first figure reflects only previously stored
		// inputs; mRoughageCost must already be assigned.
		recalculate();
		
		mNumberOfPounds.addTextChangedListener(
				new CalculatorTextWatcher("fedCattle:costOfGain:roughageNumberOfPounds"));		
		mCostPerPound.addTextChangedListener(
				new CalculatorTextWatcher("fedCattle:costOfGain:roughageCostPerPound"));
		
		mCostPerPound.setOnFocusChangeListener(this);
		
		mRelativeLayout = view.findViewById(R.id.relative_layout);
		setOnEditActionListener(mCostPerPound);
		
		// The button id is next_roughage_cost, the same id page 2 uses for its Next button.
		Button nextButton = (Button)view.findViewById(R.id.next_roughage_cost);
		nextButton.setOnClickListener(this);
		
		return view;
	}
	
	@Override
	public void onClick(View v) {

		hideKeyboardIfPresent();
		
		CostOfGainCalculatorPage4Fragment nextFragment = new CostOfGainCalculatorPage4Fragment();
		((BaseContainerFragment)getParentFragment())
			.replaceFragment(nextFragment, true);
	}
	
	@Override
	protected void recalculate() {
		
		Calculators.roughageCost(mSettings);
		mRoughageCost.setText(mCurrencyFormat.format(mSettings.getFloat(
				"fedCattle:costOfGain:roughageCost", 0)));
	}
	
	@Override 
	public void onFocusChange(View v, boolean hasFocus) {
		
		if (!hasFocus) {			
			
			switch (v.getId()) {
			// Losing focus on the cost-per-pound field rewrites its text from the stored value via
			// mNumberFormat; the pounds field is left as typed.
			case R.id.cost_per_pound:
				mCostPerPound.setText(mNumberFormat.format(mSettings.getFloat(
						"fedCattle:costOfGain:roughageCostPerPound", 0)));
				break;
			}
		}
	}
}
