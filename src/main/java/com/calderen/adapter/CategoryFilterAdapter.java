/*
 * Backs a category filter list that shows an All header, the selected category, a row one step up
 * and the selected category's subcategories, indented by tier. Root categories and the full
 * category list arrive separately through setRootCategories and setAllCategories. Those loads and
 * setSelectedCategory rebuild visibleCategories, while a row click only records the new selection
 * and parent before calling the listener. The rows shown depend on selectedCategory,
 * selectedParent and both loaded lists together.
 */
package com.calderen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calderen.R;
import com.calderen.core.BR;
import com.calderen.core.api.main.model.Category;
import com.calderen.view.BindingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilterAdapter extends BaseRecyclerAdapter<BindingViewHolder> {

    /**
     * Synthetic All entry, reused as the header row whenever a specific category is selected.
     */
    private final Category allCategory;
    private final ArrayList<Category> visibleCategories;

    private final LayoutInflater inflater;

    /**
     * Left padding of the title view, captured when a holder is created and used to indent rows
     * deeper than the selection.
     */
    private int paddingLeft;
    private Category selectedCategory;
    /**
     * Row shown one step above the selection. A click that moves deeper sets it, a click that
     * moves shallower clears it, and a rebuild may fill it in from the selected key.
     */
    private Category selectedParent;

    private final OnCategorySelectedListener listener;
    /**
     * Full category list, used to look up subcategories and tier for categories that arrive
     * without them.
     */
    private ArrayList<Category> allCategories;
    private ArrayList<Category> rootCategories;

    public CategoryFilterAdapter(Context context, OnCategorySelectedListener listener) {
        this.allCategory = Category.createAllCategory(context);
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;

        this.visibleCategories = new ArrayList<>();
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return this.visibleCategories.size();
    }

    @Override
    public long getItemId(int position) {
        // Each id comes from the category's hashCode, so a row's id stays tied to its category
        // across rebuilds.
        return this.visibleCategories.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(final BindingViewHolder holder, int position) {
        Category category = this.visibleCategories.get(position);

        ViewDataBinding binding = holder.getBinding();
        binding.setVariable(BR.category, category);
        binding.setVariable(BR.selected, category.equals(selectedCategory));

        // Only subcategories deeper than the selection are indented. With the selection at tier 1,
        // a tier-2 child gets paddingLeft, while the tier-1 selection and the tier-0 All row get
        // none. selectedCategory must be set whenever a row with a tier above zero is bound.
        int tier = category.getTier();
        if (tier > 0) {
            if (tier > selectedCategory.getTier()) {
                holder.itemView.setPadding(paddingLeft, 0, 0, 0);
            } else {
                holder.itemView.setPadding(0, 0, 0, 0);
            }
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }
        binding.executePendingBindings();
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BindingViewHolder holder = new BindingViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_category_filter, parent, false));

        // Every created holder overwrites this with the same layout value; onBindViewHolder reads
        // it only after at least one holder exists.
        this.paddingLeft = holder.itemView.findViewById(R.id.txt_title).getPaddingLeft();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of -1 means the holder is no longer bound to an adapter position, so the
                // click is dropped.
                if (holder.getAdapterPosition() != -1) {
                    Category category = visibleCategories.get(holder.getAdapterPosition());

                    if (category.equals(selectedCategory)) {
                        return;
                    }

                    // A deeper click makes the old selection the parent, a shallower one clears
                    // it, and a click at the same tier keeps the current parent. The list itself
                    // is not rebuilt here; that happens through setSelectedCategory or the
                    // category loads.
                    if (selectedCategory != null) {
                        if (category.getTier() > selectedCategory.getTier()) {
                            // Up to next subcategory
                            selectedParent = selectedCategory;
                        } else if (category.getTier() < selectedCategory.getTier()) {
                            // Categories were deselected
                            selectedParent = null;
                        }
                    }
                    selectedCategory = category;
                    listener.onCategorySelected(category);
                }
            }
        });

        return holder;
    }

    private void rebuildVisibleCategories() {
        // When All is selected, index 0 is kept (or added on the first build) and everything after
        // it is replaced by the roots.
        if (this.selectedCategory.isAllCategory()) {
            if (this.visibleCategories.isEmpty()) {
                this.visibleCategories.add(this.selectedCategory);
            } else {
                this.visibleCategories.removeAll(visibleCategories.subList(1, visibleCategories.size()));
            }
            if (rootCategories != null) {
                this.visibleCategories.addAll(rootCategories);
            }

        } else {
            this.visibleCategories.clear();
            // Header element on top
            this.visibleCategories.add(allCategory);
            if (this.selectedParent != null) {
                // One step up option
                this.visibleCategories.add(this.selectedParent);

            } else  {
                // Look for parent if selected category is a subcategory
                if (this.selectedCategory.getTier() > 0 && this.rootCategories != null) {
                    // Keys separate path levels with "__". The key "a__b" splits to [a, b] and
                    // matches root a; because the path has no further level, a becomes the parent
                    // row. For "a__b__c" the search continues into a's subcategories, so b becomes
                    // the parent and is added instead of a.
                    String[] path = this.selectedCategory.getKey().split("__");
                    int pathIdx = 0;
                    for (int i = 0; i < this.rootCategories.size(); i++) {
                        Category category = rootCategories.get(i);
                        if (category.getKey().equals(path[0])) {
                            pathIdx++;

                            if (path.length > pathIdx + 1) {
                                addSubcategoryPath(category, path, pathIdx);

                            } else {
                                this.selectedParent = category;
                                this.visibleCategories.add(category);
                            }
                        }
                    }
                }
            }

            // Current category options in the middle
            this.visibleCategories.add(this.selectedCategory);
            // Current category subcategories next
            this.visibleCategories.addAll(selectedCategory.getSubcategories());
        }

        // Every rebuild ends with a full refresh, because rows may be removed, added and reordered
        // together.
        notifyDataSetChanged();
    }

    /**
     * Adds subcategory path when selecting categories that have subcategories
     * @param category       The parent category
     * @param categoryPath   The full path for the selected category
     * @param pathIdx        The index for the category parent
     */
    private void addSubcategoryPath(Category category, String[] categoryPath, int pathIdx) {
        // Recursive call until we've added the correct path
        ArrayList<Category> subcategories = category.getSubcategories();

        // A category without its own subcategory list takes the list from the equal entry in
        // allCategories, so this relies on setAllCategories having run.
        if (subcategories == null) {
            // Take the subcategories from the full category list
            for (Category subc : allCategories) {
                if (category.equals(subc)) {
                    subcategories = subc.getSubcategories();
                    break;
                }
            }
        }

        if (subcategories.size() == 0) {
            return;
        }

        // Only the entry whose key equals the current path segment is followed. With pathIdx 1 on
        // [a, b, c], b matches, and since 3 is not above 1 + 2, b becomes the parent instead of
        // the search recursing.
        for (int i = 0; i < subcategories.size(); i++) {
            Category subc = subcategories.get(i);

            if (!subc.getKey().equals(categoryPath[pathIdx])) {
                continue;
            }

            if (categoryPath.length > pathIdx + 2) {
                addSubcategoryPath(subc, categoryPath, pathIdx + 1);

            } else {
                this.selectedParent = subc;
            }

            // The matched entry is added after any deeper recursion, so on longer paths the deeper
            // ancestors come before the shallower ones in the row list.
            this.visibleCategories.add(subc);
            break;
        }
    }

    public void setAllCategories(List<Category> categoryList) {
        // The incoming list is copied, so later changes to the caller's list don't reach the
        // adapter.
        allCategories = new ArrayList<>(categoryList);

        // No rows are shown until the roots are known; setRootCategories builds the first rows.
        if (rootCategories == null) {
            return;
        }

        // With no selection yet, this is the first load, and the rows become All plus the roots,
        // exactly as setRootCategories builds them.
        if (selectedCategory == null) {
            this.selectedCategory = allCategory;
            this.visibleCategories.add(selectedCategory);
            this.visibleCategories.addAll(rootCategories);
            notifyDataSetChanged();

        } else if (!selectedCategory.isAllCategory()) {
            // A selected category that arrived without subcategories takes them, and its tier,
            // from the equal entry in the full list, so the indentation and child rows are correct
            // after the rebuild. With All selected, nothing changes here.
            if (this.selectedCategory.getSubcategories() == null) {
                for (Category category : allCategories) {
                    if (category.equals(selectedCategory)) {
                        this.selectedCategory.setSubcategories(category.getSubcategories());
                        this.selectedCategory.setTier(category.getTier());
                        break;
                    }
                }
            }
            rebuildVisibleCategories();
        }
    }

    public void setRootCategories(List<Category> categoryList) {
        rootCategories = new ArrayList<>(categoryList);

        // The first load sets the initial list; later ones replace the roots, and show them while All is selected.
        if (selectedCategory == null) {
            this.selectedCategory = allCategory;
            this.visibleCategories.add(selectedCategory);
            this.visibleCategories.addAll(rootCategories);
            notifyDataSetChanged();
        } else if (selectedCategory.isAllCategory()) {
            rebuildVisibleCategories();
        }
    }

    public void setSelectedCategory(Category selectedCategory) {
        // A null selection with roots loaded resets the rows to the current selection plus the
        // roots, leaving selectedCategory and selectedParent unchanged.
        if (selectedCategory == null && this.rootCategories != null) {
            this.visibleCategories.clear();
            this.visibleCategories.add(this.selectedCategory);
            this.visibleCategories.addAll(this.rootCategories);
            notifyDataSetChanged();
            return;
        }

        // A non-null selection is stored at once but only drawn after the full list has loaded,
        // because the rebuild may need that list to find subcategories.
        this.selectedCategory = selectedCategory;
        if (allCategories != null) {
            rebuildVisibleCategories();
        }
    }

    /**
     * Called from a row click with the newly selected category, after the adapter's own selection
     * state has been updated.
     */
    public interface OnCategorySelectedListener {
        void onCategorySelected(Category category);
    }

}
