/*
 * Shows the list of available reports as the root of the Reports tab stack and opens the chosen
 * report inside the parent container. On view creation it resets the action bar title and up
 * button, then fills the list from a fixed one-item array adapter. A tap on position 0 pushes the
 * slaughter cattle report fragment onto the parent BaseContainerFragment with a back-stack entry.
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

public class ReportsFragment extends ListFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
        getActivity().getActionBar().setTitle("Reports");
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
        View view = inflater.inflate(R.layout.fragment_reports,
                container, false);

        setListAdapter(new ReportsArrayAdapter(getActivity()));
        return view;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Log.i("Rpt.onListItemClick", position+"");
        // Positions follow the order of REPORTS; any index without a case is ignored.
        switch(position){
            case 0: {
                FiveAreaWeeklyWeightedAverageDirectSlaughterCattleReportFragment nextFrag = new FiveAreaWeeklyWeightedAverageDirectSlaughterCattleReportFragment();
                ((BaseContainerFragment)getParentFragment()).replaceFragment(nextFrag, true);
                break;
            }
        }

    }

    private class ReportsArrayAdapter extends ArrayAdapter<String> {
        private final String[] REPORTS = new String[] {
                "5 Area Weekly Weighted Average Direct Slaughter Cattle"
        };

        public ReportsArrayAdapter(Context context) {
            // The resource-only ArrayAdapter constructor uses padded_list_item as each row, so
            // that layout's root must be a TextView.
            super(context, R.layout.padded_list_item);
            addAll(REPORTS);
        }
    }
}
