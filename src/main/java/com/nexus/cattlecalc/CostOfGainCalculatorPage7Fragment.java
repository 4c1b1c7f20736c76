/*
 * Seventh cost-of-gain page: takes four miscellaneous expenses (processing and medicine, death
 * loss, freight and marketing) and shows their combined cost. The four inputs share one pattern:
 * the stored value as hint, a text watcher keyed by its settings name, and this fragment as focus
 * listener. recalculate has Calculators.miscellaneousCost write a total under
 * "fedCattle:costOfGain:miscellaneousTotal" and shows it as currency. Next opens page 8.
 */
package com.nexus.cattlecalc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class CostOfGainCalculatorPage7Fragment extends CalculatorBaseFragment 
	implements View.OnClickListener, View.OnFocusChangeListener {

	EditText mProcessingAndMedicine;
	EditText mDeathLoss;
	EditText mFreight;
	EditText mMarketingExpense;
	TextView mMiscellaneousCost;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		getActivity().getActionBar().setTitle("Miscellaneous");
		
		// Inflate the base for these views
		View view = inflater.inflate(R.layout.fragment_cost_of_gain_calculator_page_7,
				container, false);
		
		float processingAndMedicine = mSettings.getFloat(
				"fedCattle:costOfGain:processingAndMedicine", 0);
		float deathLoss = mSettings.getFloat(
				"fedCattle:costOfGain:deathLoss", 0);
		float freight = mSettings.getFloat(
				"fedCattle:costOfGain:freight", 0);
		// The marketing expense is stored under the key "fedCattle:costOfGain:marketing", which
		// the watcher and focus handler below also use.
		float marketingExp = mSettings.getFloat(
				"fedCattle:costOfGain:marketing", 0);
		
		mProcessingAndMedicine = (EditText)view.findViewById(R.id.processing_and_medicine);
		mDeathLoss = (EditText)view.findViewById(R.id.death_loss);
		mFreight = (EditText)view.findViewById(R.id.freight);
		mMarketingExpense = (EditText)view.findViewById(R.id.marketing_expense);
		mMiscellaneousCost = (TextView)view.findViewById(R.id.miscellaneous_cost);
		
		// All four hints pass through the inherited mNumberFormat, the same format the focus
		// handler applies when a field is left.
		mProcessingAndMedicine.setHint(mNumberFormat.format(processingAndMedicine));
		mDeathLoss.setHint(mNumberFormat.format(deathLoss));
		mFreight.setHint(mNumberFormat.format(freight));
		mMarketingExpense.setHint(mNumberFormat.format(marketingExp));
		
		// The total view is looked up above because recalculate writes to it. This first call
		// precedes the watchers, so it uses stored inputs only.
		recalculate();
		
		mProcessingAndMedicine.addTextChangedListener(
				new CalculatorTextWatcher("fedCattle:costOfGain:processingAndMedicine"));
		mDeathLoss.addTextChangedListener(
				new CalculatorTextWatcher("fedCattle:costOfGain:deathLoss"));
		mFreight.addTextChangedListener(
				new CalculatorTextWatcher("fedCattle:costOfGain:freight"));
		mMarketingExpense.addTextChangedListener(
				new CalculatorTextWatcher("fedCattle:costOfGain:marketing"));
		
		// Each input gets the same listener, and onFocusChange tells them apart by view id.
		mProcessingAndMedicine.setOnFocusChangeListener(this);
		mDeathLoss.setOnFocusChangeListener(this);
		mFreight.setOnFocusChangeListener(this);
		mMarketingExpense.setOnFocusChangeListener(this);
		
		mRelativeLayout = view.findViewById(R.id.relative_layout);
		// Only the marketing field, the last input, is passed to setOnEditActionListener.
		setOnEditActionListener(mMarketingExpense);
		
		Button nextButton = (Button)view.findViewById(R.id.next_cost_of_gain);
		nextButton.setOnClickListener(this);
		
		return view;
	}
	
	@Override
	public void onClick(View v) {
		
		hideKeyboardIfPresent();
		
		CostOfGainCalculatorPage8Fragment nextFragment = new CostOfGainCalculatorPage8Fragment();
		((BaseContainerFragment)getParentFragment())
			.replaceFragment(nextFragment, true);
	}
	
	@Override
	protected void recalculate() {
		
		Calculators.miscellaneousCost(mSettings);
		mMiscellaneousCost.setText(mCurrencyFormat.format(mSettings.getFloat(
				"fedCattle:costOfGain:miscellaneousTotal", 0)));
	}
	
	@Override 
	public void onFocusChange(View v, boolean hasFocus) {
		
		if (!hasFocus) {			
			
			// Each case rewrites the field that lost focus from its own stored key; a view id not
			// listed here is ignored.
			switch (v.getId()) {
			case R.id.processing_and_medicine:
				mProcessingAndMedicine.setText(mNumberFormat.format(mSettings.getFloat(
						"fedCattle:costOfGain:processingAndMedicine", 0)));
				break;
				
			case R.id.death_loss:
				mDeathLoss.setText(mNumberFormat.format(mSettings.getFloat(
						"fedCattle:costOfGain:deathLoss", 0)));
				break;
				
			case R.id.freight:
				mFreight.setText(mNumberFormat.format(mSettings.getFloat(
						"fedCattle:costOfGain:freight", 0)));
				break;
				
			case R.id.marketing_expense:
				mMarketingExpense.setText(mNumberFormat.format(mSettings.getFloat(
						"fedCattle:costOfGain:marketing", 0)));
				break;
			}
		}
	}
}
