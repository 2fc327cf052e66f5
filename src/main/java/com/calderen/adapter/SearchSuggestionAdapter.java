/*
 * Supplies suggestion rows for people and hashtags from one mixed list. The constructor's list
 * stays the full source, and visibleItems holds what is shown. The count, the item lookup and
 * clear use only visibleItems, and the filter rebuilds visibleItems from the full source. Person
 * rows show an avatar, a name and a handle; hashtag rows show the tag and a formatted item count.
 * Views are recycled per row type through small holder objects.
 */
package com.calderen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.core.api.main.model.Hashtag;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.core.util.StringsExtKt;

import java.util.ArrayList;

public class SearchSuggestionAdapter extends ArrayAdapter<Object> {

    private final LayoutInflater inflater;
    private final ArrayList<Object> items;
    private final ArrayList<Object> visibleItems;
    private final int thumbnailSize;

    public SearchSuggestionAdapter(Context context, ArrayList<Object> items) {
        // The same list is given to ArrayAdapter, but its count and item methods are overridden,
        // so the display reads visibleItems.
        super(context, 0, items);

        this.inflater = LayoutInflater.from(context);
        this.items = items;

        Resources res = context.getResources();
        this.thumbnailSize = res.getDimensionPixelSize(R.dimen.profile_thumbnail_size);

        this.visibleItems = new ArrayList<>();
        this.visibleItems.addAll(items);
    }

    @Override
    public void clear() {
        // Only the shown list is emptied. The full source stays, so the next filter can bring
        // suggestions back.
        visibleItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.visibleItems.size();
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        // Returns null when nothing is visible instead of indexing an empty list. Any other
        // out-of-range position still throws.
        return visibleItems.isEmpty() ? null : this.visibleItems.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);

        if(item instanceof SimplePerson) {
            return 0;
        } else if(item instanceof Hashtag) {
            return 1;
        } else {
            // Any other object maps to -1, which AdapterView treats as a type not to recycle.
            // getView's switch leaves such a row unbound.
            return -1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types are declared, one per layout, so a recycled view matches its layout. getView
        // still checks the tag type before reusing it.
        return 2;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                ArrayList<Object> filteredItems;
                // A null constraint restores a copy of every item. Otherwise matching is a
                // lowercase substring test: "AR" becomes "ar", which keeps a hashtag "Art" but
                // drops a person whose username and display name both lack "ar". Objects that are
                // neither persons nor hashtags are dropped.
                if(constraint != null) {
                    filteredItems = new ArrayList<>();
                    String lowerCaseConstraint = constraint.toString().toLowerCase();

                    for (int i = 0, l = items.size(); i < l; i++) {
                        final Object item = items.get(i);

                        if(item instanceof SimplePerson) {
                            final SimplePerson person = (SimplePerson) item;
                            final String username = person.getUsername().toLowerCase();
                            // The display name may be null and is then skipped. The username is
                            // lowercased without a null check, so it must be present.
                            final String name = person.getDisplayName();

                            if(username.contains(lowerCaseConstraint)
                                    || (name != null && name.toLowerCase().contains(lowerCaseConstraint))) {
                                filteredItems.add(item);
                            }
                        } else if(item instanceof Hashtag) {
                            final Hashtag hashtag = (Hashtag) item;
                            final String tag = hashtag.getTag().toLowerCase();
                            if(tag.contains(lowerCaseConstraint)) {
                                filteredItems.add(hashtag);
                            }
                        }
                    }
                } else {
                    filteredItems = new ArrayList<>(items);
                }

                FilterResults filterResults = new FilterResults();
                filterResults.count = filteredItems.size();
                filterResults.values = filteredItems;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // When nothing matches, visibleItems keeps the previous suggestions and the
                // adapter only reports itself invalidated, so a filter with no hits doesn't empty
                // the list.
                if(results != null && results.count > 0) {
                    visibleItems.clear();
                    visibleItems.addAll((ArrayList<Object>) results.values);
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Object item = getItem(position);
        final int viewType = getItemViewType(position);

        switch(viewType) {
            case 0:
                PersonViewHolder userHolder = null;
                // A new view is inflated, and its child views are looked up once and stored in the
                // tag. Later binds of a recycled view then skip findViewById.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_simple_user, parent, false);

                    userHolder = new PersonViewHolder();
                    userHolder.avatar = convertView.findViewById(R.id.img_profile);
                    userHolder.nameText = convertView.findViewById(R.id.txt_name);
                    userHolder.usernameText = convertView.findViewById(R.id.txt_username);
                    convertView.setTag(userHolder);
                } else if(convertView.getTag() instanceof PersonViewHolder) {
                    userHolder = (PersonViewHolder) convertView.getTag();
                }

                if(userHolder != null) {
                    SimplePerson person = (SimplePerson) item;

                    ImageBindingAdapters.loadImage(userHolder.avatar, person.getImage(), this.thumbnailSize);
                    String suggestionName = person.getDisplayName();
                    // Without a display name, the handle moves into the name line and the second
                    // line is hidden. With one, the second line is made visible again, which a
                    // recycled view needs after it was hidden.
                    if(suggestionName == null) {
                        userHolder.usernameText.setVisibility(View.GONE);
                        userHolder.nameText.setText("@" + person.getUsername());
                    } else {
                        userHolder.usernameText.setVisibility(View.VISIBLE);
                        userHolder.nameText.setText(suggestionName);
                        userHolder.usernameText.setText("@" + person.getUsername());
                    }
                }
                break;

            case 1:
                HashtagViewHolder tagHolder = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_hashtag, parent, false);
                    tagHolder = new HashtagViewHolder();
                    tagHolder.tagText = convertView.findViewById(R.id.txt_tag);
                    tagHolder.itemCountText = convertView.findViewById(R.id.txt_item_count);

                    convertView.setTag(tagHolder);
                } else if(convertView.getTag() instanceof HashtagViewHolder) {
                    tagHolder = (HashtagViewHolder) convertView.getTag();
                }

                if(tagHolder != null) {
                    tagHolder.tagText.setText("#" + ((Hashtag) item).getTag());

                    // The count is formatted by formatNumber and put into the
                    // txt_suggested_term_count string resource.
                    String countStr = StringsExtKt.formatNumber(((Hashtag) item).getNumItems());
                    tagHolder.itemCountText.setText(tagHolder.itemCountText.getContext().getString(R.string.txt_suggested_term_count, countStr));
                }
                break;
        }

        // For a type outside the switch, this is null when no view was supplied.
        return convertView;
    }

    /**
     * Holds the person row's views so that binding reads them from the tag.
     */
    static class PersonViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView usernameText;
    }

    static class HashtagViewHolder {
        TextView tagText;
        TextView itemCountText;
    }
}
