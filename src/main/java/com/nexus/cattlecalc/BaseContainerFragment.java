/*
 * Hosts screens in its container frame layout through the child fragment manager, so its back
 * stack is kept apart from the activity's. replaceFragment pushes a screen, popFragment undoes one
 * entry and popAllFragments undoes all of them.
 */
package com.nexus.cattlecalc;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class BaseContainerFragment extends Fragment {
//Extend this fragment to build multi-fragment navigation
 
    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
 
        FragmentTransaction transaction = getChildFragmentManager()
                .beginTransaction();
 
        if (addToBackStack) {
            // The entry has no name, so it can only be undone by ordinary one-at-a-time pops.
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.container_framelayout, fragment);
        transaction.commit();
        // Runs the commit at once, so the new fragment is attached when this method returns.
        getChildFragmentManager().executePendingTransactions();
    }
 
    public boolean popFragment() {
        Log.e("test", "pop fragment: " + getChildFragmentManager().getBackStackEntryCount());
        boolean isPopFragment = false;
        // Returns false when the stack is empty and nothing was popped.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            isPopFragment = true;
            getChildFragmentManager().popBackStack();
        }
        return isPopFragment;
    }
    
    public void popAllFragments() {
    	Log.e("test", "pop all fragments: " + getChildFragmentManager().getBackStackEntryCount());
        
		// The count is read once, at the start, and each popBackStack call queues one pop, so
		// three entries queue three pops.
		for(int count = getChildFragmentManager().getBackStackEntryCount(); count > 0 ; count--) {
			Log.i("test", "Backstack count: " + count);
			getChildFragmentManager().popBackStack();
		}
    }
}
