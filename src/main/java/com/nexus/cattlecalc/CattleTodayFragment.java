/*
 * Shows a fixed news page in a WebView with JavaScript and pinch zoom enabled, under a top-level
 * "Cattle Today" title with no up arrow.
 */
package com.nexus.cattlecalc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

public class CattleTodayFragment extends Fragment {

    public WebView mWebView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
        getActivity().getActionBar().setTitle("Cattle Today");
        
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
        
        // Display this instance of the fragment
        View view = inflater.inflate(R.layout.web_view_fragment, container, false);

        mWebView = (WebView) view.findViewById(R.id.web_view);
        mWebView.loadUrl("https://www.herdnews.example/cattletoday");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setDisplayZoomControls(false);
        // A plain WebViewClient makes links load inside this WebView instead of being passed to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        return view;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
    	// The home item acts as a back press; any other item goes to the default handling.
    	case android.R.id.home:
            getActivity().onBackPressed();
    		return true;
    	}
    	return super.onOptionsItemSelected(item);
    }

}
