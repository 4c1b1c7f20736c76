package com.nexus.cattlecalc;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Top-level futures list with one entry per commodity. A loader fills it from the network, and
 * tapping an entry opens its rows in the parent container.
 */
public class FuturesFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<FuturesEntry>> {
    private FuturesListAdapter mAdapter;
    private MenuItem mRefreshMenuItem;

    // Updated whenever loading of rows has finished. Will reset if refresh is clicked.
    private boolean mEnableRefresh = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
        getActivity().getActionBar().setTitle("Futures");
        setEmptyText("Could not retrieve futures");
        setHasOptionsMenu(true);

        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.imageview_footer, null);
        // false makes the footer unselectable, so clicks only reach commodity entries.
        getListView().addFooterView(footer, null, false);

        getListView().setDivider(null);
        getListView().setDividerHeight(0);

        // Start out with a progress indicator.
        getLoaderManager().initLoader(0, null, this);
        mAdapter = new FuturesListAdapter(getActivity());
        setListAdapter(mAdapter);
        // The list stays hidden behind the progress indicator until onLoadFinished shows it.
        setListShown(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.refreshable_menu, menu);
    }

    // Prepares the options menu the first time it's opened. We want to disable the 'refresh'
    // icon until latest futures have been downloaded.
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Assumes refreshable_menu defines R.id.refresh. Alpha 130 dims the icon while it is
        // disabled.
        mRefreshMenuItem = menu.findItem(R.id.refresh);
        if (mEnableRefresh) {
            mRefreshMenuItem.setEnabled(true);
            mRefreshMenuItem.getIcon().setAlpha(255);
        } else {
            mRefreshMenuItem.setEnabled(false);
            mRefreshMenuItem.getIcon().setAlpha(130);
        }
    }

    // Responds to clicks on the actionbar, and determines which item was clicked.
    // Returning 'true' indicates that you have handled the menu click, and 'false'
    // allows the normal handling to be performed.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            Log.i("FuturesFragment", "Refresh clicked");
            getLoaderManager().restartLoader(0, null, this);

            // Old rows are cleared so stale prices are not shown during the reload.
            mAdapter.setData(null);
            setListShown(false);

            // Disable the refresh item so the user won't try and reload.
            item.setEnabled(false);

            // Keep the refresh item disabled until loading has finished.
            mEnableRefresh = false;

            // Force a redraw of the options menu to disable the button.
            getActivity().invalidateOptionsMenu();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onListItemClick (ListView l, View v, int position, long id) {
        Log.i("Futures.onListItemClick", "Item clicked: " + id);

        FuturesEntry item = (FuturesEntry) getListAdapter().getItem(position);

        Bundle args = new Bundle();
        args.putParcelableArray("rows", item.getRows());
        args.putString("title", item.getCommodity());

        FuturesDetailFragment newFragment = new FuturesDetailFragment();
        newFragment.setArguments(args);

        ((BaseContainerFragment) getParentFragment()).replaceFragment(newFragment, true);
    }

    @Override
    public Loader<List<FuturesEntry>> onCreateLoader(int id, Bundle args) {
        return new FuturesListLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<FuturesEntry>> loader, List<FuturesEntry> data) {
        mAdapter.setData(data);

        // The list animates in only when the fragment is visible.
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }

        // Re-enable refresh and redraw the options menu.
        mEnableRefresh = true;
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onLoaderReset(Loader<List<FuturesEntry>> loader) {
        mAdapter.setData(null);
    }

    private static class FuturesListLoader extends AsyncTaskLoader<List<FuturesEntry>> {
        List<FuturesEntry> mEntries;

        public FuturesListLoader(Context context) {
            super(context);
        }

        @Override
        public List<FuturesEntry> loadInBackground() {
            // The TreeMap orders entries by FuturesKey. Tables with an equal key merge into one
            // entry, even across both URLs.
            Map<FuturesKey, FuturesEntry> futuresMap = new TreeMap<FuturesKey, FuturesEntry>();
            List<FuturesEntry> list = new ArrayList<FuturesEntry>();
            String[] urls = { "https://api.aghost.net/api/futures/index.cfm?username=YOUR_USERNAME&password=YOUR_PASSWORD&service=table&symbols=@C9,@S9,@W9,@GF9,@MW9,@KW9,@O9&columns=contract,date,last,high,low,change",
                    "https://api.aghost.net/api/futures/index.cfm?username=YOUR_USERNAME&password=YOUR_PASSWORD&service=table&columns=contract,date,last,high,low,change"
            };

            // Each URL is fetched on its own. An IOException on one is logged and the rows from
            // the other are still returned.
            for (String urlString : urls) {
                try {
                    Document doc = Jsoup.connect(urlString).get();
                    // Each tbody without a class is one contract row. th > span holds the
                    // commodity name, and the cells are month, last updated, close, high, low and
                    // change. A table body without the span or with fewer than six cells is skipped.
                    Elements tables = doc.select("tbody:not([class])");
                    for (Element table : tables) {
                        Element span = table.select("th > span").first();
                        Elements cells = table.select("td");
                        if (span == null || cells.size() < 6) {
                            continue;
                        }
                        Log.i("Span.text", span.text());
                        FuturesKey key;
                        Log.i(span.text() + " Month: ", cells.get(0).text());        // month
                        Log.i(span.text() + " Last Updated: ", cells.get(1).text()); // last updated
                        Log.i(span.text() + " Close: ", cells.get(2).text());        // close
                        Log.i(span.text() + " High: ", cells.get(3).text());         // high
                        Log.i(span.text() + " Low: ", cells.get(4).text());          // low
                        Log.i(span.text() + " Change: ", cells.get(5).text());       // change

                        // Names must match exactly. Anything else becomes OTHER and sorts by name.
                        if (span.text().equals("CORN")) {
                            key = new FuturesKey(FuturesOrder.CORN, span.text());
                        } else if (span.text().equals("FEEDER CATTLE")) {
                            key = new FuturesKey(FuturesOrder.FEEDER_CATTLE, span.text());
                        } else if (span.text().equals("LIVE CATTLE")) {
                            key = new FuturesKey(FuturesOrder.LIVE_CATTLE, span.text());
                        } else if (span.text().equals("SOYBEAN MEAL")) {
                            key = new FuturesKey(FuturesOrder.SOYBEAN_MEAL, span.text());
                        } else if (span.text().equals("SOYBEANS")) {
                            key = new FuturesKey(FuturesOrder.SOYBEANS, span.text());
                        } else {
                            key = new FuturesKey(FuturesOrder.OTHER, span.text());
                        }

                        // Put each of the 5 commodity entries in a map for later retrieval.
                        // If the key exists, add a new row of data to a futures entry.
                        if (futuresMap.containsKey(key)) {
                            FuturesEntry futuresEntry = futuresMap.get(key);

                            futuresEntry.addRow(cells.get(0).text(), cells.get(2).text(),
                                    cells.get(3).text(), cells.get(4).text(),
                                    cells.get(5).text());

                            futuresMap.put(key, futuresEntry);
                        } else {
                            FuturesEntry futuresEntry = new FuturesEntry(span.text());
                            futuresEntry.addRow(cells.get(0).text(), cells.get(2).text(),
                                    cells.get(3).text(), cells.get(4).text(),
                                    cells.get(5).text());

                            futuresMap.put(key, futuresEntry);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Insert a hidden divider that sorts after the main commodities and before
            // all other commodities, separating the two groups in the list view.
            futuresMap.put(new FuturesKey(FuturesOrder.OTHER, ""), new FuturesEntry(""));

            for (FuturesEntry entry : futuresMap.values()) {
                list.add(entry);
            }

            return list;
        }

        @Override
        public void deliverResult(List<FuturesEntry> data) {
            if (isReset()) {
                // The Loader has been reset; ignore the result and invalidate the data.
                if (data != null) {
                    onReleaseResources(data);
                }
            }

            // The result is kept so onStartLoading can redeliver it without a new download.
            mEntries = data;

            if (isStarted()) {
                // If the Loader is in a started state, deliver the results to the
                // client. The superclass method does this for us.
                super.deliverResult(data);
            }

            if (data != null) {
                onReleaseResources(data);
            }
        }

        @Override
        protected void onStartLoading() {
            if (mEntries != null) {
                // Deliver any previously loaded data immediately.
                deliverResult(mEntries);
            }

            if (takeContentChanged() || mEntries == null) {
                // Force an asynchronous load if the data has changed since the last
                // load, or no data has been loaded previously.
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            // Attempt to cancel the current load task if possible.
            cancelLoad();
        }

        @Override
        public void onCanceled(List<FuturesEntry> data) {
            super.onCanceled(data);

            // At this point we can release the resources associated with 'data'.
            onReleaseResources(data);
        }

        @Override
        protected void onReset() {
            super.onReset();

            // Ensure the loader is stopped.
            onStopLoading();

            // At this point we can release the resources associated with 'entries'
            if (mEntries != null) {
                onReleaseResources(mEntries);
                mEntries = null;
            }
        }

        /**
         * A no-op, since the entry lists hold nothing that needs releasing.
         */
        protected void onReleaseResources(List<FuturesEntry> data) {
        }
    }

    private static class FuturesListAdapter extends ArrayAdapter<FuturesEntry> {
        public FuturesListAdapter(Context context) {
            super(context, R.layout.padded_list_item);
        }

        public void setData(List<FuturesEntry> data) {
            clear();

            if (data != null) {
                for (FuturesEntry entry : data) {
                    add(entry);
                }
            }
        }

        // Disable the divider.
        @Override
        public boolean isEnabled(int position) {
            // An empty commodity name marks the divider row, which cannot be clicked.
            if (getItem(position).getCommodity().length() == 0) {
                return false;
            }

            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the list ask isEnabled for each row.
            return false;
        }
    }

}
