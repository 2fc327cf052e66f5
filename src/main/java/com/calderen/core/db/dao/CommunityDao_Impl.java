/*
 * Stores Community objects as rows of the `communities` SQLite table through Room and reads them
 * back. Writes use adapters and shared statements built once in the constructor: an insert that
 * replaces on conflict, an insert that ignores conflicts, delete by id, update by id, and two bulk
 * deletes. Each write runs in its own transaction on the one RoomDatabase. Reads come in three
 * forms: blocking calls that close their cursor and release their query, LiveData that re-runs its
 * query whenever `communities` changes, and paging factories that load rows page by page with
 * LIMIT and OFFSET. Every read rebuilds a Community column by column, using BunzTypeConverters for
 * the joinCost, bannerImage, createdDate and owner columns.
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

import com.calderen.core.api.communities.model.Community;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.core.util.BunzTypeConverters;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.threeten.bp.LocalDateTime;

/**
 * Concrete implementation of CommunityDao. The abstract query and write methods get their SQL
 * here. upsertCommunity, upsertCommunities, refreshSuggestedCommunities, clearActiveCommunities
 * and clearSuggestedCommunities keep the parent class's own body and only gain a surrounding
 * transaction. Every method works through the single database passed to the constructor.
 */
public final class CommunityDao_Impl extends CommunityDao {
  /**
   * The database that owns the connection, transactions and invalidation tracker; every adapter,
   * shared statement and query in this class is tied to it, so all of them see the same data and
   * the same transaction state.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter using INSERT OR REPLACE: when a row clashes with an existing one, the old row
   * is removed and the new values are written in its place, so callers get "last write wins" for
   * every column, lastFetched included.
   */
  private final EntityInsertionAdapter<Community> __insertionAdapterOfCommunity;

  /**
   * Second insert adapter with exactly the same column binding, but INSERT OR IGNORE: on a clash
   * the stored row keeps all its old values and nothing from the new object is written.
   */
  private final EntityInsertionAdapter<Community> __insertionAdapterOfCommunity_1;

  /**
   * Delete adapter keyed only on id; every other field of the Community passed in is ignored, so a
   * stale or partially filled object still deletes the right row.
   */
  private final EntityDeletionOrUpdateAdapter<Community> __deletionAdapterOfCommunity;

  /**
   * Update adapter that rewrites all nineteen columns of the row whose id matches; OR ABORT makes
   * a constraint clash fail the statement instead of silently replacing or skipping.
   */
  private final EntityDeletionOrUpdateAdapter<Community> __updateAdapterOfCommunity;

  /**
   * Reusable compiled statement for clearMyCommunities; it is acquired and released around each
   * use rather than compiled per call.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearMyCommunities;

  /**
   * Reusable compiled statement for clearAll, handled the same acquire/release way as the one
   * above.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  /**
   * Builds every write adapter and shared statement up front against the same database. The SQL
   * text is only compiled when a statement is first acquired and is then reused, so the
   * constructor itself does no database work.
   */
  public CommunityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommunity = new EntityInsertionAdapter<Community>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder numbers used by bind below: lastFetched is 1, id
        // is 2, and so on up to canonicalUrl at 19. Adding, removing or moving a column means
        // renumbering every bind call in the same order, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `communities` (`lastFetched`,`id`,`title`,`description`,`joinCost`,`bannerImage`,`isHidden`,`isActive`,`isPrivate`,`isPopular`,`isSuggested`,`createdDate`,`memberStatus`,`memberCount`,`memberCountTxt`,`lastHourActivityCount`,`topicCount`,`owner`,`canonicalUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Community value) {
        // lastFetched and id are bound as numbers with no null check, so they always receive a
        // value; lastFetched goes through bindLong and keeps its full 64-bit range.
        stmt.bindLong(1, value.getLastFetched());
        stmt.bindLong(2, value.getId());
        // Nullable text columns all follow this pattern. A null getter result is bound as SQL NULL
        // through bindNull, because the platform's bindString rejects a null value with an
        // exception.
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        final String _tmp;
        // joinCost is a BigInteger held as the converter's text rather than through bindLong,
        // which would limit it to 64 bits. When the converter returns null, the column gets SQL
        // NULL.
        _tmp = BunzTypeConverters.bigIntegerToString(value.getJoinCost());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1;
        // The banner image is stored as one text value produced by the converter. Its inner fields
        // are not separate columns, so no query in this class can filter or sort on them.
        _tmp_1 = BunzTypeConverters.imageToGson(value.getBannerImage());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final int _tmp_2;
        // Booleans are stored as 1 or 0. The readers turn any nonzero value back into true:
        // isHidden true gives 1, and on the way back 1 != 0 gives true again.
        _tmp_2 = value.isHidden() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isActive() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isPrivate() ? 1 : 0;
        stmt.bindLong(9, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isPopular() ? 1 : 0;
        stmt.bindLong(10, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isSuggested() ? 1 : 0;
        stmt.bindLong(11, _tmp_6);
        final String _tmp_7;
        // createdDate is stored as the converter's text. The ORDER BY createdDate clauses below
        // compare this text, not a numeric timestamp, so the result order follows whatever string
        // the converter writes.
        _tmp_7 = BunzTypeConverters.fromDateTime(value.getCreatedDate());
        if (_tmp_7 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_7);
        }
        if (value.getMemberStatus() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMemberStatus());
        }
        // memberCount, lastHourActivityCount and topicCount are plain numbers.
        // lastHourActivityCount is the primary sort key for the active and suggested lists.
        stmt.bindLong(14, value.getMemberCount());
        if (value.getMemberCountTxt() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMemberCountTxt());
        }
        stmt.bindLong(16, value.getLastHourActivityCount());
        stmt.bindLong(17, value.getTopicCount());
        final String _tmp_8;
        // The owner is stored as the converter's text. Every list and count query tests owner IS
        // NOT NULL, so a community whose owner converts to null is left out of them; only the id
        // lookups and the text search still find it.
        _tmp_8 = BunzTypeConverters.simplePersonToGson(value.getOwner());
        if (_tmp_8 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_8);
        }
        if (value.getCanonicalUrl() == null) {
          stmt.bindNull(19);
        } else {
          // canonicalUrl is the last of the nineteen placeholders; a null URL is stored as SQL
          // NULL.
          stmt.bindString(19, value.getCanonicalUrl());
        }
      }
    };
    // Binds exactly like the REPLACE adapter above; only the conflict clause in createQuery
    // differs. The two bind bodies must be changed together whenever a column is added or moved.
    this.__insertionAdapterOfCommunity_1 = new EntityInsertionAdapter<Community>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a clashing row is skipped rather than overwritten. This is what lets
        // insertCommunityIgnore and insertCommunitiesIgnore leave existing rows untouched.
        return "INSERT OR IGNORE INTO `communities` (`lastFetched`,`id`,`title`,`description`,`joinCost`,`bannerImage`,`isHidden`,`isActive`,`isPrivate`,`isPopular`,`isSuggested`,`createdDate`,`memberStatus`,`memberCount`,`memberCountTxt`,`lastHourActivityCount`,`topicCount`,`owner`,`canonicalUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Community value) {
        // Placeholders 1 to 19 are bound in the same order and with the same null handling as in
        // the REPLACE adapter.
        stmt.bindLong(1, value.getLastFetched());
        stmt.bindLong(2, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        final String _tmp;
        _tmp = BunzTypeConverters.bigIntegerToString(value.getJoinCost());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = BunzTypeConverters.imageToGson(value.getBannerImage());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = value.isHidden() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isActive() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isPrivate() ? 1 : 0;
        stmt.bindLong(9, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isPopular() ? 1 : 0;
        stmt.bindLong(10, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isSuggested() ? 1 : 0;
        stmt.bindLong(11, _tmp_6);
        final String _tmp_7;
        _tmp_7 = BunzTypeConverters.fromDateTime(value.getCreatedDate());
        if (_tmp_7 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_7);
        }
        if (value.getMemberStatus() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMemberStatus());
        }
        stmt.bindLong(14, value.getMemberCount());
        if (value.getMemberCountTxt() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMemberCountTxt());
        }
        stmt.bindLong(16, value.getLastHourActivityCount());
        stmt.bindLong(17, value.getTopicCount());
        final String _tmp_8;
        // The owner text feeds the same owner IS NOT NULL filters, whichever insert adapter wrote
        // the row.
        _tmp_8 = BunzTypeConverters.simplePersonToGson(value.getOwner());
        if (_tmp_8 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_8);
        }
        if (value.getCanonicalUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCanonicalUrl());
        }
      }
    };
    this.__deletionAdapterOfCommunity = new EntityDeletionOrUpdateAdapter<Community>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id alone; a Community whose id is not in the table deletes zero rows without
        // error.
        return "DELETE FROM `communities` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Community value) {
        // The only placeholder is the id, so changing what identifies a row means changing both
        // this bind and the WHERE clause.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCommunity = new EntityDeletionOrUpdateAdapter<Community>(__db) {
      @Override
      public String createQuery() {
        // The SET list repeats the insert columns in the same order, id included. Placeholders 1
        // to 19 therefore match the insert binding, and placeholder 20 is the WHERE id.
        return "UPDATE OR ABORT `communities` SET `lastFetched` = ?,`id` = ?,`title` = ?,`description` = ?,`joinCost` = ?,`bannerImage` = ?,`isHidden` = ?,`isActive` = ?,`isPrivate` = ?,`isPopular` = ?,`isSuggested` = ?,`createdDate` = ?,`memberStatus` = ?,`memberCount` = ?,`memberCountTxt` = ?,`lastHourActivityCount` = ?,`topicCount` = ?,`owner` = ?,`canonicalUrl` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Community value) {
        // Positions 1 to 19 mirror the insert adapters exactly. id is written back at position 2
        // with the same value that selects the row at position 20.
        stmt.bindLong(1, value.getLastFetched());
        stmt.bindLong(2, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        final String _tmp;
        _tmp = BunzTypeConverters.bigIntegerToString(value.getJoinCost());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = BunzTypeConverters.imageToGson(value.getBannerImage());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = value.isHidden() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isActive() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isPrivate() ? 1 : 0;
        stmt.bindLong(9, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isPopular() ? 1 : 0;
        stmt.bindLong(10, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isSuggested() ? 1 : 0;
        stmt.bindLong(11, _tmp_6);
        final String _tmp_7;
        _tmp_7 = BunzTypeConverters.fromDateTime(value.getCreatedDate());
        if (_tmp_7 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_7);
        }
        if (value.getMemberStatus() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMemberStatus());
        }
        // The counts are bound as numbers, the same as in the insert adapters.
        stmt.bindLong(14, value.getMemberCount());
        if (value.getMemberCountTxt() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMemberCountTxt());
        }
        stmt.bindLong(16, value.getLastHourActivityCount());
        stmt.bindLong(17, value.getTopicCount());
        final String _tmp_8;
        _tmp_8 = BunzTypeConverters.simplePersonToGson(value.getOwner());
        if (_tmp_8 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_8);
        }
        if (value.getCanonicalUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCanonicalUrl());
        }
        // Placeholder 20 fills WHERE `id` = ?. Because the same id also goes to position 2, the
        // row keeps its key. If no row has this id, nothing changes and no error is raised.
        stmt.bindLong(20, value.getId());
      }
    };
    this.__preparedStmtOfClearMyCommunities = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes rows that are not popular and whose memberStatus is non-null and differs from
        // 'not_member'. Comparing NULL with != yields NULL in SQL, so rows with a NULL status
        // survive, as do all popular rows. Example: (isPopular 0, status 'joined') is deleted; (0,
        // 'not_member'), (1, 'joined') and (0, NULL) remain.
        final String _query = "DELETE FROM communities WHERE isPopular = 0 AND memberStatus != 'not_member'";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in communities is removed, whatever its flags or
        // membership.
        final String _query = "DELETE FROM communities";
        return _query;
      }
    };
  }

  /**
   * Writes one community with the REPLACE adapter inside a transaction. If binding or the insert
   * throws, setTransactionSuccessful is skipped and endTransaction rolls the write back.
   */
  @Override
  public void insertCommunity(Community community) {
    // Room guard that throws IllegalStateException when the calling context has inherited a
    // suspending (coroutine) transaction that this thread is not part of. Blocking DAO calls must
    // not cross that boundary.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the REPLACE adapter, so an existing row with the same key is overwritten in full.
      __insertionAdapterOfCommunity.insert(community);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list is written in one transaction, so a failure on any element also rolls back the
   * elements already inserted. An empty list issues no inserts and commits an empty transaction.
   */
  @Override
  public void insertCommunities(List<Community> communities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommunity.insert(communities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the rowid of the new row. When OR IGNORE skips the row because it clashes, the
   * platform reports -1, so callers can tell a fresh insert from an existing row.
   */
  @Override
  public long insertCommunityIgnore(Community community) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The id is captured before the commit is marked. The finally block still ends the
      // transaction before the value reaches the caller, so the row is committed by the time -1 or
      // the rowid is seen.
      long _result = __insertionAdapterOfCommunity_1.insertAndReturnId(community);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Conflicts are ignored row by row: existing rows keep their values while new rows in the same
   * list are still inserted. No ids are returned, so callers can't tell which rows were skipped.
   */
  @Override
  public void insertCommunitiesIgnore(List<Community> communities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommunity_1.insert(communities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by id inside a transaction. A missing id deletes nothing and the transaction still
   * commits.
   */
  @Override
  public void deleteCommunity(Community community) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCommunity.handle(community);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handleMultiple runs the delete once per element inside this single transaction. The total of
   * deleted rows it computes is discarded here.
   */
  @Override
  public void deleteCommunities(List<Community> communities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCommunity.handleMultiple(communities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the row matching the object's id. The count of changed rows is dropped, so updating a
   * missing id finishes silently without inserting anything.
   */
  @Override
  public void updateCommunity(Community community) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCommunity.handle(community);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the parent class's upsertCommunity inside one transaction, so every read and write that
   * method makes commits together or rolls back together.
   */
  @Override
  public void upsertCommunity(Community community) {
    // If the caller already holds a transaction, this one nests inside it. The platform then
    // commits or rolls back everything when the outermost transaction ends, and any nested level
    // ended without success causes a rollback.
    __db.beginTransaction();
    try {
      super.upsertCommunity(community);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transactional wrapping as upsertCommunity, around the parent's list version; the whole
   * list is handled as one unit.
   */
  @Override
  public void upsertCommunities(List<Community> communities) {
    __db.beginTransaction();
    try {
      super.upsertCommunities(communities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the parent's refreshSuggestedCommunities in one transaction, so the database never shows
   * a half-finished refresh.
   */
  @Override
  public void refreshSuggestedCommunities() {
    __db.beginTransaction();
    try {
      super.refreshSuggestedCommunities();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the parent's clearActiveCommunities in a transaction so its changes apply together.
   */
  @Override
  public void clearActiveCommunities() {
    __db.beginTransaction();
    try {
      super.clearActiveCommunities();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the parent's clearSuggestedCommunities in a transaction so its changes apply together.
   */
  @Override
  public void clearSuggestedCommunities() {
    __db.beginTransaction();
    try {
      super.clearSuggestedCommunities();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Acquires the shared statement before the transaction and releases it only after
   * endTransaction. The compiled DELETE is therefore returned for reuse even when execution
   * throws.
   */
  @Override
  public void clearMyCommunities() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearMyCommunities.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports the number of deleted rows; the count is not passed on to the
      // caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearMyCommunities.release(_stmt);
    }
  }

  /**
   * Clears the table with the shared DELETE statement, using the same acquire, transaction and
   * release order as clearMyCommunities.
   */
  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      // Runs inside the transaction, so a failure leaves the table unchanged.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release must come after endTransaction and inside finally; otherwise a thrown error would
      // leave the shared statement marked as in use.
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  /**
   * Returns a paging factory. Each DataSource it creates loads pages of the query below with LIMIT
   * and OFFSET and is invalidated when communities changes; the pager then asks the factory for a
   * fresh source.
   */
  @Override
  public DataSource.Factory<Integer, Community> getMyCommunities() {
    // Keeps rows with an owner, isActive = 1 and a memberStatus that is non-null and not
    // 'not_member' (a NULL status fails the != test and is dropped). Newest createdDate text comes
    // first.
    final String _sql = "SELECT * FROM communities WHERE owner IS NOT NULL AND isActive = 1 AND memberStatus != 'not_member' ORDER BY createdDate DESC";
    // The query has no arguments and is shared by every DataSource this factory creates.
    // LimitOffsetDataSource wraps it in its own count and paged queries instead of running it
    // directly.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Community>() {
      @Override
      public LimitOffsetDataSource<Community> create() {
        // false means the count and page loads are not wrapped in a transaction. The table array
        // names what invalidates this source; here only communities.
        return new LimitOffsetDataSource<Community>(__db, _statement, false, new String[]{"communities"}) {
          @Override
          protected List<Community> convertRows(Cursor cursor) {
            // Column positions are looked up by name once per page, not once per row.
            // getColumnIndexOrThrow throws IllegalArgumentException if a needed column is absent
            // from the result.
            final int _cursorIndexOfLastFetched = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastFetched");
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfJoinCost = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "joinCost");
            final int _cursorIndexOfBannerImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "bannerImage");
            final int _cursorIndexOfIsHidden = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isHidden");
            final int _cursorIndexOfIsActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isActive");
            final int _cursorIndexOfIsPrivate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isPrivate");
            final int _cursorIndexOfIsPopular = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isPopular");
            final int _cursorIndexOfIsSuggested = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSuggested");
            final int _cursorIndexOfCreatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
            final int _cursorIndexOfMemberStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "memberStatus");
            final int _cursorIndexOfMemberCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "memberCount");
            final int _cursorIndexOfMemberCountTxt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "memberCountTxt");
            final int _cursorIndexOfLastHourActivityCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastHourActivityCount");
            final int _cursorIndexOfTopicCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "topicCount");
            final int _cursorIndexOfOwner = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "owner");
            final int _cursorIndexOfCanonicalUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "canonicalUrl");
            // The list is sized to the page's row count, so it does not grow while rows are added.
            final List<Community> _result = new ArrayList<Community>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Community _item;
              final int _tmpId;
              // id and the counts are read with getInt, matching the int values the Community
              // constructor takes.
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              final String _tmpDescription;
              _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              final BigInteger _tmpJoinCost;
              final String _tmp;
              _tmp = cursor.getString(_cursorIndexOfJoinCost);
              // The stored joinCost text is handed to stringToBigInteger to rebuild the BigInteger
              // field.
              _tmpJoinCost = BunzTypeConverters.stringToBigInteger(_tmp);
              final Image _tmpBannerImage;
              final String _tmp_1;
              _tmp_1 = cursor.getString(_cursorIndexOfBannerImage);
              // bannerImage text becomes an Image through gsonToImage before it reaches the
              // constructor.
              _tmpBannerImage = BunzTypeConverters.gsonToImage(_tmp_1);
              final boolean _tmpIsHidden;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfIsHidden);
              // Any nonzero stored value counts as true, so 1 and any other nonzero integer both
              // give true, and only 0 gives false.
              _tmpIsHidden = _tmp_2 != 0;
              final boolean _tmpIsActive;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfIsActive);
              _tmpIsActive = _tmp_3 != 0;
              final boolean _tmpIsPrivate;
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfIsPrivate);
              _tmpIsPrivate = _tmp_4 != 0;
              final boolean _tmpIsPopular;
              final int _tmp_5;
              _tmp_5 = cursor.getInt(_cursorIndexOfIsPopular);
              _tmpIsPopular = _tmp_5 != 0;
              final boolean _tmpIsSuggested;
              final int _tmp_6;
              _tmp_6 = cursor.getInt(_cursorIndexOfIsSuggested);
              _tmpIsSuggested = _tmp_6 != 0;
              final LocalDateTime _tmpCreatedDate;
              final String _tmp_7;
              _tmp_7 = cursor.getString(_cursorIndexOfCreatedDate);
              // createdDate text is turned back into a LocalDateTime through toDateTime.
              _tmpCreatedDate = BunzTypeConverters.toDateTime(_tmp_7);
              final String _tmpMemberStatus;
              _tmpMemberStatus = cursor.getString(_cursorIndexOfMemberStatus);
              final int _tmpMemberCount;
              _tmpMemberCount = cursor.getInt(_cursorIndexOfMemberCount);
              final String _tmpMemberCountTxt;
              _tmpMemberCountTxt = cursor.getString(_cursorIndexOfMemberCountTxt);
              final int _tmpLastHourActivityCount;
              _tmpLastHourActivityCount = cursor.getInt(_cursorIndexOfLastHourActivityCount);
              final int _tmpTopicCount;
              _tmpTopicCount = cursor.getInt(_cursorIndexOfTopicCount);
              final SimplePerson _tmpOwner;
              final String _tmp_8;
              _tmp_8 = cursor.getString(_cursorIndexOfOwner);
              // The owner text is rebuilt into a SimplePerson. All rows on this path passed owner
              // IS NOT NULL, so the stored text is non-null.
              _tmpOwner = BunzTypeConverters.gsonToSimplePerson(_tmp_8);
              final String _tmpCanonicalUrl;
              _tmpCanonicalUrl = cursor.getString(_cursorIndexOfCanonicalUrl);
              // The constructor takes eighteen values, id through canonicalUrl, in exactly this
              // order. lastFetched is not among them and is applied with its setter right after.
              _item = new Community(_tmpId,_tmpTitle,_tmpDescription,_tmpJoinCost,_tmpBannerImage,_tmpIsHidden,_tmpIsActive,_tmpIsPrivate,_tmpIsPopular,_tmpIsSuggested,_tmpCreatedDate,_tmpMemberStatus,_tmpMemberCount,_tmpMemberCountTxt,_tmpLastHourActivityCount,_tmpTopicCount,_tmpOwner,_tmpCanonicalUrl);
              final long _tmpLastFetched;
              // lastFetched is read with getLong, keeping the full 64-bit value written by
              // bindLong at position 1.
              _tmpLastFetched = cursor.getLong(_cursorIndexOfLastFetched);
              _item.setLastFetched(_tmpLastFetched);
              // Rows are appended in cursor order, so the list keeps the query's ORDER BY
              // createdDate DESC.
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Full-text variant of getMyCommunities. It joins each community to its communitiesFts row by
   * docid and keeps those matching the query, with the same isActive and membership filters but no
   * owner IS NOT NULL test.
   */
  @Override
  public DataSource.Factory<Integer, Community> getMyCommunities(String query) {
    // The query string goes to SQLite's MATCH unchanged, so full-text syntax in it (quotes, prefix
    // *, boolean operators) is interpreted, and malformed syntax raises an SQLite error when a
    // page loads.
    final String _sql = "SELECT communities.* FROM communities JOIN communitiesFts ON (communities.id = communitiesFts.docid) WHERE communitiesFts MATCH ? AND isActive = 1 AND memberStatus != 'not_member' ORDER BY createdDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null query is bound as SQL NULL instead of going to bindString, which does not accept
    // null.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    // The bound query belongs to this factory; a new search term needs a new call, and so a new
    // factory.
    return new DataSource.Factory<Integer, Community>() {
      @Override
      public LimitOffsetDataSource<Community> create() {
        // Both tables are observed, so a change to the community rows or to the full-text index
        // invalidates the data source.
        return new LimitOffsetDataSource<Community>(__db, _statement, false, new String[]{"communities", "communitiesFts"}) {
          @Override
          protected List<Community> convertRows(Cursor cursor) {
            // communities.* returns only the entity's columns, so the same by-name lookups as in
            // the unfiltered query work despite the join.
            final int _cursorIndexOfLastFetched = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastFetched");
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfJoinCost = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "joinCost");
            final int _cursorIndexOfBannerImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "bannerImage");
            final int _cursorIndexOfIsHidden = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isHidden");
            final int _cursorIndexOfIsActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isActive");
            final int _cursorIndexOfIsPrivate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isPrivate");
            final int _cursorIndexOfIsPopular = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isPopular");
            final int _cursorIndexOfIsSuggested = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSuggested");
            final int _cursorIndexOfCreatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
            final int _cursorIndexOfMemberStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "memberStatus");
            final int _cursorIndexOfMemberCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "memberCount");
            final int _cursorIndexOfMemberCountTxt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "memberCountTxt");
            final int _cursorIndexOfLastHourActivityCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastHourActivityCount");
            final int _cursorIndexOfTopicCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "topicCount");
            final int _cursorIndexOfOwner = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "owner");
            final int _cursorIndexOfCanonicalUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "canonicalUrl");
            // As in the plain version, the list is sized to this page's row count.
            final List<Community> _result = new ArrayList<Community>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Community _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              final String _tmpDescription;
              _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              final BigInteger _tmpJoinCost;
              final String _tmp;
              _tmp = cursor.getString(_cursorIndexOfJoinCost);
              _tmpJoinCost = BunzTypeConverters.stringToBigInteger(_tmp);
              final Image _tmpBannerImage;
              final String _tmp_1;
              _tmp_1 = cursor.getString(_cursorIndexOfBannerImage);
              _tmpBannerImage = BunzTypeConverters.gsonToImage(_tmp_1);
              final boolean _tmpIsHidden;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfIsHidden);
              _tmpIsHidden = _tmp_2 != 0;
              final boolean _tmpIsActive;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfIsActive);
              _tmpIsActive = _tmp_3 != 0;
              final boolean _tmpIsPrivate;
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfIsPrivate);
              _tmpIsPrivate = _tmp_4 != 0;
              final boolean _tmpIsPopular;
              final int _tmp_5;
              _tmp_5 = cursor.getInt(_cursorIndexOfIsPopular);
              _tmpIsPopular = _tmp_5 != 0;
              final boolean _tmpIsSuggested;
              final int _tmp_6;
              _tmp_6 = cursor.getInt(_cursorIndexOfIsSuggested);
              _tmpIsSuggested = _tmp_6 != 0;
              final LocalDateTime _tmpCreatedDate;
              final String _tmp_7;
              _tmp_7 = cursor.getString(_cursorIndexOfCreatedDate);
              // createdDate text is converted back through toDateTime, the same as on every other
              // read path.
              _tmpCreatedDate = BunzTypeConverters.toDateTime(_tmp_7);
              final String _tmpMemberStatus;
              _tmpMemberStatus = cursor.getString(_cursorIndexOfMemberStatus);
              final int _tmpMemberCount;
              _tmpMemberCount = cursor.getInt(_cursorIndexOfMemberCount);
              final String _tmpMemberCountTxt;
              _tmpMemberCountTxt = cursor.getString(_cursorIndexOfMemberCountTxt);
              final int _tmpLastHourActivityCount;
              _tmpLastHourActivityCount = cursor.getInt(_cursorIndexOfLastHourActivityCount);
              final int _tmpTopicCount;
              _tmpTopicCount = cursor.getInt(_cursorIndexOfTopicCount);
              final SimplePerson _tmpOwner;
              final String _tmp_8;
              _tmp_8 = cursor.getString(_cursorIndexOfOwner);
              _tmpOwner = BunzTypeConverters.gsonToSimplePerson(_tmp_8);
              final String _tmpCanonicalUrl;
              _tmpCanonicalUrl = cursor.getString(_cursorIndexOfCanonicalUrl);
              // Built with the same eighteen-argument constructor; lastFetched again follows
              // through its setter.
              _item = new Community(_tmpId,_tmpTitle,_tmpDescription,_tmpJoinCost,_tmpBannerImage,_tmpIsHidden,_tmpIsActive,_tmpIsPrivate,_tmpIsPopular,_tmpIsSuggested,_tmpCreatedDate,_tmpMemberStatus,_tmpMemberCount,_tmpMemberCountTxt,_tmpLastHourActivityCount,_tmpTopicCount,_tmpOwner,_tmpCanonicalUrl);
              final long _tmpLastFetched;
              _tmpLastFetched = cursor.getLong(_cursorIndexOfLastFetched);
              _item.setLastFetched(_tmpLastFetched);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Counts rows with the same filter as getMyCommunities() without a search term, and counts again
   * whenever communities changes while the LiveData is observed.
   */
  @Override
  public LiveData<Integer> getMyCommunitiesCount() {
    // COUNT(id) skips rows whose id is NULL; otherwise it matches the row count of the paged list.
    final String _sql = "SELECT COUNT(id) FROM communities WHERE owner IS NOT NULL AND isActive = 1 AND memberStatus != 'not_member'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData runs call() on Room's query executor when it becomes active and again after
    // each invalidation of communities. The false flag keeps the call outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"communities"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // maybeCopy is false, so the cursor is used directly rather than copied into memory first.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // An aggregate COUNT without GROUP BY returns exactly one row, so an empty or fully
          // filtered table yields 0 rather than null.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after each run; the bound statement stays, because call() runs
          // again on every change.
          _cursor.close();
        }
      }

      // Returns the statement to RoomSQLiteQuery's pool only when the callable is
      // garbage-collected. Until then every re-query reuses the same statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Pages popular, active communities that have an owner, busiest first. Example: activity counts
   * 12, 12 and 3 put both 12s first, in newest-createdDate order between themselves, then the 3.
   */
  @Override
  public DataSource.Factory<Integer, Community> getActiveCommunities() {
    // lastHourActivityCount DESC sorts first, so createdDate only breaks ties among equal counts.
    final String _sql = "SELECT * FROM communities WHERE owner IS NOT NULL AND isPopular = 1 AND isActive = 1 ORDER BY lastHourActivityCount DESC, createdDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Community>() {
      @Override
      public LimitOffsetDataSource<Community> create() {
        // Only communities is observed, so any write to that table invalidates the current page
        // set.
        return new LimitOffsetDataSource<Community>(__db, _statement, false, new String[]{"communities"}) {
          @Override
          protected List<Community> convertRows(Cursor cursor) {
            final int _cursorIndexOfLastFetched = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastFetched");
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfJoinCost = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "joinCost");
            final int _cursorIndexOfBannerImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "bannerImage");
            final int _cursorIndexOfIsHidden = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isHidden");
            final int _cursorIndexOfIsActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isActive");
            final int _cursorIndexOfIsPrivate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isPrivate");
            final int _cursorIndexOfIsPopular = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isPopular");
            final int _cursorIndexOfIsSuggested = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSuggested");
            final int _cursorIndexOfCreatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
            final int _cursorIndexOfMemberStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "memberStatus");
            final int _cursorIndexOfMemberCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "memberCount");
            final int _cursorIndexOfMemberCountTxt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "memberCountTxt");
            final int _cursorIndexOfLastHourActivityCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastHourActivityCount");
            final int _cursorIndexOfTopicCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "topicCount");
            final int _cursorIndexOfOwner = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "owner");
            final int _cursorIndexOfCanonicalUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "canonicalUrl");
            // Capacity equals the rows on this page, which the pager sets through its page size.
            final List<Community> _result = new ArrayList<Community>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Community _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              final String _tmpDescription;
              _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              final BigInteger _tmpJoinCost;
              final String _tmp;
              _tmp = cursor.getString(_cursorIndexOfJoinCost);
              _tmpJoinCost = BunzTypeConverters.stringToBigInteger(_tmp);
              final Image _tmpBannerImage;
              final String _tmp_1;
              _tmp_1 = cursor.getString(_cursorIndexOfBannerImage);
              _tmpBannerImage = BunzTypeConverters.gsonToImage(_tmp_1);
              final boolean _tmpIsHidden;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfIsHidden);
              _tmpIsHidden = _tmp_2 != 0;
              final boolean _tmpIsActive;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfIsActive);
              _tmpIsActive = _tmp_3 != 0;
              final boolean _tmpIsPrivate;
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfIsPrivate);
              _tmpIsPrivate = _tmp_4 != 0;
              final boolean _tmpIsPopular;
              final int _tmp_5;
              _tmp_5 = cursor.getInt(_cursorIndexOfIsPopular);
              _tmpIsPopular = _tmp_5 != 0;
              final boolean _tmpIsSuggested;
              final int _tmp_6;
              _tmp_6 = cursor.getInt(_cursorIndexOfIsSuggested);
              _tmpIsSuggested = _tmp_6 != 0;
              final LocalDateTime _tmpCreatedDate;
              final String _tmp_7;
              _tmp_7 = cursor.getString(_cursorIndexOfCreatedDate);
              _tmpCreatedDate = BunzTypeConverters.toDateTime(_tmp_7);
              final String _tmpMemberStatus;
              _tmpMemberStatus = cursor.getString(_cursorIndexOfMemberStatus);
              final int _tmpMemberCount;
              _tmpMemberCount = cursor.getInt(_cursorIndexOfMemberCount);
              final String _tmpMemberCountTxt;
              _tmpMemberCountTxt = cursor.getString(_cursorIndexOfMemberCountTxt);
              final int _tmpLastHourActivityCount;
              _tmpLastHourActivityCount = cursor.getInt(_cursorIndexOfLastHourActivityCount);
              final int _tmpTopicCount;
              _tmpTopicCount = cursor.getInt(_cursorIndexOfTopicCount);
              final SimplePerson _tmpOwner;
              final String _tmp_8;
              _tmp_8 = cursor.getString(_cursorIndexOfOwner);
              _tmpOwner = BunzTypeConverters.gsonToSimplePerson(_tmp_8);
              final String _tmpCanonicalUrl;
              _tmpCanonicalUrl = cursor.getString(_cursorIndexOfCanonicalUrl);
              // Rebuilds each row in the same order and with the same conversions as the other
              // readers; a column change must be made in every copy of this block.
              _item = new Community(_tmpId,_tmpTitle,_tmpDescription,_tmpJoinCost,_tmpBannerImage,_tmpIsHidden,_tmpIsActive,_tmpIsPrivate,_tmpIsPopular,_tmpIsSuggested,_tmpCreatedDate,_tmpMemberStatus,_tmpMemberCount,_tmpMemberCountTxt,_tmpLastHourActivityCount,_tmpTopicCount,_tmpOwner,_tmpCanonicalUrl);
              final long _tmpLastFetched;
              _tmpLastFetched = cursor.getLong(_cursorIndexOfLastFetched);
              _item.setLastFetched(_tmpLastFetched);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Counts rows with the same filter as getActiveCommunities, updating whenever communities
   * changes.
   */
  @Override
  public LiveData<Integer> getActiveCommunitiesCount() {
    final String _sql = "SELECT COUNT(id) FROM communities WHERE owner IS NOT NULL AND isPopular = 1 AND isActive = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"communities"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // Always true for this aggregate query; for no matching rows the value is 0.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when the callable is garbage-collected, since the count may
      // be re-run many times.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * LiveData list of at most limit suggested, active communities that have an owner, in activity
   * order. The limit is bound once here, so showing a different number needs a new call.
   */
  @Override
  public LiveData<List<Community>> getSuggestedCommunitiesLive(int limit) {
    // In SQLite a negative LIMIT means no upper bound and LIMIT 0 returns no rows. For example,
    // limit 5 over 8 matching rows gives the 5 with the highest lastHourActivityCount.
    final String _sql = "SELECT * FROM communities WHERE owner IS NOT NULL AND isSuggested = 1 AND isActive = 1 ORDER BY lastHourActivityCount DESC, createdDate DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int limit is bound as a long into the single placeholder.
    _statement.bindLong(_argIndex, limit);
    return __db.getInvalidationTracker().createLiveData(new String[]{"communities"}, false, new Callable<List<Community>>() {
      @Override
      public List<Community> call() throws Exception {
        // Runs on every invalidation of communities; each run builds a brand-new list rather than
        // changing the previous one.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLastFetched = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastFetched");
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfJoinCost = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "joinCost");
          final int _cursorIndexOfBannerImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bannerImage");
          final int _cursorIndexOfIsHidden = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
          final int _cursorIndexOfIsActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfIsPrivate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPrivate");
          final int _cursorIndexOfIsPopular = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPopular");
          final int _cursorIndexOfIsSuggested = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSuggested");
          final int _cursorIndexOfCreatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfMemberStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberStatus");
          final int _cursorIndexOfMemberCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
          final int _cursorIndexOfMemberCountTxt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberCountTxt");
          final int _cursorIndexOfLastHourActivityCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastHourActivityCount");
          final int _cursorIndexOfTopicCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "topicCount");
          final int _cursorIndexOfOwner = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfCanonicalUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "canonicalUrl");
          // The whole result is loaded at once with no paging, so the list holds up to limit
          // items.
          final List<Community> _result = new ArrayList<Community>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Community _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final BigInteger _tmpJoinCost;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfJoinCost);
            _tmpJoinCost = BunzTypeConverters.stringToBigInteger(_tmp);
            final Image _tmpBannerImage;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfBannerImage);
            _tmpBannerImage = BunzTypeConverters.gsonToImage(_tmp_1);
            final boolean _tmpIsHidden;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsHidden);
            _tmpIsHidden = _tmp_2 != 0;
            final boolean _tmpIsActive;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp_3 != 0;
            final boolean _tmpIsPrivate;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsPrivate);
            _tmpIsPrivate = _tmp_4 != 0;
            final boolean _tmpIsPopular;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPopular);
            _tmpIsPopular = _tmp_5 != 0;
            final boolean _tmpIsSuggested;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsSuggested);
            _tmpIsSuggested = _tmp_6 != 0;
            final LocalDateTime _tmpCreatedDate;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfCreatedDate);
            _tmpCreatedDate = BunzTypeConverters.toDateTime(_tmp_7);
            final String _tmpMemberStatus;
            _tmpMemberStatus = _cursor.getString(_cursorIndexOfMemberStatus);
            final int _tmpMemberCount;
            _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
            final String _tmpMemberCountTxt;
            _tmpMemberCountTxt = _cursor.getString(_cursorIndexOfMemberCountTxt);
            final int _tmpLastHourActivityCount;
            _tmpLastHourActivityCount = _cursor.getInt(_cursorIndexOfLastHourActivityCount);
            final int _tmpTopicCount;
            _tmpTopicCount = _cursor.getInt(_cursorIndexOfTopicCount);
            final SimplePerson _tmpOwner;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfOwner);
            _tmpOwner = BunzTypeConverters.gsonToSimplePerson(_tmp_8);
            final String _tmpCanonicalUrl;
            _tmpCanonicalUrl = _cursor.getString(_cursorIndexOfCanonicalUrl);
            _item = new Community(_tmpId,_tmpTitle,_tmpDescription,_tmpJoinCost,_tmpBannerImage,_tmpIsHidden,_tmpIsActive,_tmpIsPrivate,_tmpIsPopular,_tmpIsSuggested,_tmpCreatedDate,_tmpMemberStatus,_tmpMemberCount,_tmpMemberCountTxt,_tmpLastHourActivityCount,_tmpTopicCount,_tmpOwner,_tmpCanonicalUrl);
            final long _tmpLastFetched;
            _tmpLastFetched = _cursor.getLong(_cursorIndexOfLastFetched);
            _item.setLastFetched(_tmpLastFetched);
            // Rows keep the SQL order: highest activity first, newest createdDate text among ties.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a converter throws while the row is
          // being decoded.
          _cursor.close();
        }
      }

      // The statement lives as long as the callable and is pooled again only when the callable is
      // garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking lookup by id with no owner, active or membership filter. It returns null when no row
   * has that id.
   */
  @Override
  public Community getCommunity(int id) {
    // LIMIT 1 makes SQLite stop after the first matching row.
    final String _sql = "SELECT * FROM communities WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Checked after binding but before the query runs, so the error comes before any database
    // access.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLastFetched = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastFetched");
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfJoinCost = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "joinCost");
      final int _cursorIndexOfBannerImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bannerImage");
      final int _cursorIndexOfIsHidden = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
      final int _cursorIndexOfIsActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfIsPrivate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPrivate");
      final int _cursorIndexOfIsPopular = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPopular");
      final int _cursorIndexOfIsSuggested = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSuggested");
      final int _cursorIndexOfCreatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfMemberStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberStatus");
      final int _cursorIndexOfMemberCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
      final int _cursorIndexOfMemberCountTxt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberCountTxt");
      final int _cursorIndexOfLastHourActivityCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastHourActivityCount");
      final int _cursorIndexOfTopicCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "topicCount");
      final int _cursorIndexOfOwner = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfCanonicalUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "canonicalUrl");
      final Community _result;
      // moveToFirst is false only when nothing matched, and the method then returns null rather
      // than throwing.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final BigInteger _tmpJoinCost;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfJoinCost);
        _tmpJoinCost = BunzTypeConverters.stringToBigInteger(_tmp);
        final Image _tmpBannerImage;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfBannerImage);
        _tmpBannerImage = BunzTypeConverters.gsonToImage(_tmp_1);
        final boolean _tmpIsHidden;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsHidden);
        _tmpIsHidden = _tmp_2 != 0;
        final boolean _tmpIsActive;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = _tmp_3 != 0;
        final boolean _tmpIsPrivate;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsPrivate);
        _tmpIsPrivate = _tmp_4 != 0;
        final boolean _tmpIsPopular;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsPopular);
        _tmpIsPopular = _tmp_5 != 0;
        final boolean _tmpIsSuggested;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsSuggested);
        _tmpIsSuggested = _tmp_6 != 0;
        final LocalDateTime _tmpCreatedDate;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfCreatedDate);
        _tmpCreatedDate = BunzTypeConverters.toDateTime(_tmp_7);
        final String _tmpMemberStatus;
        _tmpMemberStatus = _cursor.getString(_cursorIndexOfMemberStatus);
        final int _tmpMemberCount;
        _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
        final String _tmpMemberCountTxt;
        _tmpMemberCountTxt = _cursor.getString(_cursorIndexOfMemberCountTxt);
        final int _tmpLastHourActivityCount;
        _tmpLastHourActivityCount = _cursor.getInt(_cursorIndexOfLastHourActivityCount);
        final int _tmpTopicCount;
        _tmpTopicCount = _cursor.getInt(_cursorIndexOfTopicCount);
        final SimplePerson _tmpOwner;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfOwner);
        _tmpOwner = BunzTypeConverters.gsonToSimplePerson(_tmp_8);
        final String _tmpCanonicalUrl;
        _tmpCanonicalUrl = _cursor.getString(_cursorIndexOfCanonicalUrl);
        // A single row goes through the same eighteen-argument construction as the list readers.
        _result = new Community(_tmpId,_tmpTitle,_tmpDescription,_tmpJoinCost,_tmpBannerImage,_tmpIsHidden,_tmpIsActive,_tmpIsPrivate,_tmpIsPopular,_tmpIsSuggested,_tmpCreatedDate,_tmpMemberStatus,_tmpMemberCount,_tmpMemberCountTxt,_tmpLastHourActivityCount,_tmpTopicCount,_tmpOwner,_tmpCanonicalUrl);
        final long _tmpLastFetched;
        _tmpLastFetched = _cursor.getLong(_cursorIndexOfLastFetched);
        _result.setLastFetched(_tmpLastFetched);
      } else {
        _result = null;
      }
      // The object is fully built, lastFetched included, before the cursor closes in finally.
      return _result;
    } finally {
      _cursor.close();
      // This statement is used once, so it is released straight away; the LiveData variants keep
      // theirs until finalize.
      _statement.release();
    }
  }

  /**
   * Observable lookup by id. It emits null while no row has this id, for example after the row is
   * deleted, and a new Community after each change to communities.
   */
  @Override
  public LiveData<Community> getCommunityLive(int id) {
    final String _sql = "SELECT * FROM communities WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Any write to communities re-runs the lookup, even one that touches other ids; the observer
    // then receives a freshly built object.
    return __db.getInvalidationTracker().createLiveData(new String[]{"communities"}, false, new Callable<Community>() {
      @Override
      public Community call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLastFetched = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastFetched");
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfJoinCost = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "joinCost");
          final int _cursorIndexOfBannerImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bannerImage");
          final int _cursorIndexOfIsHidden = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
          final int _cursorIndexOfIsActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfIsPrivate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPrivate");
          final int _cursorIndexOfIsPopular = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPopular");
          final int _cursorIndexOfIsSuggested = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSuggested");
          final int _cursorIndexOfCreatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfMemberStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberStatus");
          final int _cursorIndexOfMemberCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
          final int _cursorIndexOfMemberCountTxt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberCountTxt");
          final int _cursorIndexOfLastHourActivityCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastHourActivityCount");
          final int _cursorIndexOfTopicCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "topicCount");
          final int _cursorIndexOfOwner = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfCanonicalUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "canonicalUrl");
          final Community _result;
          // No match gives a null emission rather than an error, so observers must handle null.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final BigInteger _tmpJoinCost;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfJoinCost);
            _tmpJoinCost = BunzTypeConverters.stringToBigInteger(_tmp);
            final Image _tmpBannerImage;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfBannerImage);
            _tmpBannerImage = BunzTypeConverters.gsonToImage(_tmp_1);
            final boolean _tmpIsHidden;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsHidden);
            _tmpIsHidden = _tmp_2 != 0;
            final boolean _tmpIsActive;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp_3 != 0;
            final boolean _tmpIsPrivate;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsPrivate);
            _tmpIsPrivate = _tmp_4 != 0;
            final boolean _tmpIsPopular;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPopular);
            _tmpIsPopular = _tmp_5 != 0;
            final boolean _tmpIsSuggested;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsSuggested);
            _tmpIsSuggested = _tmp_6 != 0;
            final LocalDateTime _tmpCreatedDate;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfCreatedDate);
            _tmpCreatedDate = BunzTypeConverters.toDateTime(_tmp_7);
            final String _tmpMemberStatus;
            _tmpMemberStatus = _cursor.getString(_cursorIndexOfMemberStatus);
            final int _tmpMemberCount;
            _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
            final String _tmpMemberCountTxt;
            _tmpMemberCountTxt = _cursor.getString(_cursorIndexOfMemberCountTxt);
            final int _tmpLastHourActivityCount;
            _tmpLastHourActivityCount = _cursor.getInt(_cursorIndexOfLastHourActivityCount);
            final int _tmpTopicCount;
            _tmpTopicCount = _cursor.getInt(_cursorIndexOfTopicCount);
            final SimplePerson _tmpOwner;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfOwner);
            _tmpOwner = BunzTypeConverters.gsonToSimplePerson(_tmp_8);
            final String _tmpCanonicalUrl;
            _tmpCanonicalUrl = _cursor.getString(_cursorIndexOfCanonicalUrl);
            _result = new Community(_tmpId,_tmpTitle,_tmpDescription,_tmpJoinCost,_tmpBannerImage,_tmpIsHidden,_tmpIsActive,_tmpIsPrivate,_tmpIsPopular,_tmpIsSuggested,_tmpCreatedDate,_tmpMemberStatus,_tmpMemberCount,_tmpMemberCountTxt,_tmpLastHourActivityCount,_tmpTopicCount,_tmpOwner,_tmpCanonicalUrl);
            final long _tmpLastFetched;
            _tmpLastFetched = _cursor.getLong(_cursorIndexOfLastFetched);
            _result.setLastFetched(_tmpLastFetched);
          } else {
            _result = null;
          }
          // Each emission is a new object, so changing it does not change the database or earlier
          // emissions.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement bound to this id is pooled again when the callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking list of suggested communities with an owner. Unlike getSuggestedCommunitiesLive it
   * has no isActive filter and no limit, so inactive suggested rows are included and every match
   * is returned.
   */
  @Override
  public List<Community> getSuggestedCommunitiesSync() {
    // Sorted like the LiveData variant: activity count first, then createdDate text, both
    // descending.
    final String _sql = "SELECT * FROM communities WHERE owner IS NOT NULL AND isSuggested = 1 ORDER BY lastHourActivityCount DESC, createdDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This blocking read is checked against crossing a suspending transaction, the same as the
    // writes.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLastFetched = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastFetched");
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfJoinCost = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "joinCost");
      final int _cursorIndexOfBannerImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bannerImage");
      final int _cursorIndexOfIsHidden = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
      final int _cursorIndexOfIsActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfIsPrivate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPrivate");
      final int _cursorIndexOfIsPopular = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPopular");
      final int _cursorIndexOfIsSuggested = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSuggested");
      final int _cursorIndexOfCreatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfMemberStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberStatus");
      final int _cursorIndexOfMemberCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
      final int _cursorIndexOfMemberCountTxt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberCountTxt");
      final int _cursorIndexOfLastHourActivityCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastHourActivityCount");
      final int _cursorIndexOfTopicCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "topicCount");
      final int _cursorIndexOfOwner = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfCanonicalUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "canonicalUrl");
      // Every matching row is loaded at once; there is no paging on this path.
      final List<Community> _result = new ArrayList<Community>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Community _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final BigInteger _tmpJoinCost;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfJoinCost);
        _tmpJoinCost = BunzTypeConverters.stringToBigInteger(_tmp);
        final Image _tmpBannerImage;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfBannerImage);
        _tmpBannerImage = BunzTypeConverters.gsonToImage(_tmp_1);
        final boolean _tmpIsHidden;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsHidden);
        _tmpIsHidden = _tmp_2 != 0;
        final boolean _tmpIsActive;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = _tmp_3 != 0;
        final boolean _tmpIsPrivate;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsPrivate);
        _tmpIsPrivate = _tmp_4 != 0;
        final boolean _tmpIsPopular;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsPopular);
        _tmpIsPopular = _tmp_5 != 0;
        final boolean _tmpIsSuggested;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsSuggested);
        _tmpIsSuggested = _tmp_6 != 0;
        final LocalDateTime _tmpCreatedDate;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfCreatedDate);
        _tmpCreatedDate = BunzTypeConverters.toDateTime(_tmp_7);
        final String _tmpMemberStatus;
        _tmpMemberStatus = _cursor.getString(_cursorIndexOfMemberStatus);
        final int _tmpMemberCount;
        _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
        final String _tmpMemberCountTxt;
        _tmpMemberCountTxt = _cursor.getString(_cursorIndexOfMemberCountTxt);
        final int _tmpLastHourActivityCount;
        _tmpLastHourActivityCount = _cursor.getInt(_cursorIndexOfLastHourActivityCount);
        final int _tmpTopicCount;
        _tmpTopicCount = _cursor.getInt(_cursorIndexOfTopicCount);
        final SimplePerson _tmpOwner;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfOwner);
        _tmpOwner = BunzTypeConverters.gsonToSimplePerson(_tmp_8);
        final String _tmpCanonicalUrl;
        _tmpCanonicalUrl = _cursor.getString(_cursorIndexOfCanonicalUrl);
        _item = new Community(_tmpId,_tmpTitle,_tmpDescription,_tmpJoinCost,_tmpBannerImage,_tmpIsHidden,_tmpIsActive,_tmpIsPrivate,_tmpIsPopular,_tmpIsSuggested,_tmpCreatedDate,_tmpMemberStatus,_tmpMemberCount,_tmpMemberCountTxt,_tmpLastHourActivityCount,_tmpTopicCount,_tmpOwner,_tmpCanonicalUrl);
        final long _tmpLastFetched;
        _tmpLastFetched = _cursor.getLong(_cursorIndexOfLastFetched);
        _item.setLastFetched(_tmpLastFetched);
        _result.add(_item);
      }
      // Returned only after every row is converted; the cursor and statement are freed in finally
      // either way.
      return _result;
    } finally {
      _cursor.close();
      // Released straight away, because each call acquires its own statement.
      _statement.release();
    }
  }

  /**
   * Blocking list of popular communities with an owner. Unlike getActiveCommunities it has no
   * isActive filter and no ORDER BY, so inactive popular rows are included and the order is
   * whatever SQLite returns.
   */
  @Override
  public List<Community> getActiveCommunitiesSync() {
    // Two conditions only. For example, a popular owned row with isActive 0 appears here but not
    // in the paged list or getActiveCommunitiesCount.
    final String _sql = "SELECT * FROM communities WHERE owner IS NOT NULL AND isPopular = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLastFetched = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastFetched");
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfJoinCost = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "joinCost");
      final int _cursorIndexOfBannerImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bannerImage");
      final int _cursorIndexOfIsHidden = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
      final int _cursorIndexOfIsActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfIsPrivate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPrivate");
      final int _cursorIndexOfIsPopular = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPopular");
      final int _cursorIndexOfIsSuggested = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSuggested");
      final int _cursorIndexOfCreatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfMemberStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberStatus");
      final int _cursorIndexOfMemberCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
      final int _cursorIndexOfMemberCountTxt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberCountTxt");
      final int _cursorIndexOfLastHourActivityCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastHourActivityCount");
      final int _cursorIndexOfTopicCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "topicCount");
      final int _cursorIndexOfOwner = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfCanonicalUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "canonicalUrl");
      // The whole result set is loaded into one list.
      final List<Community> _result = new ArrayList<Community>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Community _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final BigInteger _tmpJoinCost;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfJoinCost);
        _tmpJoinCost = BunzTypeConverters.stringToBigInteger(_tmp);
        final Image _tmpBannerImage;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfBannerImage);
        _tmpBannerImage = BunzTypeConverters.gsonToImage(_tmp_1);
        final boolean _tmpIsHidden;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsHidden);
        _tmpIsHidden = _tmp_2 != 0;
        final boolean _tmpIsActive;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = _tmp_3 != 0;
        final boolean _tmpIsPrivate;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsPrivate);
        _tmpIsPrivate = _tmp_4 != 0;
        final boolean _tmpIsPopular;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsPopular);
        _tmpIsPopular = _tmp_5 != 0;
        final boolean _tmpIsSuggested;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsSuggested);
        _tmpIsSuggested = _tmp_6 != 0;
        final LocalDateTime _tmpCreatedDate;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfCreatedDate);
        _tmpCreatedDate = BunzTypeConverters.toDateTime(_tmp_7);
        final String _tmpMemberStatus;
        _tmpMemberStatus = _cursor.getString(_cursorIndexOfMemberStatus);
        final int _tmpMemberCount;
        _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
        final String _tmpMemberCountTxt;
        _tmpMemberCountTxt = _cursor.getString(_cursorIndexOfMemberCountTxt);
        final int _tmpLastHourActivityCount;
        _tmpLastHourActivityCount = _cursor.getInt(_cursorIndexOfLastHourActivityCount);
        final int _tmpTopicCount;
        _tmpTopicCount = _cursor.getInt(_cursorIndexOfTopicCount);
        final SimplePerson _tmpOwner;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfOwner);
        _tmpOwner = BunzTypeConverters.gsonToSimplePerson(_tmp_8);
        final String _tmpCanonicalUrl;
        _tmpCanonicalUrl = _cursor.getString(_cursorIndexOfCanonicalUrl);
        // Built exactly as in the other readers, with lastFetched applied after construction.
        _item = new Community(_tmpId,_tmpTitle,_tmpDescription,_tmpJoinCost,_tmpBannerImage,_tmpIsHidden,_tmpIsActive,_tmpIsPrivate,_tmpIsPopular,_tmpIsSuggested,_tmpCreatedDate,_tmpMemberStatus,_tmpMemberCount,_tmpMemberCountTxt,_tmpLastHourActivityCount,_tmpTopicCount,_tmpOwner,_tmpCanonicalUrl);
        final long _tmpLastFetched;
        _tmpLastFetched = _cursor.getLong(_cursorIndexOfLastFetched);
        _item.setLastFetched(_tmpLastFetched);
        _result.add(_item);
      }
      // Callers that need a stable order must sort this list themselves, since the SQL sets none.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same filter and ordering as the paged getMyCommunities(), but every change to communities
   * reloads and emits the full list instead of pages.
   */
  @Override
  public LiveData<List<Community>> getMyCommunitiesLive() {
    // The same WHERE as getMyCommunitiesCount, so this list's size and that count agree as long as
    // no row has a NULL id.
    final String _sql = "SELECT * FROM communities WHERE owner IS NOT NULL AND isActive = 1 AND memberStatus != 'not_member' ORDER BY createdDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs on every invalidation of communities while observed; each emission is a newly built
    // list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"communities"}, false, new Callable<List<Community>>() {
      @Override
      public List<Community> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLastFetched = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastFetched");
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfJoinCost = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "joinCost");
          final int _cursorIndexOfBannerImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bannerImage");
          final int _cursorIndexOfIsHidden = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
          final int _cursorIndexOfIsActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfIsPrivate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPrivate");
          final int _cursorIndexOfIsPopular = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPopular");
          final int _cursorIndexOfIsSuggested = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSuggested");
          final int _cursorIndexOfCreatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfMemberStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberStatus");
          final int _cursorIndexOfMemberCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
          final int _cursorIndexOfMemberCountTxt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "memberCountTxt");
          final int _cursorIndexOfLastHourActivityCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastHourActivityCount");
          final int _cursorIndexOfTopicCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "topicCount");
          final int _cursorIndexOfOwner = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfCanonicalUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "canonicalUrl");
          // Holds every matching row; with many memberships the paged variant keeps less in
          // memory.
          final List<Community> _result = new ArrayList<Community>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Community _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final BigInteger _tmpJoinCost;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfJoinCost);
            _tmpJoinCost = BunzTypeConverters.stringToBigInteger(_tmp);
            final Image _tmpBannerImage;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfBannerImage);
            _tmpBannerImage = BunzTypeConverters.gsonToImage(_tmp_1);
            final boolean _tmpIsHidden;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsHidden);
            _tmpIsHidden = _tmp_2 != 0;
            final boolean _tmpIsActive;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp_3 != 0;
            final boolean _tmpIsPrivate;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsPrivate);
            _tmpIsPrivate = _tmp_4 != 0;
            final boolean _tmpIsPopular;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPopular);
            _tmpIsPopular = _tmp_5 != 0;
            final boolean _tmpIsSuggested;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsSuggested);
            _tmpIsSuggested = _tmp_6 != 0;
            final LocalDateTime _tmpCreatedDate;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfCreatedDate);
            _tmpCreatedDate = BunzTypeConverters.toDateTime(_tmp_7);
            final String _tmpMemberStatus;
            _tmpMemberStatus = _cursor.getString(_cursorIndexOfMemberStatus);
            final int _tmpMemberCount;
            _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
            final String _tmpMemberCountTxt;
            _tmpMemberCountTxt = _cursor.getString(_cursorIndexOfMemberCountTxt);
            final int _tmpLastHourActivityCount;
            _tmpLastHourActivityCount = _cursor.getInt(_cursorIndexOfLastHourActivityCount);
            final int _tmpTopicCount;
            _tmpTopicCount = _cursor.getInt(_cursorIndexOfTopicCount);
            final SimplePerson _tmpOwner;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfOwner);
            _tmpOwner = BunzTypeConverters.gsonToSimplePerson(_tmp_8);
            final String _tmpCanonicalUrl;
            _tmpCanonicalUrl = _cursor.getString(_cursorIndexOfCanonicalUrl);
            // Uses the same eighteen-argument constructor as every other reader; a change to
            // Community's constructor must be made in every copy of this block.
            _item = new Community(_tmpId,_tmpTitle,_tmpDescription,_tmpJoinCost,_tmpBannerImage,_tmpIsHidden,_tmpIsActive,_tmpIsPrivate,_tmpIsPopular,_tmpIsSuggested,_tmpCreatedDate,_tmpMemberStatus,_tmpMemberCount,_tmpMemberCountTxt,_tmpLastHourActivityCount,_tmpTopicCount,_tmpOwner,_tmpCanonicalUrl);
            final long _tmpLastFetched;
            _tmpLastFetched = _cursor.getLong(_cursorIndexOfLastFetched);
            _item.setLastFetched(_tmpLastFetched);
            _result.add(_item);
          }
          // The list follows the SQL order, newest createdDate text first.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement stays bound for repeated runs and returns to the pool only when the callable
      // is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
