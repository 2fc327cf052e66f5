/*
 * Category model, plain `Serializable` rather than `Parcelable`, holding a tier, a parent link,
 * child categories and items. Two categories are equal only when both `id` and `key` match.
 * `createAllCategory` builds a synthetic "all" category and records its localized title in a
 * static field. `isAllCategory` later compares against that title, so it depends on
 * `createAllCategory` having run earlier in the process.
 */
package com.calderen.core.api.main.model;

import android.content.Context;

import androidx.core.util.ObjectsCompat;

import com.calderen.core.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

public class Category implements Serializable {

    /**
     * String constants `categories` and `key`; the second matches the name of the `key` field.
     */
    public static final String TABLE_NAME = "categories";

    private String cursor;

    private String description;

    private String parentKey;

    private String parentTitle;

    private int tier;

    private String title;

    public static final String PRIMARY_KEY_NAME = "key";

    private String key;

    @SerializedName("_id")
    private String id;

    private ArrayList<Item> items;

    private ArrayList<Category> subcategories;

    private boolean local;

    private long lastUpdated;

    public static Category createAllCategory(Context context) {
        Category category = new Category();
        // A random UUID id gives each synthetic category a distinct id. Because `equals` uses the
        // id, two calls produce unequal categories.
        category.setId(UUID.randomUUID().toString());
        // The assignment inside the argument also stores the localized title in the static
        // `TITLE_ALL` that `isAllCategory` reads.
        category.setTitle(TITLE_ALL = context.getResources().getString(R.string.txt_all_categories));
        return category;
    }

    /**
     * Shared by all instances, so the most recent `createAllCategory` call sets the title that
     * `isAllCategory` matches.
     */
    private static String TITLE_ALL = "";

    public Category() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Exact class comparison, so an instance of a subclass never equals a plain `Category`.
        if (o == null || getClass() != o.getClass()) return false;

        Category category = (Category) o;

        // `ObjectsCompat.equals` treats two nulls as equal, so two categories with null id and
        // null key are equal.
        return ObjectsCompat.equals(id, category.id) && ObjectsCompat.equals(key, category.key);
    }

    public String getCursor() {
        return cursor;
    }

    public String getDescription() {
        return description;
    }

    public String getFullTitle() {
        // Without a parent key only the title is shown. For example, parent title "Home" and title
        // "Lamps" give "Home > Lamps".
        return parentKey == null ? title : parentTitle + " > " + title;
    }

    public String getId() {
        return id;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public String getKey() {
        return key;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public String getParentKey() {
        return parentKey;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public ArrayList<Category> getSubcategories() {
        return subcategories;
    }

    public int getTier() {
        return tier;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields `equals` compares, so equal categories share a hash.
        return ObjectsCompat.hash(id, key);
    }

    public boolean isAllCategory() {
        return TITLE_ALL.equals(title);
    }

    public boolean isLocal() {
        return local;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public void setSubcategories(ArrayList<Category> subcategories) {
        this.subcategories = subcategories;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
