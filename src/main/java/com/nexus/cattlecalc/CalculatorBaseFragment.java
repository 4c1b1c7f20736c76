/*
 * Base for calculator screens: onCreateView turns on the up arrow, strips the symbol from the
 * plain number format and opens the shared preferences file, then returns null.
 * CalculatorTextWatcher parses each edit, stores it under its key and calls the subclass's
 * recalculate. mSettings is set only in onCreateView, so that method must run before any watcher
 * fires, and mRelativeLayout must be set before Done is pressed, since focus moves to it.
 */
package com.nexus.cattlecalc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public abstract class CalculatorBaseFragment extends Fragment {
	SharedPreferences mSettings;
	public static final String PREFS_NAME = "CalculatorsData";
	/**
	 * Both formats are US currency formats; this one loses its symbol in onCreateView, so 1234.5
	 * prints as "1,234.50", while mCurrencyFormat keeps "$1,234.50".
	 */
	final NumberFormat mNumberFormat = DecimalFormat.getCurrencyInstance(Locale.US);
	final NumberFormat mCurrencyFormat = NumberFormat.getCurrencyInstance(Locale.US);
	
	View mRelativeLayout;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		setHasOptionsMenu(true);
        // Rebuilds the options menu now that this fragment reports having one.
        getActivity().invalidateOptionsMenu();
		
		// Remove currency symbol
		DecimalFormatSymbols dfs = ((DecimalFormat)mNumberFormat).getDecimalFormatSymbols();
		// getDecimalFormatSymbols returns a copy, so the blank symbol only takes effect once the
		// copy is set back.
		dfs.setCurrencySymbol("");
		((DecimalFormat)mNumberFormat).setDecimalFormatSymbols(dfs);
		
		// Every calculator opens this same private file, so equal keys on different screens share
		// one stored value.
		mSettings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		return null;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		case android.R.id.home:
			hideKeyboardIfPresent();
			// Up behaves like back; the keyboard is closed first so it does not stay open over the
			// previous screen.
			getActivity().onBackPressed();
			return true;
				
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	protected abstract void recalculate();

    protected void hideKeyboardIfPresent() {
    	InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
    	// Hiding needs the focused view's window token; with nothing focused there is nothing to
    	// hide.
    	if (getActivity().getCurrentFocus() == null) 
    	{
    		return; // If no view currently has focus, ignore the event.
    	} 
    	else 
    	{
    		imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    	}
	}
	
	// When the user presses "Done", close the keyboard and clear the focus.
	protected void setOnEditActionListener(final EditText editText) {
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() 
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			{
				if (actionId == EditorInfo.IME_ACTION_DONE) 
				{
					hideKeyboardIfPresent(); //close keyboard
					editText.clearFocus(); //clear edittext focus
					mRelativeLayout.requestFocus(); //keep focus on relative layout
				}
				// Returning false leaves the action unconsumed, so the default editor handling
				// still runs.
				return false;
			}
		});
	}
	
	protected class CalculatorTextWatcher implements TextWatcher
	{
		String mKey;
		NumberFormat mNF;
		
		CalculatorTextWatcher(String key)
		{
			mNF = NumberFormat.getNumberInstance(Locale.US);
			mKey = key;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The 0 is never stored as a default: empty text fails both parses and returns,
			// leaving the saved value unchanged.
			float value = 0.0f;
			String text = s.toString();
			
			try
			{
				// Accepts plain forms such as "12.5" or "1e3" but throws on grouped text such as
				// "1,234.50".
				value = Float.parseFloat(text);
			}
			catch (NumberFormatException ex)
			{
				// Not a float: a number with grouping such as "1,234.50" is parsed instead; input
				// that does not parse is ignored
				try
				{
					// The US number format reads from the start and stops at the first character
					// it can't use, so "1,234.50" gives 1234.5 and "12abc" gives 12.
					value = mNF.parse(text).floatValue();
				}
				catch (ParseException e)
				{
					return;
				}
			}
			
			// We need an Editor object to make preference changes.
			SharedPreferences.Editor editor = mSettings.edit();
	
			// Store the entered value under this watcher's key
			editor.putFloat(mKey, value);
			// commit writes synchronously, so the value is saved before recalculate runs.
			editor.commit();
			
			// Runs after every accepted edit, so each keystroke that parses leads to a full
			// recalculation.
			recalculate();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {}
	}
}
