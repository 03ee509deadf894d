/*
 * Filtering runs geocoder look-ups on the Filter's worker thread in performFiltering and returns
 * up to five addresses for the typed text. publishResults then swaps the shared list on the main
 * thread and refreshes the view. getCount and getItem read that shared list, not the
 * ArrayAdapter's own items, so any other code that replaces FragmentMap.listPlaces also changes
 * the rows. Null text, or a geocoder IOException, yields an empty list, which clears the
 * suggestions.
 */
package com.pribenor.digitalcompass.findgps.free.adapter;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.pribenor.digitalcompass.findgps.free.fragment.FragmentMap;
import com.pribenor.digitalcompass.findgps.free.model.AutoCompleteBean;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Suggests places for the typed text from the geocoder. The rows are FragmentMap.listPlaces, which
 * is replaced on the main thread with each result, so a row's position indexes its place there.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> {
    /**
     * Caps each geocoder look-up, so at most five rows ever show.
     */
    private static final int MAX_RESULTS = 5;
    private final Geocoder geocoder;

    public PlacesAutoCompleteAdapter(Context context, int resource) {
        super(context, resource);
        geocoder = new Geocoder(context);
    }

    @Override
    public int getCount() {
        // The row count follows the shared list, because the ArrayAdapter's own item storage is
        // never filled.
        return FragmentMap.listPlaces.size();
    }

    @Override
    public String getItem(int position) {
        return FragmentMap.listPlaces.get(position).getDescription();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<AutoCompleteBean> places = new ArrayList<>();
                try {
                    if (constraint != null) {
                        // Each suggestion keeps only the first address line; if the call throws,
                        // places stays empty.
                        for (Address address : geocoder.getFromLocationName(constraint.toString(), MAX_RESULTS))
                            places.add(new AutoCompleteBean(address.getAddressLine(0)));
                    }
                } catch (IOException e) {
                }
                FilterResults results = new FilterResults();
                results.values = places;
                results.count = places.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the whole list object instead of editing it, so the rows always match
                // the latest look-up.
                FragmentMap.listPlaces = (ArrayList<AutoCompleteBean>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
