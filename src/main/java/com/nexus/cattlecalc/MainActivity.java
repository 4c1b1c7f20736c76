/*
 * Hosts the app's navigation as five tabs in a FragmentTabHost, each backed by a fragment class
 * and tagged with its visible title. The four non-About tabs hold BaseContainerFragment stacks,
 * looked up by tab tag. The back button and a re-tap on the first tab ask the current container to
 * pop its stack. The selected tab tag is saved under "tab" in onSaveInstanceState and restored at
 * the end of onCreate. Switching tabs hides the soft keyboard.
 */
package com.nexus.cattlecalc;

import android.app.ActionBar;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

public class MainActivity extends FragmentActivity {

    private static final String CALC_TAB = "Calculators";
    private static final String REPORTS_TAB = "Reports";
    private static final String CATTLE_TODAY_TAB = "Cattle Today";
    private static final String FUTURES_TAB = "Futures";
    private static final String ABOUT_TAB = "About";
    FragmentTabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActionBar actionBar = getActionBar();
        actionBar.setTitle("Nexus Marketing");
        // Initialize the TabHost
        mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        // setup must come before addTab; each tab's fragment is placed into realtabcontent and
        // registered under its tab tag.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        //Add tabs
        addTab(CALC_TAB,R.drawable.calculators, CalculatorsContainerFragment.class);
        // Adding order fixes widget indices, so Calculators is child 0, the view that the touch
        // listener below is attached to.
        addTab(FUTURES_TAB, R.drawable.futures, FuturesContainerFragment.class);
        addTab(REPORTS_TAB, R.drawable.reports, ReportsContainerFragment.class);
        addTab(CATTLE_TODAY_TAB, R.drawable.cattle_today, CattleTodayContainerFragment.class);
        addTab(ABOUT_TAB, R.drawable.about, AboutFragment.class);

        //Hide keyboard on tab selection
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View v = getCurrentFocus();
                // getCurrentFocus returns null when no view has focus, and then there is no window
                // token to hide the keyboard from.
                if(null != v)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        //First tab tap handler. Pop fragments to the bottom of the stack if we are re-clicking on the active tab.
        mTabHost.getTabWidget().getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP acts, and every path returns false, so the tab widget still
                // receives the touch and switches tabs as usual.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    View view = getCurrentFocus();
                    if(null != view)
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    String currentTabTag = mTabHost.getCurrentTabTag();
                    Log.i("TAB TOUCHED", currentTabTag);
                    // The indicator's tag equals its tab tag, set in addTab; a mismatch means this
                    // tap is a tab switch, so the stack is left alone.
                    if(!v.getTag().equals(currentTabTag)) {
                        return false;
                    } else {
                        FragmentManager fm = getSupportFragmentManager();
                        // Re-tapping the active tab fetches its container under the same tag and
                        // clears its stack back to the root fragment.
                        BaseContainerFragment baseFragment = (BaseContainerFragment)fm.findFragmentByTag((String)v.getTag());
                        baseFragment.popAllFragments();
                        return false;
                    }
                }
                return false;
            }
        });

        // Restoring runs after all tabs are added, so the saved tag can match one of them.
        if (savedInstanceState != null)
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab")); //set the tab as per the saved state
    }

    // Adds a tab to the TabHost
    private void addTab(String tabTag, int drawID, Class<?> cls) {
        TabHost.TabSpec spec = mTabHost.newTabSpec(tabTag);

        //Custom tab indicator
        View v = LayoutInflater.from(this).inflate(R.layout.tab_indicator, mTabHost.getTabWidget(), false);
        // The tag lets the first-tab touch listener compare the touched indicator with the current
        // tab tag.
        v.setTag(tabTag);

        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(tabTag);

        ImageView icon = (ImageView) v.findViewById(R.id.icon);
        icon.setImageResource(drawID);

        spec.setIndicator(v);
        mTabHost.addTab(spec, cls, null);
    }

    //Save the current tab
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // The key "tab" must match the one read at the end of onCreate.
        savedInstanceState.putString("tab", mTabHost.getCurrentTabTag()); //save the tab selected
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    //Handle the back action for navigating the fragment stack
    @Override
    public void onBackPressed() {
        String currentTabTag = mTabHost.getCurrentTabTag();
        // About is left out, so a back press on that tab always calls finish().
        if (currentTabTag.equals(CALC_TAB)
                || currentTabTag.equals(REPORTS_TAB)
                || currentTabTag.equals(CATTLE_TODAY_TAB)
                || currentTabTag.equals(FUTURES_TAB)) {
            //Pop the stack logic:
            BaseContainerFragment containerFragment = (BaseContainerFragment) getSupportFragmentManager()
                    .findFragmentByTag(currentTabTag);
            // popFragment's result decides the outcome: true returns early, and otherwise the back
            // press ends the activity.
            if (containerFragment.popFragment())
                return; //there is more to pop
        }
        //Exit the app when at root or on the about tab:
        finish();
    }
}
