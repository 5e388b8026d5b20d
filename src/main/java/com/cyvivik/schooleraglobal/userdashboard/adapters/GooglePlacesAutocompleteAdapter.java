/*
 * Feeds an autocomplete text field with place suggestions. As the user types, the Filter's worker
 * thread calls autocomplete, which queues a Volley GET and blocks on its future. publishResults
 * then swaps in the parsed descriptions and references on the UI thread. The two lists are
 * replaced together and share indexes, so position i of getItem and of getReference belongs to one
 * prediction.
 */
package com.cyvivik.schooleraglobal.userdashboard.adapters;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.cyvivik.base.network.VolleyManager;
import com.cyvivik.schooleraglobal.userdashboard.models.GooglePlacesResponseModel;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Suggests places for the typed text from the Google Places autocomplete service. getReference
 * gives the reference of a suggestion, with which the screens ask for the place's details.
 */
public class GooglePlacesAutocompleteAdapter extends ArrayAdapter<String> implements Filterable {

    private static final String AUTOCOMPLETE_URL = "https://maps.googleapis.com/maps/api/place/autocomplete/json?key=YOUR_API_KEY&components=country:in&input=";

    private final Activity activity;
    /**
     * Both lists are only ever replaced, never edited, and only in publishResults. The
     * ArrayAdapter's own storage goes unused because getCount and getItem read resultList.
     */
    private ArrayList<String> resultList = new ArrayList<>();
    private ArrayList<String> referenceList = new ArrayList<>();

    public GooglePlacesAutocompleteAdapter(Activity activity, int textViewResourceId) {
        super(activity, textViewResourceId);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public String getItem(int index) {
        return resultList.get(index);
    }

    public String getReference(int index) {
        return referenceList.get(index);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves the count at 0, which publishResults treats like no
                // match.
                if (constraint != null) {
                    ArrayList<String>[] lists = autocomplete(constraint.toString());
                    filterResults.values = lists;
                    filterResults.count = lists[0].size();
                }
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // On no match or a failed lookup the old lists are kept and only
                // notifyDataSetInvalidated is sent.
                if (results != null && results.count > 0) {
                    ArrayList<String>[] lists = (ArrayList<String>[]) results.values;
                    resultList = lists[0];
                    referenceList = lists[1];
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Runs on the filter's worker thread and waits for the answer. Returns the descriptions and,
     * at the same indexes, their references; both are empty when the lookup fails.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<String>[] autocomplete(String input) {
        ArrayList<String> descriptions = new ArrayList<>();
        ArrayList<String> references = new ArrayList<>();
        try {
            // The text is URL-encoded, so "new delhi" is sent as "new+delhi".
            String url = AUTOCOMPLETE_URL + URLEncoder.encode(input, "utf8");
            // The future acts as both the success and the error listener, so get either returns
            // the body or throws with the Volley error.
            RequestFuture<String> future = RequestFuture.newFuture();
            StringRequest request = new StringRequest(Request.Method.GET, url, future, future);
            VolleyManager.getInstance(activity).addToRequestQueue(request, url);
            // Blocks this worker thread for up to 30 seconds; a timeout throws and ends in the
            // empty result below.
            String response = future.get(30, TimeUnit.SECONDS);
            GooglePlacesResponseModel model = new Gson().fromJson(response, GooglePlacesResponseModel.class);
            // A missing or empty predictions array yields empty lists, not an error.
            if (model != null && model.getPredictions() != null) {
                for (GooglePlacesResponseModel.Prediction prediction : model.getPredictions()) {
                    descriptions.add(prediction.getDescription());
                    references.add(prediction.getReference());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList[]{descriptions, references};
    }
}
