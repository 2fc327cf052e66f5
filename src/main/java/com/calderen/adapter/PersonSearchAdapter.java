package com.calderen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;

import com.calderen.core.api.main.model.Person;

import java.util.ArrayList;
import java.util.List;

/**
 * Person list that can be narrowed by a text query matched against username and display name,
 * case-insensitively.
 */
public class PersonSearchAdapter extends PersonFollowAdapter implements Filterable {

    private ArrayList<Person> persons;


    public PersonSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public PersonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final PersonViewHolder holder = super.onCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> onItemClicked(holder, v));
        return holder;
    }

    private void onItemClicked(@NonNull PersonViewHolder holder, View v) {
        // -1 is RecyclerView.NO_POSITION: the holder is no longer bound to an item, so the click
        // is ignored.
        if(holder.getAdapterPosition() != -1)
            getOnItemClickListener().onItemClick(v, holder.getAdapterPosition());
    }

    private List<Person> filterPersons(String query) {
        final List<Person> filteredList = new ArrayList<>();
        for (Person person : persons) {
            // The query must already be lowercase; only the person's fields are lowercased here.
            if(person.getUsername().toLowerCase().contains(query)
                    || person.getDisplayName().toLowerCase().contains(query)) {
                filteredList.add(person);
            }
        }

        return filteredList;
    }

    @Override
    public void submitList(List<? extends Person> list) {
        super.submitList(list);
        // Each non-null list submitted by the screen (e.g. with a next page added) becomes the
        // unfiltered source. Filter results published below go to super and never replace it.
        if(list != null) {
            persons = new ArrayList<>(list);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                final String query = constraint.toString().trim();
                // A blank or whitespace-only query restores the full saved list, as does any query
                // before a list is saved (null, shown as empty). Any other query is lowercased to
                // match the lowercased fields.
                final List<Person> filteredList = query.length() == 0 || persons == null ? persons : filterPersons(query.toLowerCase());

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                PersonSearchAdapter.super.submitList((List<? extends Person>) results.values);
            }
        };
    }
}
