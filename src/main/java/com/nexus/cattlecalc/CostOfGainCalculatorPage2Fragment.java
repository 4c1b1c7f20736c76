/*
 * Second cost-of-gain page: takes the number of corn bushels and the cost per bushel and shows the
 * corn cost. Stored values become hints, and recalculate runs once before the text watchers are
 * attached. Each recalculation has Calculators.cornCost write the total into the settings; the
 * total is then read back under "fedCattle:costOfGain:cornCost" and shown as currency. Next opens
 * page 3 through the parent BaseContainerFragment.
 */
package com.nexus.cattlecalc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class CostOfGainCalculatorPage2Fragment extends CalculatorBaseFragment
	implements View.OnClickListener, View.OnFocusChangeListener {

	EditText mNumberOfBushels;
	EditText mCostPerBushel;
	TextView mCornCost;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		getActivity().getActionBar().setTitle("Corn Cost");
		
		// Inflate the base for these views
		View view = inflater.inflate(R.layout.fragment_cost_of_gain_calculator_page_2,
				container, false);
		
		// Get setting values
		float cornNumberOfBushels = mSettings.getFloat(
				"fedCattle:costOfGain:cornNumberOfBushels", 0);
		float cornCostPerBushel = mSettings.getFloat(
				"fedCattle:costOfGain:cornCostPerBushel", 0);
		
		mNumberOfBushels = (EditText)view.findViewById(R.id.number_of_bushels);
		mCostPerBushel = (EditText)view.findViewById(R.id.cost_per_bushel);
		// The bushel hint is truncated to a whole number (250.9 shows "250"), while the price hint
		// goes through the inherited mNumberFormat.
		mNumberOfBushels.setHint(String.format("%d", (long)cornNumberOfBushels));
		mCostPerBushel.setHint(mNumberFormat.format(cornCostPerBushel));
		mCornCost = (TextView)view.findViewById(R.id.corn_cost);
		
		// mCornCost is looked up just above because recalculate writes to it.
		recalculate();
		
		mNumberOfBushels.addTextChangedListener(
				new CalculatorTextWatcher("fedCattle:costOfGain:cornNumberOfBushels"));		
		mCostPerBushel.addTextChangedListener(
				new CalculatorTextWatcher("fedCattle:costOfGain:cornCostPerBushel"));
		
		mCostPerBushel.setOnFocusChangeListener(this);
		
		mRelativeLayout = view.findViewById(R.id.relative_layout);
		setOnEditActionListener(mCostPerBushel);
		
		Button nextButton = (Button)view.findViewById(R.id.next_roughage_cost);
		nextButton.setOnClickListener(this);
		
		return view;
	}
	
	@Override
	public void onClick(View v) {

		hideKeyboardIfPresent();
		
		// getParentFragment is cast to BaseContainerFragment, so this page only works when hosted
		// by one; any other parent throws ClassCastException.
		CostOfGainCalculatorPage3Fragment nextFragment = new CostOfGainCalculatorPage3Fragment();
		((BaseContainerFragment)getParentFragment())
			.replaceFragment(nextFragment, true);
	}
	
	@Override
	protected void recalculate() {
		
		Calculators.cornCost(mSettings);
		mCornCost.setText(mCurrencyFormat.format(mSettings.getFloat(
				"fedCattle:costOfGain:cornCost", 0)));
	}
	
	@Override 
	public void onFocusChange(View v, boolean hasFocus) {
		
		if (!hasFocus) {			
			
			// Only the price field has this listener; when it loses focus its text is rewritten
			// from the stored price in mNumberFormat.
			switch (v.getId()) {
			case R.id.cost_per_bushel:
				mCostPerBushel.setText(mNumberFormat.format(mSettings.getFloat(
						"fedCattle:costOfGain:cornCostPerBushel", 0)));
				break;
			}
		}
	}
}
