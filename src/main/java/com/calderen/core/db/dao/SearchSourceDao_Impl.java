/*
 * Keeps a stored search source value in the search_sources table through Room. insertSearchSource
 * and clearAll each write inside their own transaction. getSearchSource reads one row on the
 * calling thread and returns null when the table is empty.
 */
package com.calderen.core.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calderen.core.db.entity.SearchSourceEntity;

public final class SearchSourceDao_Impl implements SearchSourceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchSourceEntity> __insertionAdapterOfSearchSourceEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public SearchSourceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchSourceEntity = new EntityInsertionAdapter<SearchSourceEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound through nullif and stored as NULL. OR REPLACE overwrites a row that
        // clashes on a unique column, so reinserting an entity with a stored id replaces its
        // value.
        return "INSERT OR REPLACE INTO `search_sources` (`id`,`value`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchSourceEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getValue());
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM search_sources";
        return _query;
      }
    };
  }

  @Override
  public void insertSearchSource(SearchSourceEntity searchSourceEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchSourceEntity.insert(searchSourceEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is released in finally after the transaction ends, so it goes back for
    // reuse even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public SearchSourceEntity getSearchSource() {
    // LIMIT 1 returns a single row, and with no ORDER BY, which row comes back when several exist
    // is not fixed. The constructor takes only value, so the id is set afterwards with setId.
    final String _sql = "SELECT * FROM search_sources LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final SearchSourceEntity _result;
      if (_cursor.moveToFirst()) {
        final int _tmpValue;
        _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        _result = new SearchSourceEntity(_tmpValue);
        _result.setId(_cursor.getInt(_cursorIndexOfId));
      } else {
        // An empty table yields null rather than an exception, so callers must handle a missing
        // source.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
