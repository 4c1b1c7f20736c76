/*
 * Calculates a compound interest loan. Principal, yearly rate and term in months are stored in
 * mSettings under compoundInterest: keys, and each field's watcher is given its key. recalculate
 * has Calculators.totalCompoundInterest work over mSettings, then reads back the monthly payment,
 * total payments and total interest to display. Inputs show the saved values as hints until
 * something is typed.
 */
package com.nexus.cattlecalc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

public class CompountInterestCalculatorFragment extends CalculatorBaseFragment
            implements View.OnFocusChangeListener {
    
    EditText mPrincipal;   // loan principal
    EditText mRate;        // % / year
    EditText mTerm;        // months
    TextView mMonthlyPayment; 
    TextView mTotalPayments;
    TextView mTotalInterest;
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().getActionBar().setTitle("Compound Interest");
        
        setHasOptionsMenu(true);
        super.onCreateView(inflater, container, savedInstanceState);
        
        // Display this instance of the fragment
        View view = inflater.inflate(R.layout.fragment_compound_interest_calculator, container, false);

        mPrincipal = (EditText) view.findViewById(R.id.principal);
        mRate = (EditText) view.findViewById(R.id.rate);
        mTerm = (EditText) view.findViewById(R.id.term);
        float principal = mSettings.getFloat("compoundInterest:principal", 0);
        float interestRate = mSettings.getFloat("compoundInterest:interestRate", 0);
        float numberOfMonths = mSettings.getFloat("compoundInterest:numberOfMonths", 0);
        mMonthlyPayment = (TextView)view.findViewById(R.id.monthly_payment);
        mTotalPayments = (TextView)view.findViewById(R.id.total_payments);
        mTotalInterest = (TextView)view.findViewById(R.id.total_interest);
        // Principal uses the shared number format and the rate three decimals, so 4.5 shows as
        // 4.500. The term is a whole month count; the cast drops any fraction.
        mPrincipal.setHint(mNumberFormat.format(principal));
        mRate.setHint(String.format("%.3f", interestRate));
        mTerm.setHint(String.format("%d", (long)numberOfMonths));

        mPrincipal.addTextChangedListener(new CalculatorTextWatcher("compoundInterest:principal"));
        mRate.addTextChangedListener(new CalculatorTextWatcher("compoundInterest:interestRate"));
        mTerm.addTextChangedListener(new CalculatorTextWatcher("compoundInterest:numberOfMonths"));

        mPrincipal.setOnFocusChangeListener(this);
        mRate.setOnFocusChangeListener(this);
        mRelativeLayout=view.findViewById(R.id.relative_layout);
        setOnEditActionListener(mTerm);
        // Called after the watchers are attached, so the screen opens with results for the saved
        // inputs.
        recalculate();

        return view;
    }

    /**
     * totalCompoundInterest runs first, so the three result keys read below reflect what it has
     * just done to mSettings.
     */
    protected void recalculate() {
        Calculators.totalCompoundInterest(mSettings);
        float numberOfMonths = mSettings.getFloat("compoundInterest:numberOfMonths", 0);
        // A term of 0 months, including a term never saved, blanks all three results instead of
        // showing whatever the result keys hold.
        if (numberOfMonths == 0) {
            mMonthlyPayment.setText(null);
            mTotalPayments.setText(null);
            mTotalInterest.setText(null);
            return;
        }
        mMonthlyPayment.setText(mCurrencyFormat.format(mSettings.getFloat("compoundInterest:monthlyPayment", 0)));
        mTotalPayments.setText(mCurrencyFormat.format(mSettings.getFloat("compoundInterest:totalPayments", 0)));
        mTotalInterest.setText(mCurrencyFormat.format(mSettings.getFloat("compoundInterest:totalInterest", 0)));
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        // Only principal and rate are reformatted from mSettings on focus loss; the term has no
        // focus listener and keeps its typed text.
        if (!hasFocus) {
            switch (view.getId()) {
                case R.id.principal:
                    mPrincipal.setText(mNumberFormat.format(mSettings.getFloat("compoundInterest:principal", 0)));
                    break;
                case R.id.rate:
                    mRate.setText(String.format("%.3f", mSettings.getFloat("compoundInterest:interestRate", 0)));
                    break;
            }
        }
    }
}
