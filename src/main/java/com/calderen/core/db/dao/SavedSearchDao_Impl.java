/*
 * Stores and reads SavedSearch rows in the saved_searches table. Each write method runs one
 * prepared statement inside its own transaction. Reads either page through the rows ordered by
 * createdDate, newest first, or return the largest cursor value. The constructor builds the
 * insert, delete, update and clear statements once, and every call reuses them. The insert and
 * update statements bind the same six columns in the same order, turning createdDate and
 * searchParams into strings through BunzTypeConverters; the paging reader turns those strings back
 * into objects. Every blocking method first asserts that it is not running inside a suspending
 * transaction.
 */
package com.calderen.core.db.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calderen.core.api.main.model.SavedSearch;
import com.calderen.core.util.BunzTypeConverters;

import java.util.ArrayList;
import java.util.List;

public final class SavedSearchDao_Impl implements SavedSearchDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so inserting a SavedSearch whose id already exists overwrites that row
   * instead of failing.
   */
  private final EntityInsertionAdapter<SavedSearch> __insertionAdapterOfSavedSearch;

  private final EntityDeletionOrUpdateAdapter<SavedSearch> __deletionAdapterOfSavedSearch;

  /**
   * Matches rows by id. An entity whose id is not in the table updates nothing.
   */
  private final EntityDeletionOrUpdateAdapter<SavedSearch> __updateAdapterOfSavedSearch;

  /**
   * Holds one shared DELETE statement. Each use must pair acquire with release so the next caller
   * can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public SavedSearchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSavedSearch = new EntityInsertionAdapter<SavedSearch>(__db) {
      @Override
      public String createQuery() {
        // The six placeholders map in order to id, createdDate, searchParams, title, cityName and
        // cursor, which is the order bind fills them.
        return "INSERT OR REPLACE INTO `saved_searches` (`id`,`createdDate`,`searchParams`,`title`,`cityName`,`cursor`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SavedSearch value) {
        // A null id is stored as SQL NULL, not as a string.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp;
        // createdDate is stored as the string returned by the converter. If the converter returns
        // null, the column is set to NULL.
        _tmp = BunzTypeConverters.fromDateTime(value.getCreatedDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        // searchParams is serialized to one string column, which the reader parses back with the
        // matching converter.
        _tmp_1 = BunzTypeConverters.stringsToGson(value.getSearchParams());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getCityName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCityName());
        }
        // cursor is bound as an integer with no null branch.
        stmt.bindLong(6, value.getCursor());
      }
    };
    this.__deletionAdapterOfSavedSearch = new EntityDeletionOrUpdateAdapter<SavedSearch>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `saved_searches` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SavedSearch value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfSavedSearch = new EntityDeletionOrUpdateAdapter<SavedSearch>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement if a constraint fails. The id is written to itself
        // and also used in the WHERE clause.
        return "UPDATE OR ABORT `saved_searches` SET `id` = ?,`createdDate` = ?,`searchParams` = ?,`title` = ?,`cityName` = ?,`cursor` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SavedSearch value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp;
        _tmp = BunzTypeConverters.fromDateTime(value.getCreatedDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = BunzTypeConverters.stringsToGson(value.getSearchParams());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getCityName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCityName());
        }
        stmt.bindLong(6, value.getCursor());
        // Parameter 7 is the WHERE key and repeats the id from parameter 1, so this statement
        // cannot change a row's id.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM saved_searches";
        return _query;
      }
    };
  }

  @Override
  public void insertSavedSearch(final SavedSearch savedSearch) {
    // Throws if called from inside a suspending transaction, where this blocking call is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSavedSearch.insert(savedSearch);
      // Marks the transaction to commit. If insert throws, this line is skipped and endTransaction
      // rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSavedSearches(final List<SavedSearch> savedSearches) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction. If any row fails, every earlier row from
      // the same list is rolled back too.
      __insertionAdapterOfSavedSearch.insert(savedSearches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSavedSearch(final SavedSearch savedSearch) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by id only. The other fields of the argument are ignored.
      __deletionAdapterOfSavedSearch.handle(savedSearch);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSavedSearch(final SavedSearch savedSearch) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSavedSearch.handle(savedSearch);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released in finally, so
    // it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is not reused while this transaction is
      // still open.
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, SavedSearch> getSavedSearches() {
    // Sorts by the stored createdDate text, so the order is the text order of whatever the
    // converter writes.
    final String _sql = "SELECT * FROM saved_searches ORDER BY createdDate DESC";
    // Takes no arguments. This one statement is shared by every DataSource the factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, SavedSearch>() {
      @Override
      public LimitOffsetDataSource<SavedSearch> create() {
        // Pages with LIMIT and OFFSET and watches saved_searches, so any change to that table
        // invalidates the current data source.
        return new LimitOffsetDataSource<SavedSearch>(__db, _statement, false, "saved_searches") {
          @Override
          protected List<SavedSearch> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
            final int _cursorIndexOfSearchParams = CursorUtil.getColumnIndexOrThrow(cursor, "searchParams");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(cursor, "cityName");
            final int _cursorIndexOfCursor = CursorUtil.getColumnIndexOrThrow(cursor, "cursor");
            // The list is sized to the row count of this page's cursor.
            final List<SavedSearch> _result = new ArrayList<SavedSearch>(cursor.getCount());
            while (cursor.moveToNext()) {
              final SavedSearch _item;
              _item = new SavedSearch();
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmp;
              _tmp = cursor.getString(_cursorIndexOfCreatedDate);
              // The stored string is converted back into the createdDate type, the reverse of what
              // bind does.
              _item.setCreatedDate(BunzTypeConverters.toDateTime(_tmp));
              final String _tmp_1;
              _tmp_1 = cursor.getString(_cursorIndexOfSearchParams);
              _item.setSearchParams(BunzTypeConverters.gsonToSearchFilter(_tmp_1));
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              _item.setTitle(_tmpTitle);
              final String _tmpCityName;
              _tmpCityName = cursor.getString(_cursorIndexOfCityName);
              _item.setCityName(_tmpCityName);
              final int _tmpCursor;
              // cursor is read as an int, although bind writes it with bindLong.
              _tmpCursor = cursor.getInt(_cursorIndexOfCursor);
              _item.setCursor(_tmpCursor);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public int getCurrentCursor() {
    // MAX over an empty table still returns one row, holding NULL, so moveToFirst succeeds and the
    // result is whatever getInt returns for NULL.
    final String _sql = "SELECT MAX(cursor) FROM saved_searches";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Used only if the cursor has no rows at all.
        _result = 0;
      }
      return _result;
    } finally {
      // Closes the cursor before releasing the statement back to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
