/*
 * Shows a static about screen with two buttons, one opening a web page in whatever app handles a
 * view intent and one opening the phone dialer with a number filled in; this fragment is the click
 * listener for both.
 */
package com.nexus.cattlecalc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class AboutFragment extends Fragment implements View.OnClickListener {
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The host activity must supply a platform action bar, as getActionBar() is dereferenced
        // directly; the up arrow stays off on this screen.
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
        getActivity().getActionBar().setTitle("Heartland Cattle Brokers");
        setHasOptionsMenu(true);
        
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        // Setup click handler for button
        view.findViewById(R.id.visit_web_page).setOnClickListener(this);
        view.findViewById(R.id.call_us).setOnClickListener(this);
        

        return view;
    }
 
    @Override
    public void onClick(View v) {
    	// Both buttons share one listener, so the view id picks the action; clicks from any other
    	// view match no case and do nothing.
    	switch(v.getId()){    		
    	case R.id.visit_web_page:
    		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://heartlandcattle.example")));
    		break;
    	case R.id.call_us:
    		// ACTION_DIAL only fills in the dialer and leaves placing the call to the user.
    		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-010-0199")));
    		break;
        }        
    }
    
}
