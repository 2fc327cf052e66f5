/*
 * Maps Collection objects to and from rows of the collections table through one shared
 * RoomDatabase. Three prepared statements bind the same ten columns in the same order: a replacing
 * insert, an ignoring insert, and an update keyed on id. In these statements shareImage and images
 * are stored as strings produced by BunzTypeConverters, and booleans are stored as 1 or 0. Reads
 * come back either through a paged LimitOffsetDataSource factory or through a LiveData that
 * requeries after the collections table changes. Each write method opens its own transaction, so a
 * batch either commits whole or rolls back.
 */
package com.calderen.core.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calderen.core.api.main.model.Collection;
import com.calderen.core.util.BunzTypeConverters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CollectionDao_Impl extends CollectionDao {
  /**
   * Database used by every statement, transaction and invalidation observer in this class.
   */
  private final RoomDatabase __db;

  /**
   * Replacing insert used by insertCollections. A row that conflicts on a key or unique constraint
   * is deleted and written again from the new object, so stored values are overwritten.
   */
  private final EntityInsertionAdapter<Collection> __insertionAdapterOfCollection;

  /**
   * Ignoring insert used by insertCollectionsIgnore. A row that would conflict is skipped and the
   * stored row is kept unchanged.
   */
  private final EntityInsertionAdapter<Collection> __insertionAdapterOfCollection_1;

  /**
   * Update statement that selects its target row by id, used by updateCollection and
   * updateCollections.
   */
  private final EntityDeletionOrUpdateAdapter<Collection> __updateAdapterOfCollection;

  /**
   * Single DELETE statement that clearAll reuses across calls through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public CollectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCollection = new EntityInsertionAdapter<Collection>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `collections` (`id`,`title`,`description`,`type`,`canonicalUrl`,`newCollection`,`shareImage`,`images`,`size`,`promoted`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Collection value) {
        // Parameters 1 to 10 must follow the column list in createQuery exactly, so reordering one
        // side means reordering the other. Each null string is bound as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getCanonicalUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCanonicalUrl());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0. The readers treat any nonzero value as true, and
        // getPromotedCollections filters on exactly 1.
        _tmp = value.isNewCollection() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final String _tmp_1;
        // shareImage is stored as the string BunzTypeConverters returns for it. A null result is
        // stored as NULL.
        _tmp_1 = BunzTypeConverters.imageToGson(value.getShareImage());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = BunzTypeConverters.imagesToGson(value.getImages());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        // size is a nullable Integer, so a missing size stays NULL in the row instead of becoming
        // 0.
        if (value.getSize() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getSize());
        }
        final int _tmp_3;
        _tmp_3 = value.isPromoted() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
      }
    };
    this.__insertionAdapterOfCollection_1 = new EntityInsertionAdapter<Collection>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `collections` (`id`,`title`,`description`,`type`,`canonicalUrl`,`newCollection`,`shareImage`,`images`,`size`,`promoted`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Collection value) {
        // Binding is identical to the replacing insert; only the conflict clause in createQuery
        // differs.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getCanonicalUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCanonicalUrl());
        }
        final int _tmp;
        _tmp = value.isNewCollection() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final String _tmp_1;
        _tmp_1 = BunzTypeConverters.imageToGson(value.getShareImage());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = BunzTypeConverters.imagesToGson(value.getImages());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        if (value.getSize() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getSize());
        }
        final int _tmp_3;
        _tmp_3 = value.isPromoted() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
      }
    };
    this.__updateAdapterOfCollection = new EntityDeletionOrUpdateAdapter<Collection>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, if the new values would break a uniqueness constraint held by another
        // row, that other row is removed so the update can go through.
        return "UPDATE OR REPLACE `collections` SET `id` = ?,`title` = ?,`description` = ?,`type` = ?,`canonicalUrl` = ?,`newCollection` = ?,`shareImage` = ?,`images` = ?,`size` = ?,`promoted` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Collection value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getCanonicalUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCanonicalUrl());
        }
        final int _tmp;
        _tmp = value.isNewCollection() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final String _tmp_1;
        _tmp_1 = BunzTypeConverters.imageToGson(value.getShareImage());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = BunzTypeConverters.imagesToGson(value.getImages());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        if (value.getSize() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getSize());
        }
        final int _tmp_3;
        _tmp_3 = value.isPromoted() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        // Parameter 11 fills the WHERE clause with the object's current id, which is also written
        // back to the id column, so this statement cannot change a row's id. A null id matches no
        // row, because id = NULL is never true.
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getId());
        }
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM collections";
        return _query;
      }
    };
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts, and it is released in finally so
    // that it returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Without this flag, endTransaction rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, Collection> getCollections() {
    // The query has no parameters, so the acquired statement has zero argument slots.
    final String _sql = "SELECT * FROM collections";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Collection>() {
      @Override
      public LimitOffsetDataSource<Collection> create() {
        // The data source loads pages by applying limit and offset to this query, and it
        // invalidates itself when the collections table changes. The query has no ORDER BY, so
        // page order is whatever order SQLite returns.
        return new LimitOffsetDataSource<Collection>(__db, _statement, false, "collections") {
          @Override
          protected List<Collection> convertRows(Cursor cursor) {
            // Columns are looked up by name once per page, so the column order of SELECT * does
            // not matter. A missing column throws.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfCanonicalUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "canonicalUrl");
            final int _cursorIndexOfNewCollection = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "newCollection");
            final int _cursorIndexOfShareImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "shareImage");
            final int _cursorIndexOfImages = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "images");
            final int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "size");
            final int _cursorIndexOfPromoted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "promoted");
            final List<Collection> _result = new ArrayList<Collection>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Collection _item;
              // Each row becomes a new Collection built with its no-argument constructor and then
              // filled through setters.
              _item = new Collection();
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              _item.setTitle(_tmpTitle);
              final String _tmpDescription;
              _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              _item.setDescription(_tmpDescription);
              final String _tmpType;
              _tmpType = cursor.getString(_cursorIndexOfType);
              _item.setType(_tmpType);
              final String _tmpCanonicalUrl;
              _tmpCanonicalUrl = cursor.getString(_cursorIndexOfCanonicalUrl);
              _item.setCanonicalUrl(_tmpCanonicalUrl);
              final boolean _tmpNewCollection;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfNewCollection);
              // Any nonzero stored value reads as true; for example 1 gives true and 0 gives
              // false.
              _tmpNewCollection = _tmp != 0;
              _item.setNewCollection(_tmpNewCollection);
              final String _tmp_1;
              _tmp_1 = cursor.getString(_cursorIndexOfShareImage);
              // The stored string is turned back into the share image by the matching
              // BunzTypeConverters reader.
              _item.setShareImage(BunzTypeConverters.gsonToImage(_tmp_1));
              final String _tmp_2;
              _tmp_2 = cursor.getString(_cursorIndexOfImages);
              _item.setImages(BunzTypeConverters.gsonToImages(_tmp_2));
              final Integer _tmpSize;
              // isNull is checked first so that a stored NULL comes back as a null size rather
              // than the 0 that getInt would report.
              if (cursor.isNull(_cursorIndexOfSize)) {
                _tmpSize = null;
              } else {
                _tmpSize = cursor.getInt(_cursorIndexOfSize);
              }
              _item.setSize(_tmpSize);
              final boolean _tmpPromoted;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfPromoted);
              _tmpPromoted = _tmp_3 != 0;
              _item.setPromoted(_tmpPromoted);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public LiveData<List<Collection>> getPromotedCollections() {
    // Matches only rows whose promoted column is exactly 1, which is what the binders write for
    // true.
    final String _sql = "SELECT * FROM collections WHERE promoted=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs again after writes to the collections table while the LiveData is
    // observed. The false argument means each query runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"collections"},false,new Callable<List<Collection>>() {
      @Override
      public List<Collection> call() throws Exception {
        // The cursor is closed in finally so that a failed conversion does not leave it open.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCanonicalUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "canonicalUrl");
          final int _cursorIndexOfNewCollection = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "newCollection");
          final int _cursorIndexOfShareImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shareImage");
          final int _cursorIndexOfImages = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfPromoted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "promoted");
          final List<Collection> _result = new ArrayList<Collection>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Collection _item;
            _item = new Collection();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpCanonicalUrl;
            _tmpCanonicalUrl = _cursor.getString(_cursorIndexOfCanonicalUrl);
            _item.setCanonicalUrl(_tmpCanonicalUrl);
            final boolean _tmpNewCollection;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNewCollection);
            _tmpNewCollection = _tmp != 0;
            _item.setNewCollection(_tmpNewCollection);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfShareImage);
            _item.setShareImage(BunzTypeConverters.gsonToImage(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfImages);
            _item.setImages(BunzTypeConverters.gsonToImages(_tmp_2));
            final Integer _tmpSize;
            if (_cursor.isNull(_cursorIndexOfSize)) {
              _tmpSize = null;
            } else {
              _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            }
            _item.setSize(_tmpSize);
            final boolean _tmpPromoted;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfPromoted);
            _tmpPromoted = _tmp_3 != 0;
            _item.setPromoted(_tmpPromoted);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is shared by every requery of this LiveData, so it is released only when the
      // callable itself is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void insertCollections(List<Collection> collections) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element goes through the replacing insert. A failure partway through rolls back every
      // earlier row in the list.
      __insertionAdapterOfCollection.insert(collections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void insertCollectionsIgnore(List<Collection> collections) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows whose key already exists keep their stored values. For example, a stored promoted
      // flag of 1 survives an incoming object that has it false.
      __insertionAdapterOfCollection_1.insert(collections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPromotedCollections(List<Collection> collections) {
    // The superclass logic runs inside this transaction, so any inserts or updates it performs
    // commit together or not at all.
    __db.beginTransaction();
    try {
      super.insertPromotedCollections(collections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateCollection(Collection collection) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _tmp;
      // handle returns the number of rows changed: 0 when no row has that id, otherwise 1 for the
      // matched row.
      _tmp = __updateAdapterOfCollection.handle(collection);
      _total +=_tmp;
      __db.setTransactionSuccessful();
      // The return happens inside try, so endTransaction in finally runs after the success flag is
      // set and the change commits.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCollections(List<Collection> collections) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is updated by its own id, and the per-row counts are discarded.
      __updateAdapterOfCollection.handleMultiple(collections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
