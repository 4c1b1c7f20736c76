/*
 * Shows a fixed list of calculator names and, when a row is tapped, builds the matching calculator
 * fragment and hands it to the parent BaseContainerFragment in place of this list. Row positions
 * are the only link between the order of CALCS and the cases in onListItemClick, so the two must
 * change together.
 */
package com.nexus.cattlecalc;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

public class CalculatorsFragment extends ListFragment {

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
		getActivity().getActionBar().setTitle("Calculators");
		
		setHasOptionsMenu(true);
		getActivity().invalidateOptionsMenu();
		
		// Display this instance of the fragment
		View view = inflater.inflate(R.layout.fragment_calculators, container, false);
		CalcsArrayAdapter listAdapter = new CalcsArrayAdapter(getActivity());
		setListAdapter(listAdapter);
		return view;
	}
	
	@Override
	public void onListItemClick (ListView l, View v, int position, long id) {
		Log.i("Calc.onListItemClick", "" + position);
		// Positions follow CALCS: 0 and 1 are the fed cattle calculators and 3 is compound
		// interest. Position 2 is the blank separator, which isEnabled rejects, so it has no case;
		// any unmatched position does nothing.
		switch (position) {
			case 0:
				CostOfGainCalculatorPage1Fragment fragment0 = new CostOfGainCalculatorPage1Fragment();
				((BaseContainerFragment)getParentFragment()).replaceFragment(fragment0, true);
				break;
			case 1:
				CattleReverseBreakevenCalculatorFragment fragment1 = new CattleReverseBreakevenCalculatorFragment();
				((BaseContainerFragment)getParentFragment()).replaceFragment(fragment1, true);
				break;
			case 3:
				CompountInterestCalculatorFragment fragment3 = new CompountInterestCalculatorFragment();
				((BaseContainerFragment)getParentFragment()).replaceFragment(fragment3, true);
				break;
		}
		
	}

	private class CalcsArrayAdapter extends ArrayAdapter<String> {

		private final String[] CALCS = new String[] {
			"Fed Cattle Cost of Gain",
			"Fed Cattle Reverse Breakeven",
			"",
			"Compound Interest",
		};

		public CalcsArrayAdapter(Context context) {
			super(context, R.layout.padded_list_item);
			addAll(CALCS);
		}

		/**
		 * Returning false makes the list ask isEnabled row by row, which is how the blank entry at
		 * position 2 stays unclickable.
		 */
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		// The empty entry at position 2 acts as a separator
		@Override
		public boolean isEnabled(int position) {
			return position != 2;
		}

	}

}
