/*
 * Hosts the futures list as a child fragment, putting a FuturesFragment in through replaceFragment
 * once per instance.
 */
package com.nexus.cattlecalc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FuturesContainerFragment extends BaseContainerFragment {
    private boolean mIsViewInited;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.container_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The flag keeps a repeat onActivityCreated on the same instance from putting in a fresh
        // FuturesFragment a second time.
        if (!mIsViewInited) {
            initView();
            mIsViewInited = true;
        }
    }

    private void initView() {
        replaceFragment(new FuturesFragment(), false);
    }
}
