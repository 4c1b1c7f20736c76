/*
 * Serves as the container fragment for the Reports tab. The first time its activity is created, it
 * seeds its stack with ReportsFragment as the root, without a back-stack entry.
 */
package com.nexus.cattlecalc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

//Holds the entire Tabs Reports Fragment stack
public class ReportsContainerFragment extends BaseContainerFragment {
    private boolean mIsViewInited;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.container_fragment, null);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The flag lives as long as this fragment instance, so re-creating the view does not push
        // a second root.
        if (!mIsViewInited) {
            initView();
            mIsViewInited = true;
        }
    }
    //Init the starting container fragment
    private void initView() {
        ReportsFragment firstFragment = new ReportsFragment();
        replaceFragment(firstFragment, false);
    }
}
