/*
 * Backs a suggestion list of People entries, filtered by name and drawn with the typed text
 * highlighted. A Filter runs the match on a worker thread over tempItems, a copy of the starting
 * list. On the UI thread, publishResults replaces the adapter's entries with the matches and
 * stores the typed text in mQuery. getView then reads mQuery when it draws each row, so the
 * highlight follows the last published query.
 */
package com.ixnoria.realenglish.c418.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.ixnoria.realenglish.c418.Model_class.People;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.helper.Normalizer;
import com.ixnoria.realenglish.c418.helper.QueryHighlighter;

import java.util.ArrayList;
import java.util.List;

public class PeopleAdapter extends ArrayAdapter<People> {

   Context context;
   int resource, textViewResourceId;
   List<People> items, tempItems, suggestions;


    QueryHighlighter mQueryHighlighter;
    String mQuery;


    public PeopleAdapter(Context context, int resource, int textViewResourceId, List<People> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = objects;
        // tempItems is a separate copy taken here, so every filter pass scans all entries given at
        // construction, not whatever the last pass left in the adapter.
        tempItems = new ArrayList<People>(items);
        suggestions = new ArrayList<People>();

        // The highlighter normalizes the query with its search normalizer before it marks matches
        // in a row's name.
        mQueryHighlighter = new QueryHighlighter().setQueryNormalizer(QueryHighlighter.QueryNormalizer.FOR_SEARCH);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows always use the item_spiner layout, and a row is inflated only when there is no
            // recycled convertView to reuse.
            convertView = inflater.inflate(R.layout.item_spiner, parent, false);
        }
        View view = convertView;

        People people = items.get(position);
        if (people != null) {
            TextView lblName = view.findViewById(R.id.lbl_name);
            if (lblName != null)// null-check to avoid confusion.
                mQueryHighlighter.setText(lblName,
                        people.getName(),
                        // show unhighlighted if no query.
                        mQuery);
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    /**
     * Custom Filter implementation for custom suggestions we provide.
     */
    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((People) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults;
            if (constraint != null) {
                // A new suggestions list on every pass: the one handed out as the result values of
                // an earlier pass may still be read by publishResults.
                suggestions = new ArrayList<People>();

                //normalize query for comparison
                Normalizer.forSearch(constraint);
                for (People people : tempItems) {
                    // The match is a case-insensitive substring test on the name: the query "an"
                    // keeps "Anna" and "Dan" but drops "Bob".
                    if (people.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(people);
                    }
                }

                filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();

            } else {
                // A null constraint yields an empty result with count 0.
                filterResults = new FilterResults();

            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<People> filterList = (ArrayList<People>) results.values;
            // Only a pass with at least one match replaces the entries; a pass with none keeps the
            // previous rows and the previous mQuery.
            if (results != null && results.count > 0) {

                clear();
                //set query with unnormalized query.
                mQuery = constraint != null ? constraint.toString() : null;
                for (People people : filterList) {
                    add(people);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
