/*
 * Hosts the Cattle Today tab: its view is a plain container layout, and the first
 * onActivityCreated places a CattleTodayFragment inside it.
 */
package com.nexus.cattlecalc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CattleTodayContainerFragment extends BaseContainerFragment {
	
	/**
	 * Kept on the instance so later onActivityCreated calls, such as after the view is rebuilt, do
	 * not add a second CattleTodayFragment.
	 */
	private boolean mIsViewInited;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
		replaceFragment(new CattleTodayFragment(), false);
	}
}
