/*
 * Stores and reads recent search queries in the recent_queries table through Room. Each write
 * method opens its own transaction and runs one adapter or statement. It marks the transaction
 * successful before ending it, so a failure rolls the write back. The five list readers return
 * LiveData that re-run their SELECT whenever recent_queries changes. They rebuild each SearchQuery
 * with the same BunzTypeConverters that the insert and update adapters use to write the meta and
 * type columns. The Community, SimplePerson and String insert helpers hand off to the interface's
 * default bodies inside a transaction.
 */
package com.calderen.core.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calderen.core.api.communities.model.Community;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.core.api.main.model.search.SearchQuery;
import com.calderen.core.model.SearchType;
import com.calderen.core.util.BunzTypeConverters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SearchQueryDao_Impl implements SearchQueryDao {
  /**
   * Database handle shared by every adapter, statement and LiveData query in this DAO; all
   * transactions and table invalidation go through it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insertQuery call.
   */
  private final EntityInsertionAdapter<SearchQuery> __insertionAdapterOfSearchQuery;

  private final EntityDeletionOrUpdateAdapter<SearchQuery> __deletionAdapterOfSearchQuery;

  private final EntityDeletionOrUpdateAdapter<SearchQuery> __updateAdapterOfSearchQuery;

  /**
   * Reused DELETE-all statement; each acquire in clearAll must be paired with a release so the
   * statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public SearchQueryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchQuery = new EntityInsertionAdapter<SearchQuery>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound through nullif and so is stored as NULL instead of 0. OR REPLACE
        // removes any existing row that clashes on a unique column before inserting, so inserting
        // a query whose id is already stored overwrites that row instead of failing.
        return "INSERT OR REPLACE INTO `recent_queries` (`meta`,`id`,`text`,`date`,`type`) VALUES (?,nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchQuery value) {
        // Placeholders follow the column list: meta, id, text, date, type. Meta is turned into a
        // string first, and a null result is bound as SQL NULL because bindString does not accept
        // null.
        final String _tmp;
        _tmp = BunzTypeConverters.searchMetaToGson(value.getMeta());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        stmt.bindLong(2, value.getId());
        if (value.getText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getText());
        }
        stmt.bindLong(4, value.getDate());
        // Type is stored as the integer from searchTypeToInt, and the read queries below filter on
        // these integers, so this mapping must match intToSearchType for rows to be found again.
        stmt.bindLong(5, BunzTypeConverters.searchTypeToInt(value.getType()));
      }
    };
    this.__deletionAdapterOfSearchQuery = new EntityDeletionOrUpdateAdapter<SearchQuery>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id alone; the other fields of the passed query are ignored.
        return "DELETE FROM `recent_queries` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchQuery value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSearchQuery = new EntityDeletionOrUpdateAdapter<SearchQuery>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row whose id matches. If no row has that id, nothing
        // changes. OR ABORT stops the statement on a constraint failure.
        return "UPDATE OR ABORT `recent_queries` SET `meta` = ?,`id` = ?,`text` = ?,`date` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchQuery value) {
        final String _tmp;
        _tmp = BunzTypeConverters.searchMetaToGson(value.getMeta());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        stmt.bindLong(2, value.getId());
        if (value.getText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getText());
        }
        stmt.bindLong(4, value.getDate());
        stmt.bindLong(5, BunzTypeConverters.searchTypeToInt(value.getType()));
        // The WHERE parameter gets the same id as column 2, so the key of the row never changes
        // during an update.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recent_queries";
        return _query;
      }
    };
  }

  @Override
  public void insertQuery(SearchQuery query) {
    // Fails fast when called inside a suspending transaction, then writes in a blocking one.
    // setTransactionSuccessful must run before endTransaction in finally; otherwise the insert is
    // rolled back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchQuery.insert(query);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteQuery(SearchQuery query) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE; a query whose id is not stored deletes nothing
      // and raises no error.
      __deletionAdapterOfSearchQuery.handle(query);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateQuery(SearchQuery query) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSearchQuery.handle(query);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCommunityQuery(Community community) {
    // Runs the interface's default implementation inside a transaction
    __db.beginTransaction();
    try {
      // Any DAO calls that the default body makes on this run inside this transaction, so all of
      // its writes commit or roll back together.
      SearchQueryDao.DefaultImpls.insertCommunityQuery(this, community);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUserQuery(SimplePerson person) {
    __db.beginTransaction();
    try {
      // Same wrapping as the Community variant, so the default body's writes for a person form one
      // unit.
      SearchQueryDao.DefaultImpls.insertUserQuery(this, person);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCommunityQuery(String text) {
    __db.beginTransaction();
    try {
      SearchQueryDao.DefaultImpls.insertCommunityQuery(this, text);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUserQuery(String text) {
    __db.beginTransaction();
    try {
      SearchQueryDao.DefaultImpls.insertUserQuery(this, text);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction begins and released in finally after it ends,
    // so it is returned for reuse even if the delete throws.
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
  public LiveData<List<SearchQuery>> getPostQueries() {
    // Selects rows with type 0, newest date first. The statement is acquired once here and reused
    // each time the LiveData re-runs the query.
    final String _sql = "SELECT * FROM recent_queries WHERE type = 0  ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches recent_queries, so any write through this DAO, such as insertQuery or clearAll,
    // invalidates the table and makes the callable run again with a fresh list. The false flag
    // runs the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent_queries"}, false, new Callable<List<SearchQuery>>() {
      @Override
      public List<SearchQuery> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          // Column indices are looked up by name on each run, so the column order of SELECT * does
          // not matter, and a missing column throws. The list is presized to the row count; an
          // empty table gives an empty list, not null.
          final List<SearchQuery> _result = new ArrayList<SearchQuery>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final SearchType _tmpType;
            _tmpType = BunzTypeConverters.intToSearchType(_cursor.getInt(_cursorIndexOfType));
            // The constructor takes id, text, date and type only. Meta is applied afterwards
            // through setMeta, decoded from its stored string by gsonToSearchMeta.
            final SearchQuery _item = new SearchQuery(_tmpId,_tmpText,_tmpDate,_tmpType);
            _item.setMeta(BunzTypeConverters.gsonToSearchMeta(_cursor.getString(_cursorIndexOfMeta)));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<SearchQuery>> getTopicQueries() {
    // Same mapping as getPostQueries, but for rows with type 3.
    final String _sql = "SELECT * FROM recent_queries WHERE type = 3 ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent_queries"}, false, new Callable<List<SearchQuery>>() {
      @Override
      public List<SearchQuery> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final List<SearchQuery> _result = new ArrayList<SearchQuery>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final SearchType _tmpType;
            _tmpType = BunzTypeConverters.intToSearchType(_cursor.getInt(_cursorIndexOfType));
            final SearchQuery _item = new SearchQuery(_tmpId,_tmpText,_tmpDate,_tmpType);
            _item.setMeta(BunzTypeConverters.gsonToSearchMeta(_cursor.getString(_cursorIndexOfMeta)));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<SearchQuery>> getCommunityQueries() {
    // Same mapping as getPostQueries, but for rows with type 4, newest date first.
    final String _sql = "SELECT * FROM recent_queries WHERE type = 4 ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent_queries"}, false, new Callable<List<SearchQuery>>() {
      @Override
      public List<SearchQuery> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final List<SearchQuery> _result = new ArrayList<SearchQuery>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final SearchType _tmpType;
            _tmpType = BunzTypeConverters.intToSearchType(_cursor.getInt(_cursorIndexOfType));
            final SearchQuery _item = new SearchQuery(_tmpId,_tmpText,_tmpDate,_tmpType);
            _item.setMeta(BunzTypeConverters.gsonToSearchMeta(_cursor.getString(_cursorIndexOfMeta)));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<SearchQuery>> getUserQueries() {
    // Same mapping as getPostQueries, but for rows with type 2.
    final String _sql = "SELECT * FROM recent_queries WHERE type = 2 ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent_queries"}, false, new Callable<List<SearchQuery>>() {
      @Override
      public List<SearchQuery> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final List<SearchQuery> _result = new ArrayList<SearchQuery>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final SearchType _tmpType;
            _tmpType = BunzTypeConverters.intToSearchType(_cursor.getInt(_cursorIndexOfType));
            final SearchQuery _item = new SearchQuery(_tmpId,_tmpText,_tmpDate,_tmpType);
            _item.setMeta(BunzTypeConverters.gsonToSearchMeta(_cursor.getString(_cursorIndexOfMeta)));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<SearchQuery>> getISOQueries() {
    // Same mapping as getPostQueries, but for rows with type 1.
    final String _sql = "SELECT * FROM recent_queries WHERE type = 1  ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent_queries"}, false, new Callable<List<SearchQuery>>() {
      @Override
      public List<SearchQuery> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final List<SearchQuery> _result = new ArrayList<SearchQuery>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final SearchType _tmpType;
            _tmpType = BunzTypeConverters.intToSearchType(_cursor.getInt(_cursorIndexOfType));
            final SearchQuery _item = new SearchQuery(_tmpId,_tmpText,_tmpDate,_tmpType);
            _item.setMeta(BunzTypeConverters.gsonToSearchMeta(_cursor.getString(_cursorIndexOfMeta)));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteQueriesFromIds(List<String> ids) {
    __db.assertNotSuspendingTransaction();
    // The IN list is built at call time with one placeholder per id; for example, three ids give
    // IN(?,?,?). Ids are bound as strings in list order from index 1, and null entries are bound
    // as NULL.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM recent_queries WHERE id IN(");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Binding happens outside the transaction; only the delete is wrapped, so a failure during
    // execution rolls it back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<String> getCommunityQueryIds() {
    // Returns the ids of type 4 rows, highest id first, read as strings from the single selected
    // column. It runs on the calling thread, and the statement is released in finally only after
    // the cursor is closed.
    final String _sql = "SELECT id FROM recent_queries WHERE type = 4 ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getUserQueryIds() {
    // Same as getCommunityQueryIds for type 2 rows. The ids come back as strings, the same form
    // deleteQueriesFromIds takes, so the result can be passed straight to it.
    final String _sql = "SELECT id FROM recent_queries WHERE type = 2 ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
