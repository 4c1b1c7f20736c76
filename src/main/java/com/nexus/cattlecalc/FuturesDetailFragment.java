/*
 * Shows the monthly rows of one futures commodity as a list, titled with the commodity name. The
 * opening fragment passes the rows as a parcelable array under "rows" and the name under "title".
 * onCreate copies them into the adapter, and onCreateView attaches the adapter and sets up the
 * action bar. The adapter draws each row with month, close, high, low and a colored change value,
 * and the up button acts as back.
 */
package com.nexus.cattlecalc;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import java.util.Arrays;

public class FuturesDetailFragment extends ListFragment {
    private FuturesEntry.FuturesRow[] mRows;
    private FuturesRowArrayAdapter mAdapter;
    private String mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = this.getArguments();
        // A restored bundle gives a plain Parcelable[], so the rows are copied into a typed array.
        Parcelable[] rows = args.getParcelableArray("rows");
        // The arguments must carry both keys. The rows keep the order they were given in, which
        // FuturesEntry.getRows makes ascending by month.
        mRows = Arrays.copyOf(rows, rows.length, FuturesEntry.FuturesRow[].class);
        mTitle = args.getCharSequence("title").toString();

        mAdapter = new FuturesRowArrayAdapter(getActivity());
        mAdapter.addAll(mRows);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The adapter is built in onCreate, so it outlives a recreated view and is reattached
        // here.
        setListAdapter(mAdapter);

        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().getActionBar().setTitle(mTitle);
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();

        // ListFragment's default view supplies the list, so no layout is inflated here.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Responds to clicks on the actionbar, and determines which item was clicked.
    // Returning 'true' indicates that you have handled the menu click, and 'false'
    // allows the normal handling to be performed.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * getView inflates its own row layout and never calls super, so the layout passed to the
     * constructor does not shape the rows.
     */
    private static class FuturesRowArrayAdapter extends
            ArrayAdapter<FuturesEntry.FuturesRow> {
        private LayoutInflater mInflater;

        public FuturesRowArrayAdapter(Context context) {
            super(context, R.layout.padded_list_item);

            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;

            FuturesEntry.FuturesRow item = getItem(position);

            // A new row view is inflated and its five text views are cached in a ViewHolder set as
            // the tag. Recycled views reuse that tag and skip the lookups.
            if (convertView == null) {
                view = mInflater.inflate(R.layout.list_future_detail_row, parent, false);

                holder = new ViewHolder((TextView) view.findViewById(R.id.future_month),
                        (TextView) view.findViewById(R.id.future_close),
                        (TextView) view.findViewById(R.id.future_high),
                        (TextView) view.findViewById(R.id.future_low),
                        (TextView) view.findViewById(R.id.future_change));

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            holder.mMonth.setText(item.getMonth());
            holder.mClose.setText(item.getClose());
            holder.mHigh.setText("High: " + item.getHigh());
            holder.mLow.setText("Low: " + item.getLow());
            // A change starting with '-' is shown in red as it is. Any other non-empty change is
            // shown in green with a '+' added, so 1.25 becomes +1.25. An empty change clears the
            // text.
            if (item.getChange().length() > 0 && item.getChange().charAt(0) == '-') {
                holder.mChange.setTextColor(Color.RED);
                holder.mChange.setText(item.getChange());
            } else if (item.getChange().length() > 0) {
                holder.mChange.setTextColor(Color.GREEN);
                holder.mChange.setText('+' + item.getChange());
            } else {
                holder.mChange.setText(null);
            }

            return view;
        }
    }

    /**
     * Holds the five text views of one row, so getView looks them up once per inflated view.
     */
    private static class ViewHolder {
        final TextView mMonth;
        final TextView mClose;
        final TextView mHigh;
        final TextView mLow;
        final TextView mChange;

        public ViewHolder(TextView mMonth, TextView mClose, TextView mHigh,
                          TextView mLow, TextView mChange) {
            this.mMonth = mMonth;
            this.mClose = mClose;
            this.mHigh = mHigh;
            this.mLow = mLow;
            this.mChange = mChange;
        }
    }
}
