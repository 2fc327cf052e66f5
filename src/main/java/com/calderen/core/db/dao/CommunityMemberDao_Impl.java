/*
 * Stores CommunityMember objects in the community_members table and reads them back one community
 * at a time. Inserts use an ignoring statement and updates use a statement keyed on id; both bind
 * the same eight columns in order, and image is kept as a converted string. getCommunityMembers
 * returns a LiveData that requeries one community's members, sorted by indexInResponse, whenever
 * the table changes. getMaxIndexInResponse reads a single int. upsertMember and upsertMembers run
 * superclass logic inside one transaction so that their writes commit together.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calderen.core.api.communities.model.CommunityMember;
import com.calderen.core.util.BunzTypeConverters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CommunityMemberDao_Impl extends CommunityMemberDao {
  /**
   * Database shared by every statement, transaction and LiveData in this class.
   */
  private final RoomDatabase __db;

  /**
   * Ignoring insert: a member that conflicts with a stored row is skipped, and the stored row
   * stays as it was.
   */
  private final EntityInsertionAdapter<CommunityMember> __insertionAdapterOfCommunityMember;

  /**
   * Update statement keyed on id, used by updateCommunityMember.
   */
  private final EntityDeletionOrUpdateAdapter<CommunityMember> __updateAdapterOfCommunityMember;

  /**
   * Reused DELETE statement for clearAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public CommunityMemberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommunityMember = new EntityInsertionAdapter<CommunityMember>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `community_members` (`indexInResponse`,`communityId`,`id`,`name`,`image`,`bio`,`username`,`displayName`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommunityMember value) {
        // indexInResponse and communityId are primitives bound directly, so these two columns are
        // never written as NULL.
        stmt.bindLong(1, value.getIndexInResponse());
        stmt.bindLong(2, value.getCommunityId());
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        final String _tmp;
        // image is stored as the string BunzTypeConverters returns for it. A null result is stored
        // as NULL.
        _tmp = BunzTypeConverters.imageToGson(value.getImage());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getBio() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBio());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUsername());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDisplayName());
        }
      }
    };
    this.__updateAdapterOfCommunityMember = new EntityDeletionOrUpdateAdapter<CommunityMember>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `community_members` SET `indexInResponse` = ?,`communityId` = ?,`id` = ?,`name` = ?,`image` = ?,`bio` = ?,`username` = ?,`displayName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommunityMember value) {
        stmt.bindLong(1, value.getIndexInResponse());
        stmt.bindLong(2, value.getCommunityId());
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        final String _tmp;
        _tmp = BunzTypeConverters.imageToGson(value.getImage());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getBio() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBio());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUsername());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDisplayName());
        }
        // Parameter 9 is the WHERE id, filled from the member's current id. A null id matches no
        // row.
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getId());
        }
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM community_members";
        return _query;
      }
    };
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, so it is returned
    // even if the delete fails.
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
  public LiveData<List<CommunityMember>> getCommunityMembers(final int communityId) {
    final String _sql = "SELECT * FROM community_members WHERE communityId = ? ORDER BY indexInResponse ASC";
    // There is one argument slot. It is bound once here and reused on every requery of the
    // returned LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, communityId);
    // The query runs again after any write to community_members, including writes for other
    // communities, while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[] {"community_members"},false,new Callable<List<CommunityMember>>() {
      @Override
      public List<CommunityMember> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are resolved by name, so the layout of SELECT * can change without breaking
          // these reads.
          final int _cursorIndexOfIndexInResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "indexInResponse");
          final int _cursorIndexOfCommunityId = CursorUtil.getColumnIndexOrThrow(_cursor, "communityId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final List<CommunityMember> _result = new ArrayList<CommunityMember>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CommunityMember _item;
            final int _tmpCommunityId;
            _tmpCommunityId = _cursor.getInt(_cursorIndexOfCommunityId);
            // communityId is passed to the constructor, and the remaining fields are set
            // afterwards.
            _item = new CommunityMember(_tmpCommunityId);
            final int _tmpIndexInResponse;
            _tmpIndexInResponse = _cursor.getInt(_cursorIndexOfIndexInResponse);
            _item.setIndexInResponse(_tmpIndexInResponse);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfImage);
            _item.setImage(BunzTypeConverters.gsonToImage(_tmp));
            final String _tmpBio;
            _tmpBio = _cursor.getString(_cursorIndexOfBio);
            _item.setBio(_tmpBio);
            final String _tmpUserName;
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            _item.setUsername(_tmpUserName);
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

      // Released only when the callable is finalized, because every requery reuses this statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int getMaxIndexInResponse() {
    // With a single MAX aggregate, SQLite fills the bare indexInResponse column from the row that
    // holds the maximum, so column 0 carries the highest index. For example, stored indices 0, 3
    // and 7 give 7.
    final String _sql = "SELECT indexInResponse, MAX(indexInResponse) FROM community_members";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Falls back to 0 when the cursor has no row.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // This statement belongs to this call alone, so it is released here, unlike the one held by
      // the LiveData.
      _statement.release();
    }
  }

  @Override
  public long insertCommunityMember(CommunityMember member) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The result is the new row id, or -1 when no row was inserted, which is what happens when
      // the ignore clause skips a conflict.
      final long _result = __insertionAdapterOfCommunityMember.insertAndReturnId(member);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCommunityMember(CommunityMember member) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The member stored under the same id is rewritten. If no row has that id, nothing changes.
      __updateAdapterOfCommunityMember.handle(member);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertMember(CommunityMember member) {
    // The superclass logic runs inside this transaction, so everything it writes commits together
    // or rolls back on an exception.
    __db.beginTransaction();
    try {
      super.upsertMember(member);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertMembers(List<CommunityMember> members) {
    // One transaction covers the whole list, so an exception partway through leaves none of its
    // changes stored.
    __db.beginTransaction();
    try {
      super.upsertMembers(members);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
