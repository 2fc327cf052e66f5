/*
 * Stores SimplePerson rows in the people table and reads them back through Room. Inserts use OR
 * REPLACE, one shared statement empties the table, and getAll returns LiveData that re-runs its
 * query whenever people changes. The image field is kept as a string through a converter on both
 * sides.
 */
package com.calderen.core.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.core.util.BunzTypeConverters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class UserDao_Impl extends UserDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE, so a person that conflicts with a stored row on a uniqueness constraint
   * replaces that row instead of being skipped.
   */
  private final EntityInsertionAdapter<SimplePerson> __insertionAdapterOfSimplePerson;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSimplePerson = new EntityInsertionAdapter<SimplePerson>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `people` (`id`,`name`,`image`,`bio`,`username`,`displayName`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SimplePerson value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final String _tmp;
        _tmp = BunzTypeConverters.imageToGson(value.getImage());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getBio() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBio());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUsername());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDisplayName());
        }
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM people";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<? extends SimplePerson> people) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSimplePerson.insert(people);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is returned for reuse even when the delete throws.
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
  public LiveData<List<SimplePerson>> getAll() {
    final String _sql = "SELECT * FROM people";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Callable runs when the LiveData becomes active and again after each change to people,
    // with no WHERE clause and therefore no bound arguments.
    return __db.getInvalidationTracker().createLiveData(new String[]{"people"}, false, new Callable<List<SimplePerson>>() {
      @Override
      public List<SimplePerson> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          // Sized from the row count; an empty table gives an empty list, not null.
          final List<SimplePerson> _result = new ArrayList<SimplePerson>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SimplePerson _item;
            _item = new SimplePerson();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfImage);
            // The stored image string is turned back into an image object by gsonToImage.
            _item.setImage(BunzTypeConverters.gsonToImage(_tmp));
            final String _tmpBio;
            _tmpBio = _cursor.getString(_cursorIndexOfBio);
            _item.setBio(_tmpBio);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            _item.setUsername(_tmpUsername);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            _item.setDisplayName(_tmpDisplayName);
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
}
