/*
 * Downloads a fixed PDF report over HTTPS and shows it in a PDF viewer, with an up button that
 * acts as back. onCreateView inflates the viewer and starts the background download. The task
 * returns a buffered stream, or null on any non-200 response or I/O error. Back on the main thread
 * it either loads the stream into pdfView or shows a toast. pdfView must be assigned before the
 * task starts, because onPostExecute reads it.
 */
package com.nexus.cattlecalc;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class FiveAreaWeeklyWeightedAverageDirectSlaughterCattleReportFragment extends Fragment {

    PDFView pdfView;
    String pdfUrl = "https://www.ams.usda.gov/mnreports/ams_2477.pdf";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().getActionBar().setTitle("5 Area Weekly Weighted Average");
        // This is needed so that onOptionsItemSelected receives the home item;
        // invalidateOptionsMenu redraws the menu with this fragment's items.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();

        View view = inflater.inflate(R.layout.pdf_view_fragment, container, false);

        pdfView = (PDFView) view.findViewById(R.id.pdf_view);

        new RetrivePDFfromUrl().execute(pdfUrl);

        return view;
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

    // Downloads the PDF in the background and hands the buffered stream to the viewer.
    private class RetrivePDFfromUrl extends AsyncTask<String, Void, InputStream> {

        @Override
        protected InputStream doInBackground(String... pdfUrl) {
            InputStream inputStream = null;
            try {
                URL url = new URL(pdfUrl[0]);
                // The cast holds because the URL uses the https scheme. getResponseCode is where
                // the request is actually sent.
                HttpURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                // Only a 200 response yields a stream. Any other status returns null, which
                // onPostExecute reports as a failure.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
                return inputStream;
            } catch (IOException e) {

                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            if (inputStream == null) {
                Toast.makeText(pdfView.getContext(), "Could not retrieve report", Toast.LENGTH_LONG).show();
                return;
            }
            pdfView.fromStream(inputStream).load();
        }
    }
}
