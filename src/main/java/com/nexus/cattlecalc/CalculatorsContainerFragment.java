/*
 * Hosts the calculators screen: on its first onActivityCreated it puts a new CalculatorsFragment
 * in place through the base class's replaceFragment, and mIsViewInited stops a repeat call on the
 * same instance from adding another one.
 */
package com.nexus.cattlecalc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CalculatorsContainerFragment extends BaseContainerFragment {
	private boolean mIsViewInited;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.container_fragment, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!mIsViewInited) {
			initView();
			mIsViewInited = true;
		}
	}
	
	private void initView() {
		CalculatorsFragment newFragment = new CalculatorsFragment();
		replaceFragment(newFragment, false);
	}
}
