package com.calderen.core.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.calderen.core.api.main.model.Category;

import java.util.List;

/**
 * Categories, keyed by key. Global rows are the full list; local rows (local=1) are the ones
 * fetched for the user's location.
 */
@Dao
public abstract class CategoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertCategory(Category category);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertCategories(List<Category> categories);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    protected abstract void insertCategoryIgnore(Category category);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    protected abstract void insertCategoriesIgnore(List<Category> categories);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    public abstract int updateCategory(Category category);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    public abstract void updateCategories(List<Category> categories);

    @Query("SELECT * FROM categories ORDER BY title ASC")
    public abstract LiveData<List<Category>> getGlobalCategories();

    @Query("SELECT * FROM categories WHERE key NOT LIKE '%\\_\\_%' ESCAPE '\\' ORDER BY title ASC")
    public abstract LiveData<List<Category>> getGlobalParentCategories();

    @Query("SELECT * FROM categories WHERE key NOT LIKE '%\\_\\_%' ESCAPE '\\' AND local=1 ORDER BY title ASC")
    public abstract LiveData<List<Category>> getLocalParentCategories();

    @Query("SELECT * FROM categories WHERE local=1 ORDER BY title ASC")
    public abstract List<Category> getLocalCategories();

    @Query("SELECT * FROM categories WHERE key = ? AND local=1")
    public abstract Category getCategory(String key);

    @Query("SELECT * FROM categories WHERE key = ? AND local=1")
    public abstract LiveData<Category> getLiveCategory(String key);

    /**
     * Marks the category local and stores it: a new key is inserted, a known one updated in place.
     */
    @Transaction
    public void insertLocalCategory(Category category) {
        category.setLocal(true);
        insertCategoryIgnore(category);
        updateCategory(category);
    }

    @Transaction
    public void insertLocalCategories(List<Category> categories) {
        for (Category category : categories) {
            category.setLocal(true);
        }
        insertCategoriesIgnore(categories);
        updateCategories(categories);
    }

    /**
     * Local rows become global ones again; no row is deleted.
     */
    @Transaction
    public void clearLocalCategories() {
        List<Category> categories = getLocalCategories();
        for (Category category : categories) {
            category.setLocal(false);
        }
        updateCategories(categories);
    }
}
