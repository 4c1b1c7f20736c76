/*
 * Sixth cost-of-gain page: takes an interest rate and the purchase price and shows feed interest,
 * purchase interest and their total. Each recalculation runs three Calculators steps in order:
 * feed interest, purchase interest, then total interest. Each step leaves its result in the
 * settings, and all three are then read back and shown as currency. Both inputs are reformatted
 * when they lose focus, and Next opens page 7.
 */
package com.nexus.cattlecalc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class CostOfGainCalculatorPage6Fragment extends CalculatorBaseFragment 
	implements View.OnClickListener, View.OnFocusChangeListener {

	EditText mInterestRate;
	EditText mPurchasePrice;
	TextView mFeedInterest;
	TextView mPurchaseInterest;
	TextView mTotalInterest;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		getActivity().getActionBar().setTitle("Interest");
		
		// Inflate the base for these views
		View view = inflater.inflate(R.layout.fragment_cost_of_gain_calculator_page_6,
				container, false);
		
		float interestRate = mSettings.getFloat(
				"fedCattle:costOfGain:interestRate", 0);
		float purchasePrice = mSettings.getFloat(
				"fedCattle:costOfGain:purchasePrice", 0);
		
		mInterestRate = (EditText)view.findViewById(R.id.interest_rate);
		mPurchasePrice = (EditText)view.findViewById(R.id.purchase_price);
		// The rate keeps three decimals in the hint, so 6.25 shows as "6.250"; the price uses
		// mNumberFormat.
		mInterestRate.setHint(String.format("%.3f", interestRate));
		mPurchasePrice.setHint(mNumberFormat.format(purchasePrice));
	
		mFeedInterest = (TextView)view.findViewById(R.id.feed_interest);
		mPurchaseInterest = (TextView)view.findViewById(R.id.purchase_interest);
		mTotalInterest = (TextView)view.findViewById(R.id.total_interest);
		
		// All three result views must be looked up before this first call. It runs before the
		// watchers exist, so it reflects stored inputs only.
		recalculate();
		
		mInterestRate.addTextChangedListener(
				new CalculatorTextWatcher("fedCattle:costOfGain:interestRate"));
		mPurchasePrice.addTextChangedListener(
				new CalculatorTextWatcher("fedCattle:costOfGain:purchasePrice"));
		
		mInterestRate.setOnFocusChangeListener(this);
		mPurchasePrice.setOnFocusChangeListener(this);
		
		mRelativeLayout = view.findViewById(R.id.relative_layout);
		// Only the purchase price, the last input, gets setOnEditActionListener.
		setOnEditActionListener(mPurchasePrice);
		
		Button nextButton = (Button)view.findViewById(R.id.next_miscellaneous);
		nextButton.setOnClickListener(this);
		
		return view;
	}
	
	@Override
	public void onClick(View v) {
		
		hideKeyboardIfPresent();
		
		CostOfGainCalculatorPage7Fragment nextFragment = new CostOfGainCalculatorPage7Fragment();
		((BaseContainerFragment)getParentFragment())
			.replaceFragment(nextFragment, true);
	}
	
	@Override
	protected void recalculate() {
		
		Calculators.feedInterest(mSettings);
		Calculators.purchaseInterest(mSettings);
		// The total is computed last, after both component calculations in this call have written
		// their settings.
		Calculators.fedCattleTotalInterest(mSettings);
		
		// Populate the text fields
		mFeedInterest.setText(mCurrencyFormat.format(mSettings.getFloat(
				"fedCattle:costOfGain:feedInterest", 0)));
		mPurchaseInterest.setText(mCurrencyFormat.format(mSettings.getFloat(
				"fedCattle:costOfGain:purchaseInterest", 0)));
		mTotalInterest.setText(mCurrencyFormat.format(mSettings.getFloat(
				"fedCattle:costOfGain:totalInterest", 0)));
	}
	
	@Override 
	public void onFocusChange(View v, boolean hasFocus) {
		
		if (!hasFocus) {			
			
			switch (v.getId()) {
			// One listener serves both inputs, so the view id picks which field to rewrite; the
			// rate keeps the same three-decimal form as its hint.
			case R.id.interest_rate:
				mInterestRate.setText(String.format("%.3f",
						mSettings.getFloat("fedCattle:costOfGain:interestRate", 0)));
				break;
				
			case R.id.purchase_price:
				mPurchasePrice.setText(mNumberFormat.format(mSettings.getFloat(
						"fedCattle:costOfGain:purchasePrice", 0)));
				break;
			}
		}
	}
}
