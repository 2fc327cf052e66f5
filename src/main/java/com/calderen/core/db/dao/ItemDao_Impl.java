/*
 * Stores and reads posts in `items`, feed entries in `FeedContent` and paging state in
 * `CityItemResult`, all through the RoomDatabase given to the constructor. The constructor builds
 * one adapter or shared statement per write, and each pairs SQL with a bind routine that maps
 * fields to numbered parameters. Nested objects, big numbers, dates and coordinates pass through
 * BunzTypeConverters as text. Write methods run inside a begin/success/end transaction, and some
 * delegate to ItemDao's own method within it. Reads either query once and close, or return
 * LiveData that reruns the query whenever its table changes, rebuilding objects with the reverse
 * converters.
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

import com.calderen.core.api.main.model.CityItemResult;
import com.calderen.core.api.main.model.FeedContent;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.util.BunzTypeConverters;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Concrete ItemDao whose abstract queries are backed by the adapters and statements built in the
 * constructor. The column names used by the bind routines and by the cursor lookups in the read
 * methods must match the tables, or reads fail in getColumnIndexOrThrow.
 */
public final class ItemDao_Impl extends ItemDao {
  /**
   * Database every adapter, statement, transaction and LiveData here is tied to; it is set once in
   * the constructor and shared by all methods.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole Item with INSERT OR REPLACE, so inserting an item whose key already exists
   * overwrites the stored row instead of failing. insertPost and insertTrendingPosts both go
   * through it.
   */
  private final EntityInsertionAdapter<Item> __insertionAdapterOfItem;

  /**
   * Deletes an Item by matching only its id column; every other field of the passed object is
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Item> __deletionAdapterOfItem;

  /**
   * Rewrites every column of an existing Item row, located by its id; used by updatePost.
   */
  private final EntityDeletionOrUpdateAdapter<Item> __updateAdapterOfItem;

  /**
   * Writes paging state with INSERT OR REPLACE, turning an id of 0 into NULL on the way in.
   */
  private final EntityInsertionAdapter<CityItemResult> __insertionAdapterOfCityItemResult;

  /**
   * Shared compiled statement that empties the CityItemResult table; acquired and released around
   * each deleteCityItemResults call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCityItemResults;

  /**
   * Writes FeedContent rows with INSERT OR REPLACE, storing the embedded Item and ad as converted
   * text columns rather than as references to other tables.
   */
  private final EntityInsertionAdapter<FeedContent> __insertionAdapterOfFeedContent;

  /**
   * Deletes a FeedContent row by its id column only.
   */
  private final EntityDeletionOrUpdateAdapter<FeedContent> __deletionAdapterOfFeedContent;

  /**
   * Rewrites all columns of a FeedContent row located by id; its affected-row count becomes the
   * return value of updateFeedContent.
   */
  private final EntityDeletionOrUpdateAdapter<FeedContent> __updateAdapterOfFeedContent;

  /**
   * Shared statement that removes every FeedContent row.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearFeedContent;

  /**
   * Shared statement that removes only items whose trending column is 1, leaving regular posts in
   * place.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearTrendingPosts;

  /**
   * Shared statement that removes only items whose trending column is 0, the counterpart of the
   * trending delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearRegularPosts;

  /**
   * Shared statement that removes every row of the items table regardless of the trending flag.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  /**
   * Builds every write helper up front, bound to the given database, so each DAO call only binds
   * values and executes. No SQL runs here; each query string is compiled when its adapter or
   * statement is first acquired.
   */
  public ItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfItem = new EntityInsertionAdapter<Item>(__db) {
      @Override
      public String createQuery() {
        // Column list and placeholder count must match one for one: 27 columns, 27 question marks,
        // bound by position 1 to 27 in bind below.
        return "INSERT OR REPLACE INTO `items` (`id`,`name`,`description`,`owner`,`postType`,`neighborhood`,`city`,`state`,`country`,`countryShort`,`placeId`,`images`,`btzValue`,`isListed`,`trending`,`likesCount`,`isLiked`,`isSubscribed`,`commentsCount`,`viewCount`,`createdDate`,`changedDate`,`repostDate`,`coords`,`category`,`status`,`indexInResponse`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Maps one Item onto the 27 placeholders in column order. Nullable strings bind NULL when
      // absent. Primitive numbers and flags are always bound, so a default Item still writes 0 for
      // counts, type, status and index.
      @Override
      public void bind(SupportSQLiteStatement stmt, Item value) {
        // The getter is checked first because bindString takes no null; an Item without an id
        // binds NULL into the id column.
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
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        // The owner object is flattened to one text value by the converter; a null result, for
        // example from a missing owner, binds NULL so getPost later hands NULL back to
        // gsonToPerson.
        final String _tmp = BunzTypeConverters.personToGson(value.getOwner());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // postType is an int widened to long for bindLong; the read methods narrow it back with
        // getInt.
        stmt.bindLong(5, value.getPostType());
        if (value.getNeighborhood() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNeighborhood());
        }
        if (value.getCity() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCity());
        }
        if (value.getState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getState());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCountry());
        }
        if (value.getCountryShort() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCountryShort());
        }
        if (value.getPlaceId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPlaceId());
        }
        // The image collection is stored as one text value; reads restore it with gsonToImages, so
        // the two converters must agree on the format.
        final String _tmp_1 = BunzTypeConverters.imagesToGson(value.getImages());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        // btzValue is converted to text and bound with bindString, so it is not squeezed into a
        // 64-bit integer column; stringToBigInteger reverses it on read.
        final String _tmp_2 = BunzTypeConverters.bigIntegerToString(value.getBtzValue());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        // Booleans are stored as 1 or 0. The trending flag at position 15 is what the `trending =
        // 1` and `trending = 0` queries below test, so this mapping decides which clear and list
        // methods see the item.
        final int _tmp_3 = value.isListed() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final int _tmp_4 = value.isTrending() ? 1 : 0;
        stmt.bindLong(15, _tmp_4);
        // Counts are bound as plain numbers with no null case, since their getters return
        // primitives.
        stmt.bindLong(16, value.getLikesCount());
        final int _tmp_5 = value.isLiked() ? 1 : 0;
        stmt.bindLong(17, _tmp_5);
        final int _tmp_6 = value.isSubscribed() ? 1 : 0;
        stmt.bindLong(18, _tmp_6);
        stmt.bindLong(19, value.getCommentsCount());
        stmt.bindLong(20, value.getViewCount());
        // Dates of the items table are kept as the strings the Item already holds; unlike
        // FeedContent, no date converter is applied.
        if (value.getCreatedDate() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCreatedDate());
        }
        if (value.getChangedDate() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getChangedDate());
        }
        if (value.getRepostDate() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getRepostDate());
        }
        // Coordinates become a single text value; a null array from the converter binds NULL and
        // is passed back through stringToDoubleArray on read.
        final String _tmp_7 = BunzTypeConverters.doubleArrayToString(value.getCoords());
        if (_tmp_7 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_7);
        }
        if (value.getCategory() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCategory());
        }
        // indexInResponse is the sort key of getTrendingPosts, so trending items come back in the
        // order these numbers give, e.g. 0, 1, 2.
        stmt.bindLong(26, value.getStatus());
        stmt.bindLong(27, value.getIndexInResponse());
      }
    };
    // Deletion needs only the key. If the id is null the statement becomes `id = NULL`, which in
    // SQL matches no row, so nothing is deleted.
    this.__deletionAdapterOfItem = new EntityDeletionOrUpdateAdapter<Item>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `items` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Item value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Update adapter for whole Item rows. It uses UPDATE OR ABORT, so a constraint violation
    // aborts the statement instead of replacing another row.
    this.__updateAdapterOfItem = new EntityDeletionOrUpdateAdapter<Item>(__db) {
      @Override
      public String createQuery() {
        // 28 placeholders: the 27 SET values in the same order as the insert, followed by the id
        // used in the WHERE clause.
        return "UPDATE OR ABORT `items` SET `id` = ?,`name` = ?,`description` = ?,`owner` = ?,`postType` = ?,`neighborhood` = ?,`city` = ?,`state` = ?,`country` = ?,`countryShort` = ?,`placeId` = ?,`images` = ?,`btzValue` = ?,`isListed` = ?,`trending` = ?,`likesCount` = ?,`isLiked` = ?,`isSubscribed` = ?,`commentsCount` = ?,`viewCount` = ?,`createdDate` = ?,`changedDate` = ?,`repostDate` = ?,`coords` = ?,`category` = ?,`status` = ?,`indexInResponse` = ? WHERE `id` = ?";
      }

      // Same 27 bindings as the insert adapter, plus the id again at position 28 to choose the
      // row.
      @Override
      public void bind(SupportSQLiteStatement stmt, Item value) {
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
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        final String _tmp = BunzTypeConverters.personToGson(value.getOwner());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        stmt.bindLong(5, value.getPostType());
        if (value.getNeighborhood() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNeighborhood());
        }
        if (value.getCity() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCity());
        }
        if (value.getState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getState());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCountry());
        }
        if (value.getCountryShort() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCountryShort());
        }
        if (value.getPlaceId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPlaceId());
        }
        final String _tmp_1 = BunzTypeConverters.imagesToGson(value.getImages());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        final String _tmp_2 = BunzTypeConverters.bigIntegerToString(value.getBtzValue());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        final int _tmp_3 = value.isListed() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final int _tmp_4 = value.isTrending() ? 1 : 0;
        stmt.bindLong(15, _tmp_4);
        stmt.bindLong(16, value.getLikesCount());
        final int _tmp_5 = value.isLiked() ? 1 : 0;
        stmt.bindLong(17, _tmp_5);
        final int _tmp_6 = value.isSubscribed() ? 1 : 0;
        stmt.bindLong(18, _tmp_6);
        stmt.bindLong(19, value.getCommentsCount());
        stmt.bindLong(20, value.getViewCount());
        if (value.getCreatedDate() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCreatedDate());
        }
        if (value.getChangedDate() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getChangedDate());
        }
        if (value.getRepostDate() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getRepostDate());
        }
        final String _tmp_7 = BunzTypeConverters.doubleArrayToString(value.getCoords());
        if (_tmp_7 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_7);
        }
        if (value.getCategory() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCategory());
        }
        stmt.bindLong(26, value.getStatus());
        stmt.bindLong(27, value.getIndexInResponse());
        // Binding the same id to the WHERE clause means the row is found by the object's current
        // id and its key is set to that same value, so an update never moves a row to another id.
        // An object whose id is absent from the table changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getId());
        }
      }
    };
    // Insert adapter for the paging state row.
    this.__insertionAdapterOfCityItemResult = new EntityInsertionAdapter<CityItemResult>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL and passes any other value through. For
        // example id 0 inserts a row with a NULL id, while id 5 writes id 5 and, through OR
        // REPLACE, overwrites an existing row with that key.
        return "INSERT OR REPLACE INTO `CityItemResult` (`id`,`meta`,`cursor`,`adCursor`,`hasMore`,`lastFetched`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CityItemResult value) {
        // The id is bound unconditionally as a number; the 0 case is handled by nullif in the SQL,
        // not here.
        stmt.bindLong(1, value.getId());
        // The meta object is stored as one converted text value; findCityItemResultLive restores
        // it with gsonToMeta after constructing the object.
        final String _tmp = BunzTypeConverters.metaToGson(value.getMeta());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // Both cursor strings may be null, for example when no further page exists, and then bind
        // NULL.
        if (value.getCursor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCursor());
        }
        if (value.getAdCursor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAdCursor());
        }
        // hasMore is stored as 1 or 0 and decoded on read by testing for a nonzero value.
        final int _tmp_1 = value.getHasMore() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        // lastFetched is bound as a long as it is, with no conversion; the read restores it with
        // getLong.
        stmt.bindLong(6, value.getLastFetched());
      }
    };
    // Unconditional delete with no parameters, so one compiled statement can be shared and reused
    // across calls.
    this.__preparedStmtOfDeleteCityItemResults = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CityItemResult";
        return _query;
      }
    };
    // Insert adapter for feed entries; the id column is listed last to match the order of the
    // bound values.
    this.__insertionAdapterOfFeedContent = new EntityInsertionAdapter<FeedContent>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FeedContent` (`item`,`feedAd`,`createdDate`,`category`,`id`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeedContent value) {
        // The whole Item is stored as converted text inside the FeedContent row. Nothing in this
        // class refreshes that copy when the matching items row is later changed.
        final String _tmp = BunzTypeConverters.itemToGson(value.getItem());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // The ad payload is converted the same way; an entry may have an item, an ad, or neither,
        // each binding NULL when absent.
        final String _tmp_1 = BunzTypeConverters.feedAdToGson(value.getFeedAd());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        // createdDate goes through fromDateTime into text. getFeedContents sorts by this column,
        // so the order compares these stored strings and is only chronological if the converter's
        // format sorts that way.
        final String _tmp_2 = BunzTypeConverters.fromDateTime(value.getCreatedDate());
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_2);
        }
        if (value.getCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategory());
        }
        // The id is bound last, at position 5, matching its place at the end of the column list.
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getId());
        }
      }
    };
    // Deletes a feed entry by id; a null id binds NULL and matches nothing.
    this.__deletionAdapterOfFeedContent = new EntityDeletionOrUpdateAdapter<FeedContent>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FeedContent` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeedContent value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Update adapter for feed entries, with 6 parameters: 5 SET values, then the id that selects
    // the row.
    this.__updateAdapterOfFeedContent = new EntityDeletionOrUpdateAdapter<FeedContent>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a conflicting update fail rather than replace a different row.
        return "UPDATE OR ABORT `FeedContent` SET `item` = ?,`feedAd` = ?,`createdDate` = ?,`category` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeedContent value) {
        final String _tmp = BunzTypeConverters.itemToGson(value.getItem());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1 = BunzTypeConverters.feedAdToGson(value.getFeedAd());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        final String _tmp_2 = BunzTypeConverters.fromDateTime(value.getCreatedDate());
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_2);
        }
        if (value.getCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategory());
        }
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getId());
        }
        // The id is bound a second time at position 6 for the WHERE clause, so the row is selected
        // by the object's own id.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
      }
    };
    // Empties FeedContent in a single statement with no parameters.
    this.__preparedStmtOfClearFeedContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FeedContent";
        return _query;
      }
    };
    // Removes only trending items, i.e. rows written with isTrending() true and stored as 1.
    this.__preparedStmtOfClearTrendingPosts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM items WHERE trending = 1";
        return _query;
      }
    };
    // Removes only rows stored with trending 0, the ones written with isTrending() false.
    this.__preparedStmtOfClearRegularPosts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM items WHERE trending = 0";
        return _query;
      }
    };
    // Removes every post, trending or not; FeedContent and CityItemResult are left untouched.
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM items";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one Item. assertNotSuspendingTransaction rejects a call made inside a
   * suspending Room transaction, where this blocking call is not allowed. setTransactionSuccessful
   * before endTransaction commits; if insert throws, the finally still ends the transaction and
   * the write is rolled back.
   */
  @Override
  public void insertPost(final Item item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs ItemDao's own insertPosts inside one transaction, so every statement that method issues
   * commits together or, on an exception, rolls back together.
   */
  @Override
  public void insertPosts(final List<? extends Item> items) {
    __db.beginTransaction();
    try {
      super.insertPosts(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list through the shared item statement in one transaction. The trending
   * column comes from each item's own isTrending(), so this method does not mark items as trending
   * itself. An empty list commits without writing.
   */
  @Override
  public void insertTrendingPosts(final List<? extends Item> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by the post's id inside a transaction. The affected-row count returned by handle is
   * dropped, so a missing row is silent.
   */
  @Override
  public void deletePost(final Item post) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfItem.handle(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the stored row whose id equals item's id. The row count from handle is discarded, so
   * updating a post that is not stored does nothing and reports nothing.
   */
  @Override
  public void updatePost(final Item item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Delegates to ItemDao's own upsertPost inside a transaction, so whatever reads and writes that
   * method combines act as one unit.
   */
  @Override
  public void upsertPost(final Item item) {
    __db.beginTransaction();
    try {
      super.upsertPost(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same pattern as upsertPost: the superclass logic runs between begin and end, and an exception
   * from it skips setTransactionSuccessful and rolls the whole call back.
   */
  @Override
  public void updateItemContent(final Item item) {
    __db.beginTransaction();
    try {
      super.updateItemContent(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces one paging state row. The nullif rule in the insert SQL means an object
   * with id 0 is written with a NULL id.
   */
  @Override
  public void insert(final CityItemResult cityItemResult) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCityItemResult.insert(cityItemResult);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties CityItemResult. The shared statement is acquired before the transaction and released
   * after it ends, in the finally, so it is handed back even when execution throws.
   */
  @Override
  public void deleteCityItemResults() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCityItemResults.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCityItemResults.release(_stmt);
    }
  }

  /**
   * Inserts or replaces one feed entry in its own transaction.
   */
  @Override
  public void insertFeedContent(final FeedContent item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFeedContent.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts all entries through one compiled statement in a single transaction, so a failure part
   * way rolls back the earlier rows of the list too.
   */
  @Override
  public void insertFeedContents(final List<FeedContent> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFeedContent.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes one feed entry by id; the row count is not reported.
   */
  @Override
  public void deleteFeedContent(final FeedContent item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFeedContent.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Unlike the other updates, this returns the number of rows the UPDATE changed: 0 when no entry
   * has that id, so callers can tell a missing row from a successful write.
   */
  @Override
  public int updateFeedContent(final FeedContent feedContent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total +=__updateAdapterOfFeedContent.handle(feedContent);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every feed entry through the shared statement, releasing it after the transaction
   * ends.
   */
  @Override
  public void clearFeedContent() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearFeedContent.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearFeedContent.release(_stmt);
    }
  }

  /**
   * Wraps ItemDao's own clearFeedContents in a transaction, so all statements it runs commit
   * together.
   */
  @Override
  public void clearFeedContents() {
    __db.beginTransaction();
    try {
      super.clearFeedContents();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes only trending items, under the same acquire, transaction, release order as the other
   * clears.
   */
  @Override
  public void clearTrendingPosts() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTrendingPosts.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTrendingPosts.release(_stmt);
    }
  }

  /**
   * Deletes only items stored with trending 0, leaving trending ones for getTrendingPosts.
   */
  @Override
  public void clearRegularPosts() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearRegularPosts.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearRegularPosts.release(_stmt);
    }
  }

  /**
   * Deletes all posts. Observers of getTrendingPosts and loadById see the change, since both watch
   * the items table.
   */
  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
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

  /**
   * Returns LiveData holding the first CityItemResult row, or null when the table is empty. Room
   * reruns call() each time the CityItemResult table changes while the LiveData is observed; the
   * false argument means the query is not wrapped in a transaction.
   */
  @Override
  public LiveData<CityItemResult> findCityItemResultLive() {
    final String _sql = "SELECT * FROM CityItemResult";
    // The query is acquired once and reused on every rerun, so it is released only in finalize
    // below, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"CityItemResult"}, false, new Callable<CityItemResult>() {
      @Override
      public CityItemResult call() throws Exception {
        // false asks DBUtil for no cursor copy and null passes no cancellation signal; the cursor
        // is closed in the finally after each run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name, and getColumnIndexOrThrow throws if the table
          // lacks a column this mapping expects.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfCursor = CursorUtil.getColumnIndexOrThrow(_cursor, "cursor");
          final int _cursorIndexOfAdCursor = CursorUtil.getColumnIndexOrThrow(_cursor, "adCursor");
          final int _cursorIndexOfHasMore = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMore");
          final int _cursorIndexOfLastFetched = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFetched");
          final CityItemResult _result;
          // Only the first row is read. The query has no ORDER BY, so if several rows exist, which
          // one comes first is up to SQLite.
          if(_cursor.moveToFirst()) {
            final String _tmpCursor;
            _tmpCursor = _cursor.getString(_cursorIndexOfCursor);
            final String _tmpAdCursor;
            _tmpAdCursor = _cursor.getString(_cursorIndexOfAdCursor);
            final boolean _tmpHasMore;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasMore);
            // Any nonzero stored value reads as true, the reverse of the 1/0 written by the insert
            // adapter.
            _tmpHasMore = _tmp != 0;
            final long _tmpLastFetched;
            _tmpLastFetched = _cursor.getLong(_cursorIndexOfLastFetched);
            // The constructor takes the two cursors, the flag and the fetch time; id and meta are
            // filled through setters afterwards.
            _result = new CityItemResult(_tmpCursor,_tmpAdCursor,_tmpHasMore,_tmpLastFetched);
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setMeta(BunzTypeConverters.gsonToMeta(_cursor.getString(_cursorIndexOfMeta)));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the reusable query when the callable itself is garbage collected, since the
      // LiveData may rerun it any number of times until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData of all feed entries, newest first by the stored createdDate text, rebuilt
   * each time FeedContent changes.
   */
  @Override
  public LiveData<List<FeedContent>> getFeedContents() {
    final String _sql = "SELECT * FROM FeedContent ORDER BY createdDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"FeedContent"}, false, new Callable<List<FeedContent>>() {
      @Override
      public List<FeedContent> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
          final int _cursorIndexOfFeedAd = CursorUtil.getColumnIndexOrThrow(_cursor, "feedAd");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // The list is pre-sized to the row count so adding each row does not grow it; an empty
          // table yields an empty list, not null.
          final List<FeedContent> _result = new ArrayList<FeedContent>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FeedContent _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            // FeedContent is constructed from its id, then item, ad, date and category are set
            // from their columns, each decoded by the matching reverse converter.
            _item = new FeedContent(_tmpId);
            final Item _tmpItem;
            _tmpItem = BunzTypeConverters.gsonToItem(_cursor.getString(_cursorIndexOfItem));
            _item.setItem(_tmpItem);
            _item.setFeedAd(BunzTypeConverters.gsonToFeedAd(_cursor.getString(_cursorIndexOfFeedAd)));
            _item.setCreatedDate(BunzTypeConverters.toDateTime(_cursor.getString(_cursorIndexOfCreatedDate)));
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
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

  /**
   * Reads, once and synchronously, one feed entry whose item column is not NULL, so ad-only
   * entries are skipped. Without ORDER BY, which qualifying row is returned is up to SQLite; null
   * when none exists.
   */
  @Override
  public FeedContent getPostFeedContent() {
    final String _sql = "SELECT * FROM FeedContent WHERE item IS NOT NULL LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // A one-shot query, so the cursor is closed and the statement released together in the
    // finally, unlike the LiveData reads.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
      final int _cursorIndexOfFeedAd = CursorUtil.getColumnIndexOrThrow(_cursor, "feedAd");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final FeedContent _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result = new FeedContent(_tmpId);
        final Item _tmpItem;
        _tmpItem = BunzTypeConverters.gsonToItem(_cursor.getString(_cursorIndexOfItem));
        _result.setItem(_tmpItem);
        _result.setFeedAd(BunzTypeConverters.gsonToFeedAd(_cursor.getString(_cursorIndexOfFeedAd)));
        _result.setCreatedDate(BunzTypeConverters.toDateTime(_cursor.getString(_cursorIndexOfCreatedDate)));
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _result.setCategory(_tmpCategory);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData of entries in one category, newest first. The category is bound once now and reused
   * on each rerun. A null category binds NULL, and `category = NULL` matches no row, so the list
   * stays empty.
   */
  @Override
  public LiveData<List<FeedContent>> getFeedContentsByCategory(final String category) {
    final String _sql = "SELECT * FROM FeedContent WHERE category = ? ORDER BY createdDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"FeedContent"}, false, new Callable<List<FeedContent>>() {
      @Override
      public List<FeedContent> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
          final int _cursorIndexOfFeedAd = CursorUtil.getColumnIndexOrThrow(_cursor, "feedAd");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<FeedContent> _result = new ArrayList<FeedContent>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FeedContent _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item = new FeedContent(_tmpId);
            final Item _tmpItem;
            _tmpItem = BunzTypeConverters.gsonToItem(_cursor.getString(_cursorIndexOfItem));
            _item.setItem(_tmpItem);
            _item.setFeedAd(BunzTypeConverters.gsonToFeedAd(_cursor.getString(_cursorIndexOfFeedAd)));
            _item.setCreatedDate(BunzTypeConverters.toDateTime(_cursor.getString(_cursorIndexOfCreatedDate)));
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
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

  /**
   * Looks up one feed entry by id, synchronously; returns null when no row matches or when id is
   * null, since `id = NULL` matches nothing.
   */
  @Override
  public FeedContent getFeedContent(final String id) {
    final String _sql = "SELECT * FROM FeedContent WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
      final int _cursorIndexOfFeedAd = CursorUtil.getColumnIndexOrThrow(_cursor, "feedAd");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final FeedContent _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result = new FeedContent(_tmpId);
        final Item _tmpItem;
        _tmpItem = BunzTypeConverters.gsonToItem(_cursor.getString(_cursorIndexOfItem));
        _result.setItem(_tmpItem);
        _result.setFeedAd(BunzTypeConverters.gsonToFeedAd(_cursor.getString(_cursorIndexOfFeedAd)));
        _result.setCreatedDate(BunzTypeConverters.toDateTime(_cursor.getString(_cursorIndexOfCreatedDate)));
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _result.setCategory(_tmpCategory);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every post synchronously, in no stated order, as a fresh list of new Item objects; an
   * empty table gives an empty list.
   */
  @Override
  public List<Item> getPosts() {
    final String _sql = "SELECT * FROM items";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All 27 column positions are resolved once before the loop, not per row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "postType");
      final int _cursorIndexOfNeighborhood = CursorUtil.getColumnIndexOrThrow(_cursor, "neighborhood");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCountryShort = CursorUtil.getColumnIndexOrThrow(_cursor, "countryShort");
      final int _cursorIndexOfPlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "placeId");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfBtzValue = CursorUtil.getColumnIndexOrThrow(_cursor, "btzValue");
      final int _cursorIndexOfIsListed = CursorUtil.getColumnIndexOrThrow(_cursor, "isListed");
      final int _cursorIndexOfTrending = CursorUtil.getColumnIndexOrThrow(_cursor, "trending");
      final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
      final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
      final int _cursorIndexOfIsSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscribed");
      final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
      final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCount");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfChangedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "changedDate");
      final int _cursorIndexOfRepostDate = CursorUtil.getColumnIndexOrThrow(_cursor, "repostDate");
      final int _cursorIndexOfCoords = CursorUtil.getColumnIndexOrThrow(_cursor, "coords");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIndexInResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "indexInResponse");
      final List<Item> _result = new ArrayList<Item>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Item _item;
        final String _tmpDescription;
        final boolean _tmpIsListed;
        final boolean _tmpTrending;
        final boolean _tmpIsLiked;
        final boolean _tmpIsSubscribed;
        // Each row becomes a new Item filled through setters, in the same column order the insert
        // adapter writes.
        _item = new Item();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        // The owner text is passed back through gsonToPerson; a NULL column is passed as a null
        // string.
        _item.setOwner(BunzTypeConverters.gsonToPerson(_cursor.getString(_cursorIndexOfOwner)));
        final int _tmpPostType;
        _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
        _item.setPostType(_tmpPostType);
        final String _tmpNeighborhood;
        _tmpNeighborhood = _cursor.getString(_cursorIndexOfNeighborhood);
        _item.setNeighborhood(_tmpNeighborhood);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _item.setCountry(_tmpCountry);
        final String _tmpCountryShort;
        _tmpCountryShort = _cursor.getString(_cursorIndexOfCountryShort);
        _item.setCountryShort(_tmpCountryShort);
        final String _tmpPlaceId;
        _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId);
        _item.setPlaceId(_tmpPlaceId);
        _item.setImages(BunzTypeConverters.gsonToImages(_cursor.getString(_cursorIndexOfImages)));
        final BigInteger _tmpBtzValue;
        // btzValue is read as text and rebuilt as a BigInteger, mirroring bigIntegerToString on
        // write.
        _tmpBtzValue = BunzTypeConverters.stringToBigInteger(_cursor.getString(_cursorIndexOfBtzValue));
        _item.setBtzValue(_tmpBtzValue);
        final int _tmp;
        // The four flag columns are decoded with a nonzero test, so a stored 1 becomes true and 0
        // becomes false.
        _tmp = _cursor.getInt(_cursorIndexOfIsListed);
        _tmpIsListed = _tmp != 0;
        _item.setListed(_tmpIsListed);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfTrending);
        _tmpTrending = _tmp_1 != 0;
        _item.setTrending(_tmpTrending);
        final int _tmpLikesCount;
        _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
        _item.setLikesCount(_tmpLikesCount);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLiked);
        _tmpIsLiked = _tmp_2 != 0;
        _item.setLiked(_tmpIsLiked);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSubscribed);
        _tmpIsSubscribed = _tmp_3 != 0;
        _item.setSubscribed(_tmpIsSubscribed);
        final int _tmpCommentsCount;
        _tmpCommentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
        _item.setCommentsCount(_tmpCommentsCount);
        final int _tmpViewCount;
        _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
        _item.setViewCount(_tmpViewCount);
        final String _tmpCreatedDate;
        _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
        _item.setCreatedDate(_tmpCreatedDate);
        final String _tmpChangedDate;
        _tmpChangedDate = _cursor.getString(_cursorIndexOfChangedDate);
        _item.setChangedDate(_tmpChangedDate);
        final String _tmpRepostDate;
        _tmpRepostDate = _cursor.getString(_cursorIndexOfRepostDate);
        _item.setRepostDate(_tmpRepostDate);
        final double[] _tmpCoords;
        // Coordinates come back from their stored text through stringToDoubleArray.
        _tmpCoords = BunzTypeConverters.stringToDoubleArray(_cursor.getString(_cursorIndexOfCoords));
        _item.setCoords(_tmpCoords);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpIndexInResponse;
        _tmpIndexInResponse = _cursor.getInt(_cursorIndexOfIndexInResponse);
        _item.setIndexInResponse(_tmpIndexInResponse);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData of trending posts, sorted by indexInResponse ascending. Room watches the whole items
   * table, so a change to any item, trending or not, reruns the query.
   */
  @Override
  public LiveData<List<Item>> getTrendingPosts() {
    // The filter relies on the 1/0 encoding of the trending flag used by the insert and update
    // adapters.
    final String _sql = "SELECT * FROM items WHERE trending = 1 ORDER BY indexInResponse";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"items"}, false, new Callable<List<Item>>() {
      @Override
      public List<Item> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "postType");
          final int _cursorIndexOfNeighborhood = CursorUtil.getColumnIndexOrThrow(_cursor, "neighborhood");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfCountryShort = CursorUtil.getColumnIndexOrThrow(_cursor, "countryShort");
          final int _cursorIndexOfPlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "placeId");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfBtzValue = CursorUtil.getColumnIndexOrThrow(_cursor, "btzValue");
          final int _cursorIndexOfIsListed = CursorUtil.getColumnIndexOrThrow(_cursor, "isListed");
          final int _cursorIndexOfTrending = CursorUtil.getColumnIndexOrThrow(_cursor, "trending");
          final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
          final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
          final int _cursorIndexOfIsSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscribed");
          final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
          final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCount");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfChangedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "changedDate");
          final int _cursorIndexOfRepostDate = CursorUtil.getColumnIndexOrThrow(_cursor, "repostDate");
          final int _cursorIndexOfCoords = CursorUtil.getColumnIndexOrThrow(_cursor, "coords");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIndexInResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "indexInResponse");
          // Pre-sized from the cursor's row count; with no trending rows the observer receives an
          // empty list.
          final List<Item> _result = new ArrayList<Item>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Item _item;
            final String _tmpDescription;
            final boolean _tmpIsListed;
            final boolean _tmpTrending;
            final boolean _tmpIsLiked;
            final boolean _tmpIsSubscribed;
            _item = new Item();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            _item.setOwner(BunzTypeConverters.gsonToPerson(_cursor.getString(_cursorIndexOfOwner)));
            final int _tmpPostType;
            _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
            _item.setPostType(_tmpPostType);
            final String _tmpNeighborhood;
            _tmpNeighborhood = _cursor.getString(_cursorIndexOfNeighborhood);
            _item.setNeighborhood(_tmpNeighborhood);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _item.setCity(_tmpCity);
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _item.setState(_tmpState);
            final String _tmpCountry;
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            _item.setCountry(_tmpCountry);
            final String _tmpCountryShort;
            _tmpCountryShort = _cursor.getString(_cursorIndexOfCountryShort);
            _item.setCountryShort(_tmpCountryShort);
            final String _tmpPlaceId;
            _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId);
            _item.setPlaceId(_tmpPlaceId);
            _item.setImages(BunzTypeConverters.gsonToImages(_cursor.getString(_cursorIndexOfImages)));
            final BigInteger _tmpBtzValue;
            _tmpBtzValue = BunzTypeConverters.stringToBigInteger(_cursor.getString(_cursorIndexOfBtzValue));
            _item.setBtzValue(_tmpBtzValue);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsListed);
            _tmpIsListed = _tmp != 0;
            _item.setListed(_tmpIsListed);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfTrending);
            _tmpTrending = _tmp_1 != 0;
            _item.setTrending(_tmpTrending);
            final int _tmpLikesCount;
            _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
            _item.setLikesCount(_tmpLikesCount);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLiked);
            _tmpIsLiked = _tmp_2 != 0;
            _item.setLiked(_tmpIsLiked);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsSubscribed);
            _tmpIsSubscribed = _tmp_3 != 0;
            _item.setSubscribed(_tmpIsSubscribed);
            final int _tmpCommentsCount;
            _tmpCommentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
            _item.setCommentsCount(_tmpCommentsCount);
            final int _tmpViewCount;
            _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
            _item.setViewCount(_tmpViewCount);
            final String _tmpCreatedDate;
            _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
            _item.setCreatedDate(_tmpCreatedDate);
            final String _tmpChangedDate;
            _tmpChangedDate = _cursor.getString(_cursorIndexOfChangedDate);
            _item.setChangedDate(_tmpChangedDate);
            final String _tmpRepostDate;
            _tmpRepostDate = _cursor.getString(_cursorIndexOfRepostDate);
            _item.setRepostDate(_tmpRepostDate);
            final double[] _tmpCoords;
            _tmpCoords = BunzTypeConverters.stringToDoubleArray(_cursor.getString(_cursorIndexOfCoords));
            _item.setCoords(_tmpCoords);
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final int _tmpIndexInResponse;
            _tmpIndexInResponse = _cursor.getInt(_cursorIndexOfIndexInResponse);
            _item.setIndexInResponse(_tmpIndexInResponse);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared query only when the callable is collected, since each table change
      // reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Synchronous lookup of one post by id; returns null when absent or when id is null.
   */
  @Override
  public Item getPost(final String id) {
    final String _sql = "SELECT * FROM items WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "postType");
      final int _cursorIndexOfNeighborhood = CursorUtil.getColumnIndexOrThrow(_cursor, "neighborhood");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCountryShort = CursorUtil.getColumnIndexOrThrow(_cursor, "countryShort");
      final int _cursorIndexOfPlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "placeId");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfBtzValue = CursorUtil.getColumnIndexOrThrow(_cursor, "btzValue");
      final int _cursorIndexOfIsListed = CursorUtil.getColumnIndexOrThrow(_cursor, "isListed");
      final int _cursorIndexOfTrending = CursorUtil.getColumnIndexOrThrow(_cursor, "trending");
      final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
      final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
      final int _cursorIndexOfIsSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscribed");
      final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
      final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCount");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfChangedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "changedDate");
      final int _cursorIndexOfRepostDate = CursorUtil.getColumnIndexOrThrow(_cursor, "repostDate");
      final int _cursorIndexOfCoords = CursorUtil.getColumnIndexOrThrow(_cursor, "coords");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIndexInResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "indexInResponse");
      final Item _result;
      // Only the first matching row is mapped; the row is located by the id alone.
      if(_cursor.moveToFirst()) {
        final String _tmpDescription;
        final boolean _tmpIsListed;
        final boolean _tmpTrending;
        final boolean _tmpIsLiked;
        final boolean _tmpIsSubscribed;
        _result = new Item();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        _result.setOwner(BunzTypeConverters.gsonToPerson(_cursor.getString(_cursorIndexOfOwner)));
        final int _tmpPostType;
        _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
        _result.setPostType(_tmpPostType);
        final String _tmpNeighborhood;
        _tmpNeighborhood = _cursor.getString(_cursorIndexOfNeighborhood);
        _result.setNeighborhood(_tmpNeighborhood);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _result.setCity(_tmpCity);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _result.setState(_tmpState);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _result.setCountry(_tmpCountry);
        final String _tmpCountryShort;
        _tmpCountryShort = _cursor.getString(_cursorIndexOfCountryShort);
        _result.setCountryShort(_tmpCountryShort);
        final String _tmpPlaceId;
        _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId);
        _result.setPlaceId(_tmpPlaceId);
        _result.setImages(BunzTypeConverters.gsonToImages(_cursor.getString(_cursorIndexOfImages)));
        final BigInteger _tmpBtzValue;
        _tmpBtzValue = BunzTypeConverters.stringToBigInteger(_cursor.getString(_cursorIndexOfBtzValue));
        _result.setBtzValue(_tmpBtzValue);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsListed);
        _tmpIsListed = _tmp != 0;
        _result.setListed(_tmpIsListed);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfTrending);
        _tmpTrending = _tmp_1 != 0;
        _result.setTrending(_tmpTrending);
        final int _tmpLikesCount;
        _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
        _result.setLikesCount(_tmpLikesCount);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLiked);
        _tmpIsLiked = _tmp_2 != 0;
        _result.setLiked(_tmpIsLiked);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSubscribed);
        _tmpIsSubscribed = _tmp_3 != 0;
        _result.setSubscribed(_tmpIsSubscribed);
        final int _tmpCommentsCount;
        _tmpCommentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
        _result.setCommentsCount(_tmpCommentsCount);
        final int _tmpViewCount;
        _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
        _result.setViewCount(_tmpViewCount);
        final String _tmpCreatedDate;
        _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
        _result.setCreatedDate(_tmpCreatedDate);
        final String _tmpChangedDate;
        _tmpChangedDate = _cursor.getString(_cursorIndexOfChangedDate);
        _result.setChangedDate(_tmpChangedDate);
        final String _tmpRepostDate;
        _tmpRepostDate = _cursor.getString(_cursorIndexOfRepostDate);
        _result.setRepostDate(_tmpRepostDate);
        final double[] _tmpCoords;
        _tmpCoords = BunzTypeConverters.stringToDoubleArray(_cursor.getString(_cursorIndexOfCoords));
        _result.setCoords(_tmpCoords);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _result.setCategory(_tmpCategory);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final int _tmpIndexInResponse;
        _tmpIndexInResponse = _cursor.getInt(_cursorIndexOfIndexInResponse);
        _result.setIndexInResponse(_tmpIndexInResponse);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData of the posts whose ids are in the list, rebuilt whenever items changes. One
   * placeholder is added per id and ids are bound in list order; for example 3 ids give `in
   * (?,?,?)` bound to parameters 1 to 3. Rows come back in no stated order, and a null id matches
   * nothing.
   */
  @Override
  public LiveData<List<Item>> loadById(final List<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM items WHERE id in (");
    // The placeholder count is fixed from the list size at call time; changes made to the list
    // afterwards do not affect the query.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of ids, since the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Parameters are 1-based and advance once per id, so the n-th id fills placeholder n.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The bound query is kept and rerun with the same ids each time the items table changes, so
    // the observed set of ids cannot change without calling loadById again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"items"}, false, new Callable<List<Item>>() {
      @Override
      public List<Item> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "postType");
          final int _cursorIndexOfNeighborhood = CursorUtil.getColumnIndexOrThrow(_cursor, "neighborhood");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfCountryShort = CursorUtil.getColumnIndexOrThrow(_cursor, "countryShort");
          final int _cursorIndexOfPlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "placeId");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfBtzValue = CursorUtil.getColumnIndexOrThrow(_cursor, "btzValue");
          final int _cursorIndexOfIsListed = CursorUtil.getColumnIndexOrThrow(_cursor, "isListed");
          final int _cursorIndexOfTrending = CursorUtil.getColumnIndexOrThrow(_cursor, "trending");
          final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
          final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
          final int _cursorIndexOfIsSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscribed");
          final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
          final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCount");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfChangedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "changedDate");
          final int _cursorIndexOfRepostDate = CursorUtil.getColumnIndexOrThrow(_cursor, "repostDate");
          final int _cursorIndexOfCoords = CursorUtil.getColumnIndexOrThrow(_cursor, "coords");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIndexInResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "indexInResponse");
          // Each matched row becomes a new Item; duplicate ids in the input still produce one row
          // each, since IN tests membership.
          final List<Item> _result = new ArrayList<Item>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Item _item;
            final String _tmpDescription;
            final boolean _tmpIsListed;
            final boolean _tmpTrending;
            final boolean _tmpIsLiked;
            final boolean _tmpIsSubscribed;
            _item = new Item();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            _item.setOwner(BunzTypeConverters.gsonToPerson(_cursor.getString(_cursorIndexOfOwner)));
            final int _tmpPostType;
            _tmpPostType = _cursor.getInt(_cursorIndexOfPostType);
            _item.setPostType(_tmpPostType);
            final String _tmpNeighborhood;
            _tmpNeighborhood = _cursor.getString(_cursorIndexOfNeighborhood);
            _item.setNeighborhood(_tmpNeighborhood);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _item.setCity(_tmpCity);
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _item.setState(_tmpState);
            final String _tmpCountry;
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            _item.setCountry(_tmpCountry);
            final String _tmpCountryShort;
            _tmpCountryShort = _cursor.getString(_cursorIndexOfCountryShort);
            _item.setCountryShort(_tmpCountryShort);
            final String _tmpPlaceId;
            _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId);
            _item.setPlaceId(_tmpPlaceId);
            _item.setImages(BunzTypeConverters.gsonToImages(_cursor.getString(_cursorIndexOfImages)));
            final BigInteger _tmpBtzValue;
            _tmpBtzValue = BunzTypeConverters.stringToBigInteger(_cursor.getString(_cursorIndexOfBtzValue));
            _item.setBtzValue(_tmpBtzValue);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsListed);
            _tmpIsListed = _tmp != 0;
            _item.setListed(_tmpIsListed);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfTrending);
            _tmpTrending = _tmp_1 != 0;
            _item.setTrending(_tmpTrending);
            final int _tmpLikesCount;
            _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
            _item.setLikesCount(_tmpLikesCount);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLiked);
            _tmpIsLiked = _tmp_2 != 0;
            _item.setLiked(_tmpIsLiked);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsSubscribed);
            _tmpIsSubscribed = _tmp_3 != 0;
            _item.setSubscribed(_tmpIsSubscribed);
            final int _tmpCommentsCount;
            _tmpCommentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
            _item.setCommentsCount(_tmpCommentsCount);
            final int _tmpViewCount;
            _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
            _item.setViewCount(_tmpViewCount);
            final String _tmpCreatedDate;
            _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
            _item.setCreatedDate(_tmpCreatedDate);
            final String _tmpChangedDate;
            _tmpChangedDate = _cursor.getString(_cursorIndexOfChangedDate);
            _item.setChangedDate(_tmpChangedDate);
            final String _tmpRepostDate;
            _tmpRepostDate = _cursor.getString(_cursorIndexOfRepostDate);
            _item.setRepostDate(_tmpRepostDate);
            final double[] _tmpCoords;
            _tmpCoords = BunzTypeConverters.stringToDoubleArray(_cursor.getString(_cursorIndexOfCoords));
            _item.setCoords(_tmpCoords);
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final int _tmpIndexInResponse;
            _tmpIndexInResponse = _cursor.getInt(_cursorIndexOfIndexInResponse);
            _item.setIndexInResponse(_tmpIndexInResponse);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the query holding the bound ids once the LiveData's callable is garbage
      // collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
