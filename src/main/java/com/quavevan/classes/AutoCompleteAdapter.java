/*
 * Supplies autocomplete suggestions: the list given to the constructor is the full pool, and
 * getFilter's filter rebuilds searchedData from it. getCount and getItem read only searchedData,
 * never mData, so the widget shows nothing until a filter pass has published results. The filter
 * matches entries that start with the typed text, and it stops updating the list once the text
 * reaches 12 characters.
 */
package com.quavevan.classes;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends ArrayAdapter implements Filterable {

	private ArrayList<String> mData = new ArrayList<String>();
	private ArrayList<String> searchedData;

	public AutoCompleteAdapter(Context context, int textViewResourceId,
			ArrayList<String> data) {
		super(context, textViewResourceId);

		mData = data;
		
		searchedData = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		// Counts only the filtered matches, which start empty, so this is 0 before the first
		// filter pass.
		return searchedData.size();
	}

	@Override
	public String getItem(int index) {
		return searchedData.get(index);
	}

	@Override
	public Filter getFilter() {
		Filter myFilter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results;
				// Text of 12 or more characters returns an empty FilterResults, and publishResults
				// then skips its update, so the last suggestion list stays shown.
				if (constraint.length() < 12) {
					List<String> resultsSuggestions = new ArrayList<String>();
					for (int i = 0; i < mData.size(); i++) {
						// Case-insensitive prefix test: typing "lon" matches "London" because the
						// first three characters are compared while ignoring case.
						if (mData.get(i)
								.regionMatches(true, 0,
										constraint.toString(), 0,
										constraint.length())) {
							resultsSuggestions.add(mData.get(i));
						}
					}
					results = new FilterResults();
					results.values = resultsSuggestions;
					results.count = resultsSuggestions.size();
					return results;
				} else {
					results = new FilterResults();
					return results;
				}
			}

			@Override
			protected void publishResults(CharSequence contraint,
					FilterResults results) {
				if (contraint != null) {
					// Applies the same 12-character cutoff as performFiltering, so long input
					// never replaces the shown list.
					if (contraint != null && contraint.length() < 12) {
						// An empty result empties searchedData and invalidates the view.
						if (results != null && results.count > 0) {
							// Takes the list built in performFiltering as the new data by
							// reference rather than copying it.
							searchedData = (ArrayList<String>) results.values;

							notifyDataSetChanged();
						} else {
							searchedData = new ArrayList<String>();
							notifyDataSetInvalidated();
						}
					}
				}
			}
		};
		return myFilter;
	}
}
