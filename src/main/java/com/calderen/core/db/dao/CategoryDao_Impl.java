/*
 * Maps Category objects to rows of the categories table and back, using Room's statement and
 * cursor helpers on one RoomDatabase. Writes go through three adapters built in the constructor,
 * each binding the same twelve columns in the same order. Each write runs inside a
 * beginTransaction / setTransactionSuccessful / endTransaction block, so a failure leaves no
 * partial batch. Reads come in two forms: blocking methods that query once and release their query
 * in a finally block, and LiveData methods whose Callable re-runs the same bound query whenever
 * the categories table is invalidated. The subcategories and items fields are stored as strings
 * produced and parsed by BunzTypeConverters, and the local flag is stored as 1 or 0.
 */
package com.calderen.core.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calderen.core.api.main.model.Category;
import com.calderen.core.util.BunzTypeConverters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CategoryDao_Impl extends CategoryDao {
    /**
     * The database that every query, transaction and invalidation-tracker call goes through; the
     * adapters and LiveData callables below share it.
     */
    private final RoomDatabase __db;
    /**
     * Writes with INSERT OR REPLACE, so a row that clashes with an existing one on a unique
     * constraint replaces it; insertCategory and insertCategories use it.
     */
    private final EntityInsertionAdapter<Category> __insertionAdapterOfCategory;
    /**
     * Binds exactly like the replace adapter but uses INSERT OR IGNORE, so clashing rows are
     * skipped and the stored row is kept; only the protected ignore inserts use it.
     */
    private final EntityInsertionAdapter<Category> __insertionAdapterOfCategoryIgnore;
    /**
     * Rewrites every column of the row whose key equals the object's key; updateCategory and
     * updateCategories use it.
     */
    private final EntityDeletionOrUpdateAdapter<Category> __updateAdapterOfCategory;

    public CategoryDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(roomDatabase) {
            // Binds the twelve fields to placeholders 1 to 12. The index of each bind must match
            // the column's position in the column list of createQuery, so adding or reordering a
            // column means changing both together. Null strings are bound as SQL NULL.
            @Override
            public void bind(SupportSQLiteStatement statement, Category category) {
                if (category.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, category.getId());
                }
                if (category.getKey() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, category.getKey());
                }
                if (category.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, category.getTitle());
                }
                if (category.getDescription() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, category.getDescription());
                }
                if (category.getParentKey() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, category.getParentKey());
                }
                if (category.getParentTitle() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, category.getParentTitle());
                }
                // The subcategory list is flattened to one string column by BunzTypeConverters,
                // and a null result from the converter is stored as NULL. The reading methods pass
                // the stored string back through gsonToCategories.
                String categoriesToGson = BunzTypeConverters.categoriesToGson(category.getSubcategories());
                if (categoriesToGson == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, categoriesToGson);
                }
                String itemsToGson = BunzTypeConverters.itemsToGson(category.getItems());
                if (itemsToGson == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, itemsToGson);
                }
                if (category.getCursor() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, category.getCursor());
                }
                // SQLite has no boolean type, so local is stored as 1 or 0; the queries that
                // filter on local=1 depend on exactly this encoding.
                statement.bindLong(10, category.isLocal() ? 1L : 0L);
                statement.bindLong(11, category.getTier());
                statement.bindLong(12, category.getLastUpdated());
            }

            @Override
            public String createQuery() {
                // The column order in this list defines the placeholder numbering used by bind
                // above.
                return "INSERT OR REPLACE INTO `categories` (`id`,`key`,`title`,`description`,`parentKey`,`parentTitle`,`subcategories`,`items`,`cursor`,`local`,`tier`,`lastUpdated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__insertionAdapterOfCategoryIgnore = new EntityInsertionAdapter<Category>(roomDatabase) {
            // Identical to the replace adapter's bind; both must stay in step with the
            // twelve-column list in their queries.
            @Override
            public void bind(SupportSQLiteStatement statement, Category category) {
                if (category.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, category.getId());
                }
                if (category.getKey() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, category.getKey());
                }
                if (category.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, category.getTitle());
                }
                if (category.getDescription() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, category.getDescription());
                }
                if (category.getParentKey() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, category.getParentKey());
                }
                if (category.getParentTitle() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, category.getParentTitle());
                }
                String categoriesToGson = BunzTypeConverters.categoriesToGson(category.getSubcategories());
                if (categoriesToGson == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, categoriesToGson);
                }
                String itemsToGson = BunzTypeConverters.itemsToGson(category.getItems());
                if (itemsToGson == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, itemsToGson);
                }
                if (category.getCursor() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, category.getCursor());
                }
                statement.bindLong(10, category.isLocal() ? 1L : 0L);
                statement.bindLong(11, category.getTier());
                statement.bindLong(12, category.getLastUpdated());
            }

            @Override
            public String createQuery() {
                // OR IGNORE turns a conflicting insert into a silent no-op: the existing row stays
                // untouched and no exception is raised.
                return "INSERT OR IGNORE INTO `categories` (`id`,`key`,`title`,`description`,`parentKey`,`parentTitle`,`subcategories`,`items`,`cursor`,`local`,`tier`,`lastUpdated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__updateAdapterOfCategory = new EntityDeletionOrUpdateAdapter<Category>(roomDatabase) {
            // Binds the same twelve SET values as the insert adapters, then binds key again as
            // placeholder 13 for the WHERE clause.
            @Override
            public void bind(SupportSQLiteStatement statement, Category category) {
                if (category.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, category.getId());
                }
                if (category.getKey() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, category.getKey());
                }
                if (category.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, category.getTitle());
                }
                if (category.getDescription() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, category.getDescription());
                }
                if (category.getParentKey() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, category.getParentKey());
                }
                if (category.getParentTitle() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, category.getParentTitle());
                }
                String categoriesToGson = BunzTypeConverters.categoriesToGson(category.getSubcategories());
                if (categoriesToGson == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, categoriesToGson);
                }
                String itemsToGson = BunzTypeConverters.itemsToGson(category.getItems());
                if (itemsToGson == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, itemsToGson);
                }
                if (category.getCursor() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, category.getCursor());
                }
                statement.bindLong(10, category.isLocal() ? 1L : 0L);
                statement.bindLong(11, category.getTier());
                statement.bindLong(12, category.getLastUpdated());
                // Placeholder 13 repeats the key, so the row is matched by the key the object
                // holds now. For example, an object with key "a" updates the row keyed "a". If its
                // key was changed to "b" in memory, only a row keyed "b" is touched, and with no
                // such row nothing changes. A null key matches no row, since key = NULL is never
                // true.
                if (category.getKey() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, category.getKey());
                }
            }

            @Override
            public String createQuery() {
                // UPDATE OR REPLACE means that if the new values clash with a unique constraint
                // held by another row, SQLite deletes that other row instead of failing the
                // update.
                return "UPDATE OR REPLACE `categories` SET `id` = ?,`key` = ?,`title` = ?,`description` = ?,`parentKey` = ?,`parentTitle` = ?,`subcategories` = ?,`items` = ?,`cursor` = ?,`local` = ?,`tier` = ?,`lastUpdated` = ? WHERE `key` = ?";
            }
        };
    }

    /**
     * Wraps the base class implementation in one transaction, so whatever statements it issues
     * commit together. If it throws, setTransactionSuccessful is skipped and endTransaction rolls
     * them all back.
     */
    @Override
    public void clearLocalCategories() {
        this.__db.beginTransaction();
        try {
            super.clearLocalCategories();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Category getCategory(String key) {
        // Only rows flagged local=1 are returned, so a row stored with local=0 under the same key
        // yields null here. Acquired queries come from a shared pool and must be released once,
        // which the finally block does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM categories WHERE key = ? AND local=1", 1);
        // A null key binds SQL NULL, and key = NULL is never true in SQL, so a null key always
        // produces a null result.
        if (key == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, key);
        }
        // Room's check that this blocking call is not made from inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        Category category = null;
        // The false argument returns the cursor as is, without first copying it into memory; null
        // means the query cannot be cancelled.
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // Column indexes are resolved by name once per query; a missing column throws instead
            // of reading the wrong field.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int keyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int descriptionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int parentKeyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "parentKey");
            int parentTitleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "parentTitle");
            int subcategoriesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "subcategories");
            int itemsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "items");
            int cursorColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cursor");
            int localColumn = CursorUtil.getColumnIndexOrThrow(cursor, "local");
            int tierColumn = CursorUtil.getColumnIndexOrThrow(cursor, "tier");
            int lastUpdatedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdated");
            // Only the first matching row is read. With more than one match the rest are ignored,
            // and with none the method returns null.
            if (cursor.moveToFirst()) {
                Category found = new Category();
                found.setId(cursor.getString(idColumn));
                found.setKey(cursor.getString(keyColumn));
                found.setTitle(cursor.getString(titleColumn));
                found.setDescription(cursor.getString(descriptionColumn));
                found.setParentKey(cursor.getString(parentKeyColumn));
                found.setParentTitle(cursor.getString(parentTitleColumn));
                found.setSubcategories(BunzTypeConverters.gsonToCategories(cursor.getString(subcategoriesColumn)));
                found.setItems(BunzTypeConverters.gsonToItems(cursor.getString(itemsColumn)));
                found.setCursor(cursor.getString(cursorColumn));
                found.setLocal(cursor.getInt(localColumn) != 0);
                found.setTier(cursor.getInt(tierColumn));
                found.setLastUpdated(cursor.getLong(lastUpdatedColumn));
                category = found;
            }
            return category;
        } finally {
            // The cursor is closed and the query returned to the pool even when mapping throws,
            // for example if a converter fails on a stored string.
            cursor.close();
            query.release();
        }
    }

    @Override
    public LiveData<List<Category>> getGlobalCategories() {
        // No filter on local: returns every row, local or not, sorted by title ascending.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM categories ORDER BY title ASC", 0);
        // The LiveData re-runs call whenever a write invalidates the categories table, and the
        // same bound query object is reused for every run. The false argument means call is not
        // wrapped in a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"categories"}, false, new Callable<List<Category>>() {
            // Because the query is reused on every re-run, it cannot be released after a single
            // call; it goes back to the pool only when the garbage collector finalizes this
            // Callable.
            @Override
            protected void finalize() {
                query.release();
            }

            @Override
            public List<Category> call() throws Exception {
                // Runs on Room's query executor rather than the caller's thread; the cursor is
                // closed after every run, but the query is not.
                Cursor cursor = DBUtil.query(CategoryDao_Impl.this.__db, query, false, null);
                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int keyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                    int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int descriptionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int parentKeyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "parentKey");
                    int parentTitleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "parentTitle");
                    int subcategoriesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "subcategories");
                    int itemsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "items");
                    int cursorColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cursor");
                    int localColumn = CursorUtil.getColumnIndexOrThrow(cursor, "local");
                    int tierColumn = CursorUtil.getColumnIndexOrThrow(cursor, "tier");
                    int lastUpdatedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdated");
                    // getCount sizes the list up front; an empty table yields an empty list, never
                    // null.
                    ArrayList<Category> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Category category = new Category();
                        category.setId(cursor.getString(idColumn));
                        category.setKey(cursor.getString(keyColumn));
                        category.setTitle(cursor.getString(titleColumn));
                        category.setDescription(cursor.getString(descriptionColumn));
                        category.setParentKey(cursor.getString(parentKeyColumn));
                        category.setParentTitle(cursor.getString(parentTitleColumn));
                        category.setSubcategories(BunzTypeConverters.gsonToCategories(cursor.getString(subcategoriesColumn)));
                        category.setItems(BunzTypeConverters.gsonToItems(cursor.getString(itemsColumn)));
                        category.setCursor(cursor.getString(cursorColumn));
                        // Same 1/0 decoding as elsewhere: any non-zero stored value reads as true.
                        boolean local = true;
                        if (cursor.getInt(localColumn) == 0) {
                            local = false;
                        }
                        category.setLocal(local);
                        category.setTier(cursor.getInt(tierColumn));
                        category.setLastUpdated(cursor.getLong(lastUpdatedColumn));
                        arrayList.add(category);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    public LiveData<List<Category>> getGlobalParentCategories() {
        // In the Java literal each backslash is doubled, so SQLite sees NOT LIKE '%\_\_%' ESCAPE
        // '\', and the escaped underscores match literal underscores instead of any single
        // character. Rows whose key contains two consecutive underscores are excluded:
        // "food__bread" is dropped, while "food_bread" and "food" are kept. Local and non-local
        // rows are both included.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM categories WHERE key NOT LIKE '%\\_\\_%' ESCAPE '\\' ORDER BY title ASC", 0);
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"categories"}, false, new Callable<List<Category>>() {
            @Override
            protected void finalize() {
                query.release();
            }

            @Override
            public List<Category> call() throws Exception {
                Cursor cursor = DBUtil.query(CategoryDao_Impl.this.__db, query, false, null);
                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int keyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                    int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int descriptionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int parentKeyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "parentKey");
                    int parentTitleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "parentTitle");
                    int subcategoriesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "subcategories");
                    int itemsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "items");
                    int cursorColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cursor");
                    int localColumn = CursorUtil.getColumnIndexOrThrow(cursor, "local");
                    int tierColumn = CursorUtil.getColumnIndexOrThrow(cursor, "tier");
                    int lastUpdatedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdated");
                    ArrayList<Category> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Category category = new Category();
                        category.setId(cursor.getString(idColumn));
                        category.setKey(cursor.getString(keyColumn));
                        category.setTitle(cursor.getString(titleColumn));
                        category.setDescription(cursor.getString(descriptionColumn));
                        category.setParentKey(cursor.getString(parentKeyColumn));
                        category.setParentTitle(cursor.getString(parentTitleColumn));
                        category.setSubcategories(BunzTypeConverters.gsonToCategories(cursor.getString(subcategoriesColumn)));
                        category.setItems(BunzTypeConverters.gsonToItems(cursor.getString(itemsColumn)));
                        category.setCursor(cursor.getString(cursorColumn));
                        boolean local = true;
                        if (cursor.getInt(localColumn) == 0) {
                            local = false;
                        }
                        category.setLocal(local);
                        category.setTier(cursor.getInt(tierColumn));
                        category.setLastUpdated(cursor.getLong(lastUpdatedColumn));
                        arrayList.add(category);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    public LiveData<Category> getLiveCategory(String key) {
        // Same filter as getCategory, but observed: the LiveData emits null while no local row
        // with this key exists, then emits the row once one is written.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM categories WHERE key = ? AND local=1", 1);
        if (key == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, key);
        }
        // The key is bound once, before the LiveData is created, so every re-run queries the same
        // key.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"categories"}, false, new Callable<Category>() {
            @Override
            protected void finalize() {
                query.release();
            }

            @Override
            public Category call() throws Exception {
                Category category;
                Cursor cursor = DBUtil.query(CategoryDao_Impl.this.__db, query, false, null);
                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int keyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                    int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int descriptionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int parentKeyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "parentKey");
                    int parentTitleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "parentTitle");
                    int subcategoriesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "subcategories");
                    int itemsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "items");
                    int cursorColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cursor");
                    int localColumn = CursorUtil.getColumnIndexOrThrow(cursor, "local");
                    int tierColumn = CursorUtil.getColumnIndexOrThrow(cursor, "tier");
                    int lastUpdatedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdated");
                    if (cursor.moveToFirst()) {
                        category = new Category();
                        category.setId(cursor.getString(idColumn));
                        category.setKey(cursor.getString(keyColumn));
                        category.setTitle(cursor.getString(titleColumn));
                        category.setDescription(cursor.getString(descriptionColumn));
                        category.setParentKey(cursor.getString(parentKeyColumn));
                        category.setParentTitle(cursor.getString(parentTitleColumn));
                        category.setSubcategories(BunzTypeConverters.gsonToCategories(cursor.getString(subcategoriesColumn)));
                        category.setItems(BunzTypeConverters.gsonToItems(cursor.getString(itemsColumn)));
                        category.setCursor(cursor.getString(cursorColumn));
                        category.setLocal(cursor.getInt(localColumn) != 0);
                        category.setTier(cursor.getInt(tierColumn));
                        category.setLastUpdated(cursor.getLong(lastUpdatedColumn));
                    } else {
                        category = null;
                    }
                    return category;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    public List<Category> getLocalCategories() {
        // Blocking read of every local=1 row, ordered by title; the query is released in finally
        // as in getCategory.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM categories WHERE local=1 ORDER BY title ASC", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int keyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int descriptionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int parentKeyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "parentKey");
            int parentTitleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "parentTitle");
            int subcategoriesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "subcategories");
            int itemsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "items");
            int cursorColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cursor");
            int localColumn = CursorUtil.getColumnIndexOrThrow(cursor, "local");
            int tierColumn = CursorUtil.getColumnIndexOrThrow(cursor, "tier");
            int lastUpdatedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdated");
            ArrayList<Category> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Category category = new Category();
                category.setId(cursor.getString(idColumn));
                category.setKey(cursor.getString(keyColumn));
                category.setTitle(cursor.getString(titleColumn));
                category.setDescription(cursor.getString(descriptionColumn));
                category.setParentKey(cursor.getString(parentKeyColumn));
                category.setParentTitle(cursor.getString(parentTitleColumn));
                category.setSubcategories(BunzTypeConverters.gsonToCategories(cursor.getString(subcategoriesColumn)));
                category.setItems(BunzTypeConverters.gsonToItems(cursor.getString(itemsColumn)));
                category.setCursor(cursor.getString(cursorColumn));
                category.setLocal(cursor.getInt(localColumn) != 0);
                category.setTier(cursor.getInt(tierColumn));
                category.setLastUpdated(cursor.getLong(lastUpdatedColumn));
                arrayList.add(category);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public LiveData<List<Category>> getLocalParentCategories() {
        // Same double-underscore exclusion as getGlobalParentCategories, further limited to rows
        // with local=1.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM categories WHERE key NOT LIKE '%\\_\\_%' ESCAPE '\\' AND local=1 ORDER BY title ASC", 0);
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"categories"}, false, new Callable<List<Category>>() {
            @Override
            protected void finalize() {
                query.release();
            }

            @Override
            public List<Category> call() throws Exception {
                Cursor cursor = DBUtil.query(CategoryDao_Impl.this.__db, query, false, null);
                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int keyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                    int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int descriptionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int parentKeyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "parentKey");
                    int parentTitleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "parentTitle");
                    int subcategoriesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "subcategories");
                    int itemsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "items");
                    int cursorColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cursor");
                    int localColumn = CursorUtil.getColumnIndexOrThrow(cursor, "local");
                    int tierColumn = CursorUtil.getColumnIndexOrThrow(cursor, "tier");
                    int lastUpdatedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdated");
                    ArrayList<Category> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Category category = new Category();
                        category.setId(cursor.getString(idColumn));
                        category.setKey(cursor.getString(keyColumn));
                        category.setTitle(cursor.getString(titleColumn));
                        category.setDescription(cursor.getString(descriptionColumn));
                        category.setParentKey(cursor.getString(parentKeyColumn));
                        category.setParentTitle(cursor.getString(parentTitleColumn));
                        category.setSubcategories(BunzTypeConverters.gsonToCategories(cursor.getString(subcategoriesColumn)));
                        category.setItems(BunzTypeConverters.gsonToItems(cursor.getString(itemsColumn)));
                        category.setCursor(cursor.getString(cursorColumn));
                        boolean local = true;
                        if (cursor.getInt(localColumn) == 0) {
                            local = false;
                        }
                        category.setLocal(local);
                        category.setTier(cursor.getInt(tierColumn));
                        category.setLastUpdated(cursor.getLong(lastUpdatedColumn));
                        arrayList.add(category);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * The whole list is inserted in one transaction: either every row is written or, if one insert
     * throws, none are.
     */
    @Override
    public void insertCategories(List<Category> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Every element is written with the same INSERT OR REPLACE statement. If two elements
            // share a unique value, the later one is the one left in the table.
            this.__insertionAdapterOfCategory.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Protected, so callers outside CategoryDao and its subclasses cannot reach it; rows that
     * clash with existing ones are skipped without error.
     */
    @Override
    protected void insertCategoriesIgnore(List<Category> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfCategoryIgnore.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Single-row form of insertCategories, with the same replace behaviour and transaction.
     */
    @Override
    public void insertCategory(Category category) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfCategory.insert(category);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Single-row form of insertCategoriesIgnore.
     */
    @Override
    protected void insertCategoryIgnore(Category category) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfCategoryIgnore.insert(category);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Transaction wrapper around the base class implementation, so all the database writes it
     * makes commit or roll back together.
     */
    @Override
    public void insertLocalCategories(List<Category> list) {
        this.__db.beginTransaction();
        try {
            super.insertLocalCategories(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Same transaction wrapper as insertLocalCategories, for a single category.
     */
    @Override
    public void insertLocalCategory(Category category) {
        this.__db.beginTransaction();
        try {
            super.insertLocalCategory(category);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Runs one update per element, matched by key, all in one transaction. Elements whose key
     * matches no row are skipped without error, and the count of changed rows is discarded.
     */
    @Override
    public void updateCategories(List<Category> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfCategory.handleMultiple(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int updateCategory(Category category) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle returns the number of rows the update changed, which is 0 when no row has
            // this key.
            int handle = 0 + this.__updateAdapterOfCategory.handle(category);
            this.__db.setTransactionSuccessful();
            return handle;
        } finally {
            this.__db.endTransaction();
        }
    }
}
