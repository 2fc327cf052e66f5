/*
 * Stores Topic objects in the SQLite table topics through Room and rebuilds them from query rows.
 * The constructor prepares one statement adapter for each full-row write form (insert-or-replace,
 * insert-or-ignore, delete by id, update by id) plus two reusable DELETE statements, all tied to
 * the single RoomDatabase held in __db. Writes bind a Topic field by field into 26 positional
 * parameters, spreading its creator over six creator_ columns, and run inside a database
 * transaction. Reads map each row back column by column, using BunzTypeConverters for images,
 * content and date-times in both directions. Paged reads return DataSource.Factory objects; count
 * and single-topic reads return LiveData that the invalidation tracker re-queries after changes to
 * topics; the rest run at once on the calling thread.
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
import com.calderen.core.api.communities.model.Content;
import com.calderen.core.api.communities.model.Topic;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.core.util.BunzTypeConverters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.threeten.bp.LocalDateTime;

/**
 * Implements the TopicDao queries directly against SQLite through Room's adapters and cursors. The
 * six overrides that call super (the clear, deleteCommunityTopics and upsert methods) keep
 * TopicDao's own bodies and only run them inside a transaction opened here.
 */
@SuppressWarnings("unchecked")
public final class TopicDao_Impl extends TopicDao {
  /**
   * Database that every adapter, shared statement, query and transaction in this class goes
   * through; it also owns the invalidation tracker behind the LiveData results, so all of them see
   * the same connection state.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter whose SQL uses OR REPLACE; insertTopic and insertTopics use it, so storing a
   * Topic that conflicts with an existing row overwrites that row instead of failing.
   */
  private final EntityInsertionAdapter<Topic> __insertionAdapterOfTopic;

  /**
   * Insert adapter whose SQL uses OR IGNORE; only insertTopicIgnore uses it, and there a
   * conflicting Topic is dropped while the stored row stays as it was.
   */
  private final EntityInsertionAdapter<Topic> __insertionAdapterOfTopic_1;

  /**
   * Delete adapter that matches on id alone; every other field of the Topic handed to it is
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Topic> __deletionAdapterOfTopic;

  /**
   * Update adapter that rewrites all 26 columns of the row whose id equals the Topic's id; it
   * never inserts.
   */
  private final EntityDeletionOrUpdateAdapter<Topic> __updateAdapterOfTopic;

  /**
   * Reusable compiled DELETE by id for deleteTopic(int); each use must acquire it, bind, run and
   * then release it so the next caller can take it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTopic;

  /**
   * Reusable compiled DELETE of every topic in one community, used by deleteCommunityTopic with
   * the same acquire and release discipline.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCommunityTopic;

  /**
   * Builds all adapters and shared statements once; none of them runs SQL here, they only supply
   * their SQL text and binding logic for later calls on __db.
   */
  public TopicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list in createQuery and the indexes used in bind must stay in step: 1 is
    // lastFetched, 3 is id, 20 is canonicalUrl and 21 to 26 are the creator_ columns. Adding a
    // column means extending both lists here and in the insert-or-ignore and update adapters
    // below, or values land in the wrong columns.
    this.__insertionAdapterOfTopic = new EntityInsertionAdapter<Topic>(__db) {
      @Override
      public String createQuery() {
        // When the new row conflicts with a stored one on a uniqueness constraint, SQLite deletes
        // the stored row first, so nothing of the old row survives; the values this Topic carries,
        // including feedItem and isSubscribed, become the whole row.
        return "INSERT OR REPLACE INTO `topics` (`lastFetched`,`feedItem`,`id`,`communityId`,`communityTitle`,`communityMemberStatus`,`name`,`coverImage`,`content`,`createdDate`,`lastActivityDate`,`likesCount`,`commentsCount`,`isPinned`,`isLiked`,`isActive`,`isSubscribed`,`isNotificationEnabled`,`isEdited`,`canonicalUrl`,`creator_id`,`creator_name`,`creator_image`,`creator_bio`,`creator_username`,`creator_displayName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Topic value) {
        // lastFetched is a primitive long bound directly, with no null branch, so the column
        // always receives a number.
        stmt.bindLong(1, value.getLastFetched());
        final int _tmp;
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false; the
        // readers turn any nonzero value back into true.
        _tmp = value.getFeedItem()?1:0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getCommunityId());
        // Nullable strings get an explicit bindNull, because passing a Java null to bindString is
        // rejected by Android's SQLite statement; every optional text column below follows the
        // same pattern.
        if (value.getCommunityTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCommunityTitle());
        }
        if (value.getCommunityMemberStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCommunityMemberStatus());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        // The cover Image becomes one text value through imageToGson; if the converter returns
        // null the column is stored as NULL, and gsonToImage performs the reverse step when rows
        // are read.
        final String _tmp_1 = BunzTypeConverters.imageToGson(value.getCoverImage());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        // Content is stored as text from topicContentToString and rebuilt with
        // stringToTopicContent; both directions have to agree on the format or a read will not
        // reproduce what was written.
        final String _tmp_2 = BunzTypeConverters.topicContentToString(value.getContent());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        // Date-times are stored as the text fromDateTime produces, so the queries below that ORDER
        // BY createdDate or lastActivityDate compare these strings, not parsed times.
        final String _tmp_3 = BunzTypeConverters.fromDateTime(value.getCreatedDate());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        final String _tmp_4 = BunzTypeConverters.fromDateTime(value.getLastActivityDate());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_4);
        }
        // likesCount and commentsCount are ints widened to long for binding; they are stored as
        // given, with no range or sign check.
        stmt.bindLong(12, value.getLikesCount());
        stmt.bindLong(13, value.getCommentsCount());
        final int _tmp_5;
        _tmp_5 = value.isPinned()?1:0;
        stmt.bindLong(14, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isLiked()?1:0;
        stmt.bindLong(15, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isActive()?1:0;
        stmt.bindLong(16, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isSubscribed()?1:0;
        stmt.bindLong(17, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.isNotificationEnabled()?1:0;
        stmt.bindLong(18, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.isEdited()?1:0;
        stmt.bindLong(19, _tmp_10);
        if (value.getCanonicalUrl() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCanonicalUrl());
        }
        // The creator is not stored in a table of its own: its six fields are spread over
        // creator_id through creator_displayName in this same row, which is what lets the queries
        // filter on creator_id directly.
        final SimplePerson _tmpCreator = value.getCreator();
        if (_tmpCreator != null) {
          if (_tmpCreator.getId() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpCreator.getId());
          }
          if (_tmpCreator.getName() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpCreator.getName());
          }
          // The creator image goes through the same converter as the cover image, so creator_image
          // and coverImage hold text in the same form and are read back with the same gsonToImage
          // call.
          final String _tmp_11 = BunzTypeConverters.imageToGson(_tmpCreator.getImage());
          if (_tmp_11 == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmp_11);
          }
          if (_tmpCreator.getBio() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpCreator.getBio());
          }
          if (_tmpCreator.getUsername() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpCreator.getUsername());
          }
          if (_tmpCreator.getDisplayName() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpCreator.getDisplayName());
          }
        } else {
          // A null creator sets all six creator_ columns to NULL. Readers treat a row whose six
          // creator_ columns are all NULL as having no creator, so a null creator survives the
          // round trip; a creator whose six values all end up NULL is read back as null too, not
          // as an empty SimplePerson.
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
        }
      }
    };
    // Second insert adapter with the same 26-column binding as the first; only the conflict clause
    // in its SQL differs, so any change to one bind body has to be copied into the other.
    this.__insertionAdapterOfTopic_1 = new EntityInsertionAdapter<Topic>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips an insert that would break a uniqueness constraint without raising an
        // error, so an already stored topic keeps its old lastFetched, flags and counts.
        return "INSERT OR IGNORE INTO `topics` (`lastFetched`,`feedItem`,`id`,`communityId`,`communityTitle`,`communityMemberStatus`,`name`,`coverImage`,`content`,`createdDate`,`lastActivityDate`,`likesCount`,`commentsCount`,`isPinned`,`isLiked`,`isActive`,`isSubscribed`,`isNotificationEnabled`,`isEdited`,`canonicalUrl`,`creator_id`,`creator_name`,`creator_image`,`creator_bio`,`creator_username`,`creator_displayName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Topic value) {
        stmt.bindLong(1, value.getLastFetched());
        final int _tmp;
        // Flags are encoded exactly as in the replace adapter, 1 for true and 0 for false, so rows
        // written through either path decode identically.
        _tmp = value.getFeedItem()?1:0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getCommunityId());
        if (value.getCommunityTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCommunityTitle());
        }
        if (value.getCommunityMemberStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCommunityMemberStatus());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        // Cover image, content and both dates pass through the same converters as in the replace
        // adapter; a converter returning null stores NULL here too.
        final String _tmp_1 = BunzTypeConverters.imageToGson(value.getCoverImage());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        final String _tmp_2 = BunzTypeConverters.topicContentToString(value.getContent());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        final String _tmp_3 = BunzTypeConverters.fromDateTime(value.getCreatedDate());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        final String _tmp_4 = BunzTypeConverters.fromDateTime(value.getLastActivityDate());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_4);
        }
        stmt.bindLong(12, value.getLikesCount());
        stmt.bindLong(13, value.getCommentsCount());
        final int _tmp_5;
        _tmp_5 = value.isPinned()?1:0;
        stmt.bindLong(14, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isLiked()?1:0;
        stmt.bindLong(15, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isActive()?1:0;
        stmt.bindLong(16, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isSubscribed()?1:0;
        stmt.bindLong(17, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.isNotificationEnabled()?1:0;
        stmt.bindLong(18, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.isEdited()?1:0;
        stmt.bindLong(19, _tmp_10);
        if (value.getCanonicalUrl() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCanonicalUrl());
        }
        // Creator columns are filled as in the replace adapter, including the all-NULL case when
        // the Topic has no creator, so a topic inserted by either path reads back the same.
        final SimplePerson _tmpCreator = value.getCreator();
        if (_tmpCreator != null) {
          if (_tmpCreator.getId() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpCreator.getId());
          }
          if (_tmpCreator.getName() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpCreator.getName());
          }
          final String _tmp_11 = BunzTypeConverters.imageToGson(_tmpCreator.getImage());
          if (_tmp_11 == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmp_11);
          }
          if (_tmpCreator.getBio() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpCreator.getBio());
          }
          if (_tmpCreator.getUsername() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpCreator.getUsername());
          }
          if (_tmpCreator.getDisplayName() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpCreator.getDisplayName());
          }
        } else {
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
        }
      }
    };
    // Delete adapter used by deleteTopic(Topic); handle runs its statement once for the given
    // entity and returns the number of rows removed.
    this.__deletionAdapterOfTopic = new EntityDeletionOrUpdateAdapter<Topic>(__db) {
      @Override
      public String createQuery() {
        // Only the id decides which row goes; if no row has that id the statement affects zero
        // rows and raises no error.
        return "DELETE FROM `topics` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Topic value) {
        // Parameter 1 is the Topic's id as a long; no other getter is called, so the rest of the
        // Topic may be out of date or empty without affecting the delete.
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter used by updateTopic; its bind repeats the insert binding for parameters 1 to
    // 26 and adds the row key as parameter 27.
    this.__updateAdapterOfTopic = new EntityDeletionOrUpdateAdapter<Topic>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement with an exception, which
        // leaves updateTopic's transaction unmarked so it is rolled back. When no row has the
        // given id the statement changes nothing and no exception is thrown.
        return "UPDATE OR ABORT `topics` SET `lastFetched` = ?,`feedItem` = ?,`id` = ?,`communityId` = ?,`communityTitle` = ?,`communityMemberStatus` = ?,`name` = ?,`coverImage` = ?,`content` = ?,`createdDate` = ?,`lastActivityDate` = ?,`likesCount` = ?,`commentsCount` = ?,`isPinned` = ?,`isLiked` = ?,`isActive` = ?,`isSubscribed` = ?,`isNotificationEnabled` = ?,`isEdited` = ?,`canonicalUrl` = ?,`creator_id` = ?,`creator_name` = ?,`creator_image` = ?,`creator_bio` = ?,`creator_username` = ?,`creator_displayName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Topic value) {
        stmt.bindLong(1, value.getLastFetched());
        final int _tmp;
        _tmp = value.getFeedItem()?1:0;
        stmt.bindLong(2, _tmp);
        // id fills both the SET slot at 3 and the key at 27, so an update can never move a row to
        // another id: for a Topic with id 42 both slots hold 42 and only the row with id 42 is
        // rewritten.
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getCommunityId());
        if (value.getCommunityTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCommunityTitle());
        }
        if (value.getCommunityMemberStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCommunityMemberStatus());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        // Converted values are bound in the same positions as in the insert adapters, so a row
        // updated here reads back exactly like a freshly inserted one.
        final String _tmp_1 = BunzTypeConverters.imageToGson(value.getCoverImage());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        final String _tmp_2 = BunzTypeConverters.topicContentToString(value.getContent());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        final String _tmp_3 = BunzTypeConverters.fromDateTime(value.getCreatedDate());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        final String _tmp_4 = BunzTypeConverters.fromDateTime(value.getLastActivityDate());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_4);
        }
        stmt.bindLong(12, value.getLikesCount());
        stmt.bindLong(13, value.getCommentsCount());
        final int _tmp_5;
        _tmp_5 = value.isPinned()?1:0;
        stmt.bindLong(14, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isLiked()?1:0;
        stmt.bindLong(15, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isActive()?1:0;
        stmt.bindLong(16, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isSubscribed()?1:0;
        stmt.bindLong(17, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.isNotificationEnabled()?1:0;
        stmt.bindLong(18, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.isEdited()?1:0;
        stmt.bindLong(19, _tmp_10);
        if (value.getCanonicalUrl() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCanonicalUrl());
        }
        // The same flattening of the creator into six columns is applied; updating a Topic whose
        // creator is null clears all six creator_ columns of the stored row.
        final SimplePerson _tmpCreator = value.getCreator();
        if (_tmpCreator != null) {
          if (_tmpCreator.getId() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpCreator.getId());
          }
          if (_tmpCreator.getName() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpCreator.getName());
          }
          final String _tmp_11 = BunzTypeConverters.imageToGson(_tmpCreator.getImage());
          if (_tmp_11 == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmp_11);
          }
          if (_tmpCreator.getBio() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpCreator.getBio());
          }
          if (_tmpCreator.getUsername() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpCreator.getUsername());
          }
          if (_tmpCreator.getDisplayName() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpCreator.getDisplayName());
          }
        } else {
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
        }
        // Binds the WHERE id = ? key; it is the 27th placeholder in the SQL above, after all 26
        // SET values, so it has to come last.
        stmt.bindLong(27, value.getId());
      }
    };
    // SharedSQLiteStatement compiles this DELETE once and hands the same statement to each
    // acquire, which is why deleteTopic(int) releases it in a finally block.
    this.__preparedStmtOfDeleteTopic = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM topics WHERE id=?";
        return _query;
      }
    };
    // Removes every row whose communityId matches the bound value; a community with no rows leaves
    // the table unchanged and raises nothing.
    this.__preparedStmtOfDeleteCommunityTopic = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM topics WHERE communityId=?";
        return _query;
      }
    };
  }

  /**
   * Writes one Topic through the replace adapter. setTransactionSuccessful runs only after insert
   * returns, so an exception from binding or from SQLite makes endTransaction roll the insert
   * back.
   */
  @Override
  public void insertTopic(final Topic topic) {
    // Room's check that this blocking call is not made from inside a suspending transaction; most
    // methods here open with the same check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTopic.insert(topic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts with OR IGNORE and returns the rowid of the new row, or -1 when the insert was skipped
   * because of a conflict, so a caller can tell whether anything was written.
   */
  @Override
  public long insertTopicIgnore(final Topic topic) {
    __db.assertNotSuspendingTransaction();
    long _result;
    __db.beginTransaction();
    try {
      _result = __insertionAdapterOfTopic_1.insertAndReturnId(topic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    // _result is assigned only inside try; if insertAndReturnId throws, endTransaction still runs
    // and the exception propagates, so this line is never reached with an unset value.
    return _result;
  }

  /**
   * Inserts a whole list under one transaction: each Topic replaces any conflicting row, and if
   * one of them fails none of the list is kept. An empty list commits an empty transaction and
   * changes nothing.
   */
  @Override
  public void insertTopics(final List<Topic> topics) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTopic.insert(topics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row carrying the Topic's id; handle reports how many rows went, but that count is
   * discarded, so the caller cannot tell whether the topic existed.
   */
  @Override
  public void deleteTopic(final Topic topic) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTopic.handle(topic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the row with the Topic's id from all of its fields; a Topic that was never stored is
   * not inserted by this call and the table stays unchanged.
   */
  @Override
  public void updateTopic(final Topic topic) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTopic.handle(topic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The following wrap the base class implementations in a single transaction.
  @Override
  public void clearCommunityTopics(final int communityId) {
    // Beginning before the super call makes every statement TopicDao.clearCommunityTopics issues
    // join this transaction; if it throws, setTransactionSuccessful is skipped and endTransaction
    // discards its changes.
    __db.beginTransaction();
    try {
      // If the superclass body calls methods of this class that open their own transactions, those
      // nest inside this one and are committed only when this outer transaction ends successfully.
      super.clearCommunityTopics(communityId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * clearFeedTopics runs the same way, begin, super call, mark successful, end; its changes commit
   * together, and Room's tracker notifies topics observers after the transaction ends rather than
   * in the middle of it.
   */
  @Override
  public void clearFeedTopics() {
    __db.beginTransaction();
    try {
      super.clearFeedTopics();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * clearSubscribedTopics keeps the same order of steps; moving setTransactionSuccessful before
   * the super call would commit partial work if that call threw.
   */
  @Override
  public void clearSubscribedTopics() {
    __db.beginTransaction();
    try {
      super.clearSubscribedTopics();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list of communities is handled inside one transaction, so a failure partway through
   * the superclass work leaves none of its changes committed.
   */
  @Override
  public void deleteCommunityTopics(final List<Community> communities) {
    __db.beginTransaction();
    try {
      super.deleteCommunityTopics(communities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * upsertTopic's body lives in TopicDao; running it inside this transaction makes all the
   * statements it issues commit as one unit or not at all.
   */
  @Override
  public void upsertTopic(final Topic topic) {
    __db.beginTransaction();
    try {
      super.upsertTopic(topic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List form of the upsert: the whole list shares one transaction, so it commits once rather than
   * once per Topic and a failure undoes every Topic in the list.
   */
  @Override
  public void upsertTopics(final List<Topic> topics) {
    __db.beginTransaction();
    try {
      super.upsertTopics(topics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by id without needing a Topic object. The shared statement is acquired and bound
   * before the transaction opens and released in finally after the transaction ends, so it goes
   * back for reuse even when the delete throws.
   */
  @Override
  public void deleteTopic(final int topicId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTopic.acquire();
    int _argIndex = 1;
    // Binds the int topicId, widened to long, at placeholder 1 of the DELETE.
    _stmt.bindLong(_argIndex, topicId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows were removed; the count is not passed on, so an
      // id that is not stored passes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release has to follow the statement's last use; releasing earlier would let another caller
      // take and rebind it while this one still runs.
      __preparedStmtOfDeleteTopic.release(_stmt);
    }
  }

  /**
   * Deletes every topic of one community through the other shared statement, with the same
   * acquire, bind, transaction and release order as deleteTopic(int).
   */
  @Override
  public void deleteCommunityTopic(final int communityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCommunityTopic.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, communityId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCommunityTopic.release(_stmt);
    }
  }

  /**
   * Feed page source: rows with feedItem = 1, newest createdDate first. The query object is
   * created once here and shared by every DataSource the factory makes, so each new source after
   * an invalidation pages over the same SQL.
   */
  @Override
  public DataSource.Factory<Integer, Topic> getFeedTopics() {
    final String _sql = "SELECT * FROM topics WHERE feedItem = 1 ORDER BY createdDate DESC";
    // acquire takes 0 as the argument count because this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Topic>() {
      @Override
      public LimitOffsetDataSource<Topic> create() {
        // LimitOffsetDataSource wraps the SQL with LIMIT and OFFSET for each page and watches the
        // topics table, so a write to topics invalidates the source and the factory's create is
        // called again. For a page of 20 rows starting at position 40 it reads with LIMIT 20
        // OFFSET 40.
        return new LimitOffsetDataSource<Topic>(__db, _statement, false, "topics") {
          @Override
          protected List<Topic> convertRows(Cursor cursor) {
            // Column positions are looked up by name on each page; getColumnIndexOrThrow throws
            // when a column is missing, so a table lacking any of these 26 names fails here
            // instead of producing partly filled Topics.
            final int _cursorIndexOfLastFetched = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastFetched");
            final int _cursorIndexOfFeedItem = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "feedItem");
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfCommunityId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "communityId");
            final int _cursorIndexOfCommunityTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "communityTitle");
            final int _cursorIndexOfCommunityMemberStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "communityMemberStatus");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfCoverImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "coverImage");
            final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int _cursorIndexOfCreatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
            final int _cursorIndexOfLastActivityDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastActivityDate");
            final int _cursorIndexOfLikesCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likesCount");
            final int _cursorIndexOfCommentsCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentsCount");
            final int _cursorIndexOfIsPinned = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
            final int _cursorIndexOfIsLiked = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isLiked");
            final int _cursorIndexOfIsActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isActive");
            final int _cursorIndexOfIsSubscribed = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSubscribed");
            final int _cursorIndexOfIsNotificationEnabled = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isNotificationEnabled");
            final int _cursorIndexOfIsEdited = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isEdited");
            final int _cursorIndexOfCanonicalUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "canonicalUrl");
            final int _cursorIndexOfCreatorId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_id");
            final int _cursorIndexOfCreatorName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_name");
            final int _cursorIndexOfCreatorImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_image");
            final int _cursorIndexOfCreatorBio = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_bio");
            final int _cursorIndexOfCreatorUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_username");
            final int _cursorIndexOfCreatorDisplayName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_displayName");
            // Pre-sizes the list to the page's row count; an empty page yields an empty list,
            // never null.
            final List<Topic> _result = new ArrayList<Topic>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Topic _item;
              final int _tmpId;
              // id and communityId are read with getInt and no isNull check, unlike the text
              // columns that follow.
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final int _tmpCommunityId;
              _tmpCommunityId = cursor.getInt(_cursorIndexOfCommunityId);
              final String _tmpCommunityTitle;
              // Text columns are tested with isNull first so a SQL NULL becomes a Java null
              // instead of relying on what getString does for NULL.
              if (cursor.isNull(_cursorIndexOfCommunityTitle)) {
                _tmpCommunityTitle = null;
              } else {
                _tmpCommunityTitle = cursor.getString(_cursorIndexOfCommunityTitle);
              }
              final String _tmpCommunityMemberStatus;
              if (cursor.isNull(_cursorIndexOfCommunityMemberStatus)) {
                _tmpCommunityMemberStatus = null;
              } else {
                _tmpCommunityMemberStatus = cursor.getString(_cursorIndexOfCommunityMemberStatus);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final Image _tmpCoverImage;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfCoverImage)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfCoverImage);
              }
              // The raw text, possibly null, goes to gsonToImage, which alone decides what a
              // missing cover image becomes.
              _tmpCoverImage = BunzTypeConverters.gsonToImage(_tmp);
              final Content _tmpContent;
              final String _tmp_1;
              if (cursor.isNull(_cursorIndexOfContent)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getString(_cursorIndexOfContent);
              }
              // stringToTopicContent rebuilds the Content from the text topicContentToString
              // stored; a NULL column reaches it as null.
              _tmpContent = BunzTypeConverters.stringToTopicContent(_tmp_1);
              final LocalDateTime _tmpCreatedDate;
              final String _tmp_2;
              if (cursor.isNull(_cursorIndexOfCreatedDate)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getString(_cursorIndexOfCreatedDate);
              }
              // toDateTime parses the stored text back into a LocalDateTime, the inverse of the
              // fromDateTime call on the write side.
              _tmpCreatedDate = BunzTypeConverters.toDateTime(_tmp_2);
              final LocalDateTime _tmpLastActivityDate;
              final String _tmp_3;
              if (cursor.isNull(_cursorIndexOfLastActivityDate)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = cursor.getString(_cursorIndexOfLastActivityDate);
              }
              _tmpLastActivityDate = BunzTypeConverters.toDateTime(_tmp_3);
              final int _tmpLikesCount;
              _tmpLikesCount = cursor.getInt(_cursorIndexOfLikesCount);
              final int _tmpCommentsCount;
              _tmpCommentsCount = cursor.getInt(_cursorIndexOfCommentsCount);
              final boolean _tmpIsPinned;
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfIsPinned);
              // Any nonzero stored value counts as true: a stored 1 gives true, 0 gives false.
              _tmpIsPinned = _tmp_4 != 0;
              final boolean _tmpIsLiked;
              final int _tmp_5;
              _tmp_5 = cursor.getInt(_cursorIndexOfIsLiked);
              _tmpIsLiked = _tmp_5 != 0;
              final boolean _tmpIsActive;
              final int _tmp_6;
              _tmp_6 = cursor.getInt(_cursorIndexOfIsActive);
              _tmpIsActive = _tmp_6 != 0;
              final boolean _tmpIsSubscribed;
              final int _tmp_7;
              _tmp_7 = cursor.getInt(_cursorIndexOfIsSubscribed);
              _tmpIsSubscribed = _tmp_7 != 0;
              final boolean _tmpIsNotificationEnabled;
              final int _tmp_8;
              _tmp_8 = cursor.getInt(_cursorIndexOfIsNotificationEnabled);
              _tmpIsNotificationEnabled = _tmp_8 != 0;
              final boolean _tmpIsEdited;
              final int _tmp_9;
              _tmp_9 = cursor.getInt(_cursorIndexOfIsEdited);
              _tmpIsEdited = _tmp_9 != 0;
              final String _tmpCanonicalUrl;
              if (cursor.isNull(_cursorIndexOfCanonicalUrl)) {
                _tmpCanonicalUrl = null;
              } else {
                _tmpCanonicalUrl = cursor.getString(_cursorIndexOfCanonicalUrl);
              }
              final SimplePerson _tmpCreator;
              // A creator is built when at least one of the six creator_ columns is non-NULL; only
              // when all six are NULL does the Topic get a null creator. A row with only
              // creator_name set still yields a SimplePerson carrying that name.
              if (!(cursor.isNull(_cursorIndexOfCreatorId) && cursor.isNull(_cursorIndexOfCreatorName) && cursor.isNull(_cursorIndexOfCreatorImage) && cursor.isNull(_cursorIndexOfCreatorBio) && cursor.isNull(_cursorIndexOfCreatorUsername) && cursor.isNull(_cursorIndexOfCreatorDisplayName))) {
                _tmpCreator = new SimplePerson();
                final String _tmpId_1;
                // Inside this branch the creator's fields are read with getString directly,
                // without the isNull test used for the topic's own text columns.
                _tmpId_1 = cursor.getString(_cursorIndexOfCreatorId);
                _tmpCreator.setId(_tmpId_1);
                final String _tmpName_1;
                _tmpName_1 = cursor.getString(_cursorIndexOfCreatorName);
                _tmpCreator.setName(_tmpName_1);
                final Image _tmpImage;
                final String _tmp_10;
                _tmp_10 = cursor.getString(_cursorIndexOfCreatorImage);
                _tmpImage = BunzTypeConverters.gsonToImage(_tmp_10);
                _tmpCreator.setImage(_tmpImage);
                final String _tmpBio;
                _tmpBio = cursor.getString(_cursorIndexOfCreatorBio);
                _tmpCreator.setBio(_tmpBio);
                final String _tmpUsername;
                _tmpUsername = cursor.getString(_cursorIndexOfCreatorUsername);
                _tmpCreator.setUsername(_tmpUsername);
                final String _tmpDisplayName;
                _tmpDisplayName = cursor.getString(_cursorIndexOfCreatorDisplayName);
                _tmpCreator.setDisplayName(_tmpDisplayName);
              } else {
                _tmpCreator = null;
              }
              // The constructor takes 19 values in this fixed order; lastFetched and feedItem are
              // not among them and are set on the object afterwards.
              _item = new Topic(_tmpId,_tmpCommunityId,_tmpCommunityTitle,_tmpCommunityMemberStatus,_tmpName,_tmpCreator,_tmpCoverImage,_tmpContent,_tmpCreatedDate,_tmpLastActivityDate,_tmpLikesCount,_tmpCommentsCount,_tmpIsPinned,_tmpIsLiked,_tmpIsActive,_tmpIsSubscribed,_tmpIsNotificationEnabled,_tmpIsEdited,_tmpCanonicalUrl);
              final long _tmpLastFetched;
              // lastFetched is read as a long, matching how it was bound, and applied through its
              // setter after construction.
              _tmpLastFetched = cursor.getLong(_cursorIndexOfLastFetched);
              _item.setLastFetched(_tmpLastFetched);
              final boolean _tmpFeedItem;
              final int _tmp_11;
              _tmp_11 = cursor.getInt(_cursorIndexOfFeedItem);
              _tmpFeedItem = _tmp_11 != 0;
              // feedItem is restored last via its setter, decoded from 0 or 1 like the other
              // flags.
              _item.setFeedItem(_tmpFeedItem);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Returns the same rows in the same order as getFeedTopics, but reads them all in one pass on
   * the calling thread and hands back a complete list.
   */
  @Override
  public List<Topic> getFeedTopicsSync() {
    final String _sql = "SELECT * FROM topics WHERE feedItem = 1 ORDER BY createdDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // DBUtil.query runs the statement on __db; false asks it not to copy the cursor, and null
    // means no cancellation signal, so the query runs to completion.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // The 26 column positions are resolved once before the loop and reused for every row of the
      // result.
      final int _cursorIndexOfLastFetched = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastFetched");
      final int _cursorIndexOfFeedItem = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "feedItem");
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCommunityId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "communityId");
      final int _cursorIndexOfCommunityTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "communityTitle");
      final int _cursorIndexOfCommunityMemberStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "communityMemberStatus");
      final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCoverImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
      final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfLastActivityDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastActivityDate");
      final int _cursorIndexOfLikesCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
      final int _cursorIndexOfCommentsCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
      final int _cursorIndexOfIsPinned = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
      final int _cursorIndexOfIsLiked = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
      final int _cursorIndexOfIsActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfIsSubscribed = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscribed");
      final int _cursorIndexOfIsNotificationEnabled = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isNotificationEnabled");
      final int _cursorIndexOfIsEdited = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
      final int _cursorIndexOfCanonicalUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "canonicalUrl");
      final int _cursorIndexOfCreatorId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
      final int _cursorIndexOfCreatorName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_name");
      final int _cursorIndexOfCreatorImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_image");
      final int _cursorIndexOfCreatorBio = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_bio");
      final int _cursorIndexOfCreatorUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_username");
      final int _cursorIndexOfCreatorDisplayName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_displayName");
      // Capacity comes from the cursor's row count; with no feed rows the method returns an empty
      // list.
      final List<Topic> _result = new ArrayList<Topic>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Topic _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpCommunityId;
        _tmpCommunityId = _cursor.getInt(_cursorIndexOfCommunityId);
        final String _tmpCommunityTitle;
        if (_cursor.isNull(_cursorIndexOfCommunityTitle)) {
          _tmpCommunityTitle = null;
        } else {
          _tmpCommunityTitle = _cursor.getString(_cursorIndexOfCommunityTitle);
        }
        final String _tmpCommunityMemberStatus;
        if (_cursor.isNull(_cursorIndexOfCommunityMemberStatus)) {
          _tmpCommunityMemberStatus = null;
        } else {
          _tmpCommunityMemberStatus = _cursor.getString(_cursorIndexOfCommunityMemberStatus);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Image _tmpCoverImage;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCoverImage)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCoverImage);
        }
        _tmpCoverImage = BunzTypeConverters.gsonToImage(_tmp);
        final Content _tmpContent;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfContent);
        }
        _tmpContent = BunzTypeConverters.stringToTopicContent(_tmp_1);
        final LocalDateTime _tmpCreatedDate;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = BunzTypeConverters.toDateTime(_tmp_2);
        final LocalDateTime _tmpLastActivityDate;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastActivityDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfLastActivityDate);
        }
        _tmpLastActivityDate = BunzTypeConverters.toDateTime(_tmp_3);
        final int _tmpLikesCount;
        _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
        final int _tmpCommentsCount;
        _tmpCommentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
        final boolean _tmpIsPinned;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsPinned);
        _tmpIsPinned = _tmp_4 != 0;
        final boolean _tmpIsLiked;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsLiked);
        _tmpIsLiked = _tmp_5 != 0;
        final boolean _tmpIsActive;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = _tmp_6 != 0;
        final boolean _tmpIsSubscribed;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsSubscribed);
        _tmpIsSubscribed = _tmp_7 != 0;
        final boolean _tmpIsNotificationEnabled;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsNotificationEnabled);
        _tmpIsNotificationEnabled = _tmp_8 != 0;
        final boolean _tmpIsEdited;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsEdited);
        _tmpIsEdited = _tmp_9 != 0;
        final String _tmpCanonicalUrl;
        if (_cursor.isNull(_cursorIndexOfCanonicalUrl)) {
          _tmpCanonicalUrl = null;
        } else {
          _tmpCanonicalUrl = _cursor.getString(_cursorIndexOfCanonicalUrl);
        }
        final SimplePerson _tmpCreator;
        // Same all-NULL rule as the paged readers decides whether each row gets a SimplePerson
        // creator or null.
        if (!(_cursor.isNull(_cursorIndexOfCreatorId) && _cursor.isNull(_cursorIndexOfCreatorName) && _cursor.isNull(_cursorIndexOfCreatorImage) && _cursor.isNull(_cursorIndexOfCreatorBio) && _cursor.isNull(_cursorIndexOfCreatorUsername) && _cursor.isNull(_cursorIndexOfCreatorDisplayName))) {
          _tmpCreator = new SimplePerson();
          final String _tmpId_1;
          _tmpId_1 = _cursor.getString(_cursorIndexOfCreatorId);
          _tmpCreator.setId(_tmpId_1);
          final String _tmpName_1;
          _tmpName_1 = _cursor.getString(_cursorIndexOfCreatorName);
          _tmpCreator.setName(_tmpName_1);
          final Image _tmpImage;
          final String _tmp_10;
          _tmp_10 = _cursor.getString(_cursorIndexOfCreatorImage);
          _tmpImage = BunzTypeConverters.gsonToImage(_tmp_10);
          _tmpCreator.setImage(_tmpImage);
          final String _tmpBio;
          _tmpBio = _cursor.getString(_cursorIndexOfCreatorBio);
          _tmpCreator.setBio(_tmpBio);
          final String _tmpUsername;
          _tmpUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
          _tmpCreator.setUsername(_tmpUsername);
          final String _tmpDisplayName;
          _tmpDisplayName = _cursor.getString(_cursorIndexOfCreatorDisplayName);
          _tmpCreator.setDisplayName(_tmpDisplayName);
        } else {
          _tmpCreator = null;
        }
        // Argument order follows the Topic constructor exactly; swapping two arguments of the same
        // type, such as likesCount and commentsCount, would still compile but put values in the
        // wrong fields.
        _item = new Topic(_tmpId,_tmpCommunityId,_tmpCommunityTitle,_tmpCommunityMemberStatus,_tmpName,_tmpCreator,_tmpCoverImage,_tmpContent,_tmpCreatedDate,_tmpLastActivityDate,_tmpLikesCount,_tmpCommentsCount,_tmpIsPinned,_tmpIsLiked,_tmpIsActive,_tmpIsSubscribed,_tmpIsNotificationEnabled,_tmpIsEdited,_tmpCanonicalUrl);
        final long _tmpLastFetched;
        _tmpLastFetched = _cursor.getLong(_cursorIndexOfLastFetched);
        _item.setLastFetched(_tmpLastFetched);
        final boolean _tmpFeedItem;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfFeedItem);
        _tmpFeedItem = _tmp_11 != 0;
        _item.setFeedItem(_tmpFeedItem);
        _result.add(_item);
      }
      // The list is fully built before return, so closing the cursor in finally afterwards does
      // not affect it.
      return _result;
    } finally {
      // Cursor and statement are freed even if mapping a row throws; the statement returns to
      // RoomSQLiteQuery's pool and must not be used after this.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Live count of feed rows. The tracker runs the Callable on Room's query executor when the
   * LiveData becomes active and again after each committed change to topics, including changes to
   * rows that are not in the feed.
   */
  @Override
  public LiveData<Integer> getFeedTopicsCount() {
    final String _sql = "SELECT COUNT(id) FROM topics WHERE feedItem = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The String array names the tables to watch; false means the Callable is not run inside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"topics"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT returns exactly one row, so this branch is taken and the value is a number, 0
          // for an empty feed; the null paths are not reached for this query.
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
          // Only the cursor is closed on each run; the statement stays bound for later re-runs.
          _cursor.close();
        }
      }

      // The statement lives as long as the Callable, so it goes back to the pool when the Callable
      // is garbage-collected rather than after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Page source for rows with isSubscribed = 1, ordered by the stored lastActivityDate text
   * descending; the query is bound once and shared by every DataSource the factory creates.
   */
  @Override
  public DataSource.Factory<Integer, Topic> getSubscribedTopics() {
    final String _sql = "SELECT * FROM topics WHERE isSubscribed = 1 ORDER BY lastActivityDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Topic>() {
      @Override
      public LimitOffsetDataSource<Topic> create() {
        // Watching topics means that flipping isSubscribed through any write here invalidates the
        // current pages and a fresh source is built.
        return new LimitOffsetDataSource<Topic>(__db, _statement, false, "topics") {
          @Override
          protected List<Topic> convertRows(Cursor cursor) {
            // Positions are resolved by column name per page; the same 26 names as the feed
            // reader, and the same failure if one is absent.
            final int _cursorIndexOfLastFetched = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastFetched");
            final int _cursorIndexOfFeedItem = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "feedItem");
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfCommunityId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "communityId");
            final int _cursorIndexOfCommunityTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "communityTitle");
            final int _cursorIndexOfCommunityMemberStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "communityMemberStatus");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfCoverImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "coverImage");
            final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int _cursorIndexOfCreatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
            final int _cursorIndexOfLastActivityDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastActivityDate");
            final int _cursorIndexOfLikesCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likesCount");
            final int _cursorIndexOfCommentsCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentsCount");
            final int _cursorIndexOfIsPinned = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
            final int _cursorIndexOfIsLiked = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isLiked");
            final int _cursorIndexOfIsActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isActive");
            final int _cursorIndexOfIsSubscribed = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSubscribed");
            final int _cursorIndexOfIsNotificationEnabled = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isNotificationEnabled");
            final int _cursorIndexOfIsEdited = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isEdited");
            final int _cursorIndexOfCanonicalUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "canonicalUrl");
            final int _cursorIndexOfCreatorId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_id");
            final int _cursorIndexOfCreatorName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_name");
            final int _cursorIndexOfCreatorImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_image");
            final int _cursorIndexOfCreatorBio = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_bio");
            final int _cursorIndexOfCreatorUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_username");
            final int _cursorIndexOfCreatorDisplayName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_displayName");
            // An empty page, for example when nothing is subscribed, gives an empty list.
            final List<Topic> _result = new ArrayList<Topic>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Topic _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final int _tmpCommunityId;
              _tmpCommunityId = cursor.getInt(_cursorIndexOfCommunityId);
              final String _tmpCommunityTitle;
              if (cursor.isNull(_cursorIndexOfCommunityTitle)) {
                _tmpCommunityTitle = null;
              } else {
                _tmpCommunityTitle = cursor.getString(_cursorIndexOfCommunityTitle);
              }
              final String _tmpCommunityMemberStatus;
              if (cursor.isNull(_cursorIndexOfCommunityMemberStatus)) {
                _tmpCommunityMemberStatus = null;
              } else {
                _tmpCommunityMemberStatus = cursor.getString(_cursorIndexOfCommunityMemberStatus);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final Image _tmpCoverImage;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfCoverImage)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfCoverImage);
              }
              _tmpCoverImage = BunzTypeConverters.gsonToImage(_tmp);
              final Content _tmpContent;
              final String _tmp_1;
              if (cursor.isNull(_cursorIndexOfContent)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getString(_cursorIndexOfContent);
              }
              _tmpContent = BunzTypeConverters.stringToTopicContent(_tmp_1);
              final LocalDateTime _tmpCreatedDate;
              final String _tmp_2;
              if (cursor.isNull(_cursorIndexOfCreatedDate)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getString(_cursorIndexOfCreatedDate);
              }
              _tmpCreatedDate = BunzTypeConverters.toDateTime(_tmp_2);
              final LocalDateTime _tmpLastActivityDate;
              final String _tmp_3;
              if (cursor.isNull(_cursorIndexOfLastActivityDate)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = cursor.getString(_cursorIndexOfLastActivityDate);
              }
              _tmpLastActivityDate = BunzTypeConverters.toDateTime(_tmp_3);
              final int _tmpLikesCount;
              _tmpLikesCount = cursor.getInt(_cursorIndexOfLikesCount);
              final int _tmpCommentsCount;
              _tmpCommentsCount = cursor.getInt(_cursorIndexOfCommentsCount);
              final boolean _tmpIsPinned;
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfIsPinned);
              _tmpIsPinned = _tmp_4 != 0;
              final boolean _tmpIsLiked;
              final int _tmp_5;
              _tmp_5 = cursor.getInt(_cursorIndexOfIsLiked);
              _tmpIsLiked = _tmp_5 != 0;
              final boolean _tmpIsActive;
              final int _tmp_6;
              _tmp_6 = cursor.getInt(_cursorIndexOfIsActive);
              _tmpIsActive = _tmp_6 != 0;
              final boolean _tmpIsSubscribed;
              final int _tmp_7;
              _tmp_7 = cursor.getInt(_cursorIndexOfIsSubscribed);
              _tmpIsSubscribed = _tmp_7 != 0;
              final boolean _tmpIsNotificationEnabled;
              final int _tmp_8;
              _tmp_8 = cursor.getInt(_cursorIndexOfIsNotificationEnabled);
              _tmpIsNotificationEnabled = _tmp_8 != 0;
              final boolean _tmpIsEdited;
              final int _tmp_9;
              _tmp_9 = cursor.getInt(_cursorIndexOfIsEdited);
              _tmpIsEdited = _tmp_9 != 0;
              final String _tmpCanonicalUrl;
              if (cursor.isNull(_cursorIndexOfCanonicalUrl)) {
                _tmpCanonicalUrl = null;
              } else {
                _tmpCanonicalUrl = cursor.getString(_cursorIndexOfCanonicalUrl);
              }
              final SimplePerson _tmpCreator;
              // As in every reader here, all six creator_ columns must be NULL for the creator to
              // come back null.
              if (!(cursor.isNull(_cursorIndexOfCreatorId) && cursor.isNull(_cursorIndexOfCreatorName) && cursor.isNull(_cursorIndexOfCreatorImage) && cursor.isNull(_cursorIndexOfCreatorBio) && cursor.isNull(_cursorIndexOfCreatorUsername) && cursor.isNull(_cursorIndexOfCreatorDisplayName))) {
                _tmpCreator = new SimplePerson();
                final String _tmpId_1;
                _tmpId_1 = cursor.getString(_cursorIndexOfCreatorId);
                _tmpCreator.setId(_tmpId_1);
                final String _tmpName_1;
                _tmpName_1 = cursor.getString(_cursorIndexOfCreatorName);
                _tmpCreator.setName(_tmpName_1);
                final Image _tmpImage;
                final String _tmp_10;
                _tmp_10 = cursor.getString(_cursorIndexOfCreatorImage);
                _tmpImage = BunzTypeConverters.gsonToImage(_tmp_10);
                _tmpCreator.setImage(_tmpImage);
                final String _tmpBio;
                _tmpBio = cursor.getString(_cursorIndexOfCreatorBio);
                _tmpCreator.setBio(_tmpBio);
                final String _tmpUsername;
                _tmpUsername = cursor.getString(_cursorIndexOfCreatorUsername);
                _tmpCreator.setUsername(_tmpUsername);
                final String _tmpDisplayName;
                _tmpDisplayName = cursor.getString(_cursorIndexOfCreatorDisplayName);
                _tmpCreator.setDisplayName(_tmpDisplayName);
              } else {
                _tmpCreator = null;
              }
              // lastFetched and feedItem are set after this call because the constructor does not
              // take them.
              _item = new Topic(_tmpId,_tmpCommunityId,_tmpCommunityTitle,_tmpCommunityMemberStatus,_tmpName,_tmpCreator,_tmpCoverImage,_tmpContent,_tmpCreatedDate,_tmpLastActivityDate,_tmpLikesCount,_tmpCommentsCount,_tmpIsPinned,_tmpIsLiked,_tmpIsActive,_tmpIsSubscribed,_tmpIsNotificationEnabled,_tmpIsEdited,_tmpCanonicalUrl);
              final long _tmpLastFetched;
              _tmpLastFetched = cursor.getLong(_cursorIndexOfLastFetched);
              _item.setLastFetched(_tmpLastFetched);
              final boolean _tmpFeedItem;
              final int _tmp_11;
              _tmp_11 = cursor.getInt(_cursorIndexOfFeedItem);
              _tmpFeedItem = _tmp_11 != 0;
              _item.setFeedItem(_tmpFeedItem);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Blocking, one-shot counterpart of getSubscribedTopics with the same filter and order,
   * returning every matching row at once.
   */
  @Override
  public List<Topic> getSubscribedTopicsSync() {
    final String _sql = "SELECT * FROM topics WHERE isSubscribed = 1 ORDER BY lastActivityDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query runs immediately; the cursor and statement are held only until the finally block
    // below.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLastFetched = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastFetched");
      final int _cursorIndexOfFeedItem = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "feedItem");
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCommunityId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "communityId");
      final int _cursorIndexOfCommunityTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "communityTitle");
      final int _cursorIndexOfCommunityMemberStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "communityMemberStatus");
      final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCoverImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
      final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfLastActivityDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastActivityDate");
      final int _cursorIndexOfLikesCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
      final int _cursorIndexOfCommentsCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
      final int _cursorIndexOfIsPinned = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
      final int _cursorIndexOfIsLiked = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
      final int _cursorIndexOfIsActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfIsSubscribed = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscribed");
      final int _cursorIndexOfIsNotificationEnabled = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isNotificationEnabled");
      final int _cursorIndexOfIsEdited = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
      final int _cursorIndexOfCanonicalUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "canonicalUrl");
      final int _cursorIndexOfCreatorId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
      final int _cursorIndexOfCreatorName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_name");
      final int _cursorIndexOfCreatorImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_image");
      final int _cursorIndexOfCreatorBio = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_bio");
      final int _cursorIndexOfCreatorUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_username");
      final int _cursorIndexOfCreatorDisplayName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_displayName");
      // List capacity equals the number of subscribed rows; none yields an empty list.
      final List<Topic> _result = new ArrayList<Topic>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Topic _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpCommunityId;
        _tmpCommunityId = _cursor.getInt(_cursorIndexOfCommunityId);
        final String _tmpCommunityTitle;
        if (_cursor.isNull(_cursorIndexOfCommunityTitle)) {
          _tmpCommunityTitle = null;
        } else {
          _tmpCommunityTitle = _cursor.getString(_cursorIndexOfCommunityTitle);
        }
        final String _tmpCommunityMemberStatus;
        if (_cursor.isNull(_cursorIndexOfCommunityMemberStatus)) {
          _tmpCommunityMemberStatus = null;
        } else {
          _tmpCommunityMemberStatus = _cursor.getString(_cursorIndexOfCommunityMemberStatus);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Image _tmpCoverImage;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCoverImage)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCoverImage);
        }
        _tmpCoverImage = BunzTypeConverters.gsonToImage(_tmp);
        final Content _tmpContent;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfContent);
        }
        _tmpContent = BunzTypeConverters.stringToTopicContent(_tmp_1);
        final LocalDateTime _tmpCreatedDate;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = BunzTypeConverters.toDateTime(_tmp_2);
        final LocalDateTime _tmpLastActivityDate;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastActivityDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfLastActivityDate);
        }
        _tmpLastActivityDate = BunzTypeConverters.toDateTime(_tmp_3);
        final int _tmpLikesCount;
        _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
        final int _tmpCommentsCount;
        _tmpCommentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
        final boolean _tmpIsPinned;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsPinned);
        _tmpIsPinned = _tmp_4 != 0;
        final boolean _tmpIsLiked;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsLiked);
        _tmpIsLiked = _tmp_5 != 0;
        final boolean _tmpIsActive;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = _tmp_6 != 0;
        final boolean _tmpIsSubscribed;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsSubscribed);
        _tmpIsSubscribed = _tmp_7 != 0;
        final boolean _tmpIsNotificationEnabled;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsNotificationEnabled);
        _tmpIsNotificationEnabled = _tmp_8 != 0;
        final boolean _tmpIsEdited;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsEdited);
        _tmpIsEdited = _tmp_9 != 0;
        final String _tmpCanonicalUrl;
        if (_cursor.isNull(_cursorIndexOfCanonicalUrl)) {
          _tmpCanonicalUrl = null;
        } else {
          _tmpCanonicalUrl = _cursor.getString(_cursorIndexOfCanonicalUrl);
        }
        final SimplePerson _tmpCreator;
        // A row whose creator columns are all NULL becomes a Topic with a null creator; any single
        // non-NULL creator column produces a SimplePerson.
        if (!(_cursor.isNull(_cursorIndexOfCreatorId) && _cursor.isNull(_cursorIndexOfCreatorName) && _cursor.isNull(_cursorIndexOfCreatorImage) && _cursor.isNull(_cursorIndexOfCreatorBio) && _cursor.isNull(_cursorIndexOfCreatorUsername) && _cursor.isNull(_cursorIndexOfCreatorDisplayName))) {
          _tmpCreator = new SimplePerson();
          final String _tmpId_1;
          _tmpId_1 = _cursor.getString(_cursorIndexOfCreatorId);
          _tmpCreator.setId(_tmpId_1);
          final String _tmpName_1;
          _tmpName_1 = _cursor.getString(_cursorIndexOfCreatorName);
          _tmpCreator.setName(_tmpName_1);
          final Image _tmpImage;
          final String _tmp_10;
          _tmp_10 = _cursor.getString(_cursorIndexOfCreatorImage);
          _tmpImage = BunzTypeConverters.gsonToImage(_tmp_10);
          _tmpCreator.setImage(_tmpImage);
          final String _tmpBio;
          _tmpBio = _cursor.getString(_cursorIndexOfCreatorBio);
          _tmpCreator.setBio(_tmpBio);
          final String _tmpUsername;
          _tmpUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
          _tmpCreator.setUsername(_tmpUsername);
          final String _tmpDisplayName;
          _tmpDisplayName = _cursor.getString(_cursorIndexOfCreatorDisplayName);
          _tmpCreator.setDisplayName(_tmpDisplayName);
        } else {
          _tmpCreator = null;
        }
        _item = new Topic(_tmpId,_tmpCommunityId,_tmpCommunityTitle,_tmpCommunityMemberStatus,_tmpName,_tmpCreator,_tmpCoverImage,_tmpContent,_tmpCreatedDate,_tmpLastActivityDate,_tmpLikesCount,_tmpCommentsCount,_tmpIsPinned,_tmpIsLiked,_tmpIsActive,_tmpIsSubscribed,_tmpIsNotificationEnabled,_tmpIsEdited,_tmpCanonicalUrl);
        final long _tmpLastFetched;
        _tmpLastFetched = _cursor.getLong(_cursorIndexOfLastFetched);
        _item.setLastFetched(_tmpLastFetched);
        final boolean _tmpFeedItem;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfFeedItem);
        _tmpFeedItem = _tmp_11 != 0;
        _item.setFeedItem(_tmpFeedItem);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing in finally returns the statement even when a converter throws while a row is
      // being mapped.
      _statement.release();
    }
  }

  /**
   * Live count of subscribed rows, recomputed after any committed write to topics; 0 when nothing
   * is subscribed.
   */
  @Override
  public LiveData<Integer> getSubscribedTopicsCountLive() {
    final String _sql = "SELECT COUNT(id) FROM topics WHERE isSubscribed = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only topics, so changes to other tables never trigger a re-count.
    return __db.getInvalidationTracker().createLiveData(new String[] {"topics"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // A COUNT query yields one row, so this reads a number; the null result exists only for
          // an empty cursor or NULL value, which COUNT does not produce.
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

      @Override
      protected void finalize() {
        // Kept until the Callable is collected because each re-count runs the same statement
        // again.
        _statement.release();
      }
    });
  }

  /**
   * Looks up one topic by id on the calling thread and returns null when no row matches.
   */
  @Override
  public Topic getTopic(final int topicId) {
    final String _sql = "SELECT * FROM topics WHERE id=?";
    // One placeholder, filled with the id below before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, topicId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLastFetched = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastFetched");
      final int _cursorIndexOfFeedItem = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "feedItem");
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCommunityId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "communityId");
      final int _cursorIndexOfCommunityTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "communityTitle");
      final int _cursorIndexOfCommunityMemberStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "communityMemberStatus");
      final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCoverImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
      final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfLastActivityDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastActivityDate");
      final int _cursorIndexOfLikesCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
      final int _cursorIndexOfCommentsCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
      final int _cursorIndexOfIsPinned = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
      final int _cursorIndexOfIsLiked = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
      final int _cursorIndexOfIsActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfIsSubscribed = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscribed");
      final int _cursorIndexOfIsNotificationEnabled = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isNotificationEnabled");
      final int _cursorIndexOfIsEdited = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
      final int _cursorIndexOfCanonicalUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "canonicalUrl");
      final int _cursorIndexOfCreatorId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
      final int _cursorIndexOfCreatorName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_name");
      final int _cursorIndexOfCreatorImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_image");
      final int _cursorIndexOfCreatorBio = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_bio");
      final int _cursorIndexOfCreatorUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_username");
      final int _cursorIndexOfCreatorDisplayName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_displayName");
      final Topic _result;
      // Only the first row is read; with no row the method falls through to null.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpCommunityId;
        _tmpCommunityId = _cursor.getInt(_cursorIndexOfCommunityId);
        final String _tmpCommunityTitle;
        if (_cursor.isNull(_cursorIndexOfCommunityTitle)) {
          _tmpCommunityTitle = null;
        } else {
          _tmpCommunityTitle = _cursor.getString(_cursorIndexOfCommunityTitle);
        }
        final String _tmpCommunityMemberStatus;
        if (_cursor.isNull(_cursorIndexOfCommunityMemberStatus)) {
          _tmpCommunityMemberStatus = null;
        } else {
          _tmpCommunityMemberStatus = _cursor.getString(_cursorIndexOfCommunityMemberStatus);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Image _tmpCoverImage;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCoverImage)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCoverImage);
        }
        _tmpCoverImage = BunzTypeConverters.gsonToImage(_tmp);
        final Content _tmpContent;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfContent);
        }
        _tmpContent = BunzTypeConverters.stringToTopicContent(_tmp_1);
        final LocalDateTime _tmpCreatedDate;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = BunzTypeConverters.toDateTime(_tmp_2);
        final LocalDateTime _tmpLastActivityDate;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastActivityDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfLastActivityDate);
        }
        _tmpLastActivityDate = BunzTypeConverters.toDateTime(_tmp_3);
        final int _tmpLikesCount;
        _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
        final int _tmpCommentsCount;
        _tmpCommentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
        final boolean _tmpIsPinned;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsPinned);
        _tmpIsPinned = _tmp_4 != 0;
        final boolean _tmpIsLiked;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsLiked);
        _tmpIsLiked = _tmp_5 != 0;
        final boolean _tmpIsActive;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = _tmp_6 != 0;
        final boolean _tmpIsSubscribed;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsSubscribed);
        _tmpIsSubscribed = _tmp_7 != 0;
        final boolean _tmpIsNotificationEnabled;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsNotificationEnabled);
        _tmpIsNotificationEnabled = _tmp_8 != 0;
        final boolean _tmpIsEdited;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsEdited);
        _tmpIsEdited = _tmp_9 != 0;
        final String _tmpCanonicalUrl;
        if (_cursor.isNull(_cursorIndexOfCanonicalUrl)) {
          _tmpCanonicalUrl = null;
        } else {
          _tmpCanonicalUrl = _cursor.getString(_cursorIndexOfCanonicalUrl);
        }
        final SimplePerson _tmpCreator;
        // The creator rule here matches the list readers, so a single topic and the same topic in
        // a list carry the same creator value.
        if (!(_cursor.isNull(_cursorIndexOfCreatorId) && _cursor.isNull(_cursorIndexOfCreatorName) && _cursor.isNull(_cursorIndexOfCreatorImage) && _cursor.isNull(_cursorIndexOfCreatorBio) && _cursor.isNull(_cursorIndexOfCreatorUsername) && _cursor.isNull(_cursorIndexOfCreatorDisplayName))) {
          _tmpCreator = new SimplePerson();
          final String _tmpId_1;
          _tmpId_1 = _cursor.getString(_cursorIndexOfCreatorId);
          _tmpCreator.setId(_tmpId_1);
          final String _tmpName_1;
          _tmpName_1 = _cursor.getString(_cursorIndexOfCreatorName);
          _tmpCreator.setName(_tmpName_1);
          final Image _tmpImage;
          final String _tmp_10;
          _tmp_10 = _cursor.getString(_cursorIndexOfCreatorImage);
          _tmpImage = BunzTypeConverters.gsonToImage(_tmp_10);
          _tmpCreator.setImage(_tmpImage);
          final String _tmpBio;
          _tmpBio = _cursor.getString(_cursorIndexOfCreatorBio);
          _tmpCreator.setBio(_tmpBio);
          final String _tmpUsername;
          _tmpUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
          _tmpCreator.setUsername(_tmpUsername);
          final String _tmpDisplayName;
          _tmpDisplayName = _cursor.getString(_cursorIndexOfCreatorDisplayName);
          _tmpCreator.setDisplayName(_tmpDisplayName);
        } else {
          _tmpCreator = null;
        }
        _result = new Topic(_tmpId,_tmpCommunityId,_tmpCommunityTitle,_tmpCommunityMemberStatus,_tmpName,_tmpCreator,_tmpCoverImage,_tmpContent,_tmpCreatedDate,_tmpLastActivityDate,_tmpLikesCount,_tmpCommentsCount,_tmpIsPinned,_tmpIsLiked,_tmpIsActive,_tmpIsSubscribed,_tmpIsNotificationEnabled,_tmpIsEdited,_tmpCanonicalUrl);
        final long _tmpLastFetched;
        _tmpLastFetched = _cursor.getLong(_cursorIndexOfLastFetched);
        _result.setLastFetched(_tmpLastFetched);
        final boolean _tmpFeedItem;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfFeedItem);
        _tmpFeedItem = _tmp_11 != 0;
        _result.setFeedItem(_tmpFeedItem);
      } else {
        // No matching row: the caller gets null, not an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Cursor and statement are released before the result leaves the method, whatever path was
      // taken.
      _statement.release();
    }
  }

  /**
   * Observable single topic. The id is bound once when the LiveData is created, so it keeps
   * following that id: it emits null while no row has it, for example after deleteTopic removes
   * it, and the Topic again once one with that id is inserted.
   */
  @Override
  public LiveData<Topic> getTopicLive(final int topicId) {
    final String _sql = "SELECT * FROM topics WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, topicId);
    // Any committed change to topics re-runs this query, including changes to other topics, so
    // observers can receive an equal Topic more than once.
    return __db.getInvalidationTracker().createLiveData(new String[] {"topics"}, false, new Callable<Topic>() {
      @Override
      public Topic call() throws Exception {
        // Each run opens a fresh cursor over the already bound statement; nothing else is rebound
        // between runs.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLastFetched = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastFetched");
          final int _cursorIndexOfFeedItem = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "feedItem");
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCommunityId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "communityId");
          final int _cursorIndexOfCommunityTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "communityTitle");
          final int _cursorIndexOfCommunityMemberStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "communityMemberStatus");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCoverImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
          final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfCreatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfLastActivityDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastActivityDate");
          final int _cursorIndexOfLikesCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
          final int _cursorIndexOfCommentsCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
          final int _cursorIndexOfIsPinned = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
          final int _cursorIndexOfIsLiked = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
          final int _cursorIndexOfIsActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfIsSubscribed = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscribed");
          final int _cursorIndexOfIsNotificationEnabled = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isNotificationEnabled");
          final int _cursorIndexOfIsEdited = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
          final int _cursorIndexOfCanonicalUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "canonicalUrl");
          final int _cursorIndexOfCreatorId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
          final int _cursorIndexOfCreatorName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_name");
          final int _cursorIndexOfCreatorImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_image");
          final int _cursorIndexOfCreatorBio = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_bio");
          final int _cursorIndexOfCreatorUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_username");
          final int _cursorIndexOfCreatorDisplayName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_displayName");
          final Topic _result;
          // An empty result sets the emitted value to null rather than keeping the previous Topic.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpCommunityId;
            _tmpCommunityId = _cursor.getInt(_cursorIndexOfCommunityId);
            final String _tmpCommunityTitle;
            if (_cursor.isNull(_cursorIndexOfCommunityTitle)) {
              _tmpCommunityTitle = null;
            } else {
              _tmpCommunityTitle = _cursor.getString(_cursorIndexOfCommunityTitle);
            }
            final String _tmpCommunityMemberStatus;
            if (_cursor.isNull(_cursorIndexOfCommunityMemberStatus)) {
              _tmpCommunityMemberStatus = null;
            } else {
              _tmpCommunityMemberStatus = _cursor.getString(_cursorIndexOfCommunityMemberStatus);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final Image _tmpCoverImage;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfCoverImage)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCoverImage);
            }
            _tmpCoverImage = BunzTypeConverters.gsonToImage(_tmp);
            final Content _tmpContent;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfContent);
            }
            _tmpContent = BunzTypeConverters.stringToTopicContent(_tmp_1);
            final LocalDateTime _tmpCreatedDate;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = BunzTypeConverters.toDateTime(_tmp_2);
            final LocalDateTime _tmpLastActivityDate;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastActivityDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfLastActivityDate);
            }
            _tmpLastActivityDate = BunzTypeConverters.toDateTime(_tmp_3);
            final int _tmpLikesCount;
            _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
            final int _tmpCommentsCount;
            _tmpCommentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
            final boolean _tmpIsPinned;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsPinned);
            _tmpIsPinned = _tmp_4 != 0;
            final boolean _tmpIsLiked;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsLiked);
            _tmpIsLiked = _tmp_5 != 0;
            final boolean _tmpIsActive;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp_6 != 0;
            final boolean _tmpIsSubscribed;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsSubscribed);
            _tmpIsSubscribed = _tmp_7 != 0;
            final boolean _tmpIsNotificationEnabled;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsNotificationEnabled);
            _tmpIsNotificationEnabled = _tmp_8 != 0;
            final boolean _tmpIsEdited;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsEdited);
            _tmpIsEdited = _tmp_9 != 0;
            final String _tmpCanonicalUrl;
            if (_cursor.isNull(_cursorIndexOfCanonicalUrl)) {
              _tmpCanonicalUrl = null;
            } else {
              _tmpCanonicalUrl = _cursor.getString(_cursorIndexOfCanonicalUrl);
            }
            final SimplePerson _tmpCreator;
            // A Topic whose creator columns were all written as NULL is emitted with a null
            // creator.
            if (!(_cursor.isNull(_cursorIndexOfCreatorId) && _cursor.isNull(_cursorIndexOfCreatorName) && _cursor.isNull(_cursorIndexOfCreatorImage) && _cursor.isNull(_cursorIndexOfCreatorBio) && _cursor.isNull(_cursorIndexOfCreatorUsername) && _cursor.isNull(_cursorIndexOfCreatorDisplayName))) {
              _tmpCreator = new SimplePerson();
              final String _tmpId_1;
              _tmpId_1 = _cursor.getString(_cursorIndexOfCreatorId);
              _tmpCreator.setId(_tmpId_1);
              final String _tmpName_1;
              _tmpName_1 = _cursor.getString(_cursorIndexOfCreatorName);
              _tmpCreator.setName(_tmpName_1);
              final Image _tmpImage;
              final String _tmp_10;
              _tmp_10 = _cursor.getString(_cursorIndexOfCreatorImage);
              _tmpImage = BunzTypeConverters.gsonToImage(_tmp_10);
              _tmpCreator.setImage(_tmpImage);
              final String _tmpBio;
              _tmpBio = _cursor.getString(_cursorIndexOfCreatorBio);
              _tmpCreator.setBio(_tmpBio);
              final String _tmpUsername;
              _tmpUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
              _tmpCreator.setUsername(_tmpUsername);
              final String _tmpDisplayName;
              _tmpDisplayName = _cursor.getString(_cursorIndexOfCreatorDisplayName);
              _tmpCreator.setDisplayName(_tmpDisplayName);
            } else {
              _tmpCreator = null;
            }
            _result = new Topic(_tmpId,_tmpCommunityId,_tmpCommunityTitle,_tmpCommunityMemberStatus,_tmpName,_tmpCreator,_tmpCoverImage,_tmpContent,_tmpCreatedDate,_tmpLastActivityDate,_tmpLikesCount,_tmpCommentsCount,_tmpIsPinned,_tmpIsLiked,_tmpIsActive,_tmpIsSubscribed,_tmpIsNotificationEnabled,_tmpIsEdited,_tmpCanonicalUrl);
            final long _tmpLastFetched;
            _tmpLastFetched = _cursor.getLong(_cursorIndexOfLastFetched);
            _result.setLastFetched(_tmpLastFetched);
            final boolean _tmpFeedItem;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfFeedItem);
            _tmpFeedItem = _tmp_11 != 0;
            _result.setFeedItem(_tmpFeedItem);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Held until the Callable is collected because every re-run reuses the id already bound.
        _statement.release();
      }
    });
  }

  /**
   * Blocking list of every topic in one community. There is no ORDER BY, so the list comes in
   * whatever order SQLite returns, unlike the paged community queries.
   */
  @Override
  public List<Topic> getTopicsByCommunityId(final int communityId) {
    final String _sql = "SELECT * FROM topics WHERE communityId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // communityId is the only parameter, bound at placeholder 1.
    _statement.bindLong(_argIndex, communityId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLastFetched = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastFetched");
      final int _cursorIndexOfFeedItem = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "feedItem");
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCommunityId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "communityId");
      final int _cursorIndexOfCommunityTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "communityTitle");
      final int _cursorIndexOfCommunityMemberStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "communityMemberStatus");
      final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCoverImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
      final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfLastActivityDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastActivityDate");
      final int _cursorIndexOfLikesCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
      final int _cursorIndexOfCommentsCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
      final int _cursorIndexOfIsPinned = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
      final int _cursorIndexOfIsLiked = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isLiked");
      final int _cursorIndexOfIsActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfIsSubscribed = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscribed");
      final int _cursorIndexOfIsNotificationEnabled = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isNotificationEnabled");
      final int _cursorIndexOfIsEdited = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isEdited");
      final int _cursorIndexOfCanonicalUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "canonicalUrl");
      final int _cursorIndexOfCreatorId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
      final int _cursorIndexOfCreatorName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_name");
      final int _cursorIndexOfCreatorImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_image");
      final int _cursorIndexOfCreatorBio = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_bio");
      final int _cursorIndexOfCreatorUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_username");
      final int _cursorIndexOfCreatorDisplayName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "creator_displayName");
      // A community with no stored topics yields an empty list.
      final List<Topic> _result = new ArrayList<Topic>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Topic _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpCommunityId;
        _tmpCommunityId = _cursor.getInt(_cursorIndexOfCommunityId);
        final String _tmpCommunityTitle;
        if (_cursor.isNull(_cursorIndexOfCommunityTitle)) {
          _tmpCommunityTitle = null;
        } else {
          _tmpCommunityTitle = _cursor.getString(_cursorIndexOfCommunityTitle);
        }
        final String _tmpCommunityMemberStatus;
        if (_cursor.isNull(_cursorIndexOfCommunityMemberStatus)) {
          _tmpCommunityMemberStatus = null;
        } else {
          _tmpCommunityMemberStatus = _cursor.getString(_cursorIndexOfCommunityMemberStatus);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Image _tmpCoverImage;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCoverImage)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCoverImage);
        }
        _tmpCoverImage = BunzTypeConverters.gsonToImage(_tmp);
        final Content _tmpContent;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfContent);
        }
        _tmpContent = BunzTypeConverters.stringToTopicContent(_tmp_1);
        final LocalDateTime _tmpCreatedDate;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = BunzTypeConverters.toDateTime(_tmp_2);
        final LocalDateTime _tmpLastActivityDate;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastActivityDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfLastActivityDate);
        }
        _tmpLastActivityDate = BunzTypeConverters.toDateTime(_tmp_3);
        final int _tmpLikesCount;
        _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
        final int _tmpCommentsCount;
        _tmpCommentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
        final boolean _tmpIsPinned;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsPinned);
        _tmpIsPinned = _tmp_4 != 0;
        final boolean _tmpIsLiked;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsLiked);
        _tmpIsLiked = _tmp_5 != 0;
        final boolean _tmpIsActive;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = _tmp_6 != 0;
        final boolean _tmpIsSubscribed;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsSubscribed);
        _tmpIsSubscribed = _tmp_7 != 0;
        final boolean _tmpIsNotificationEnabled;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsNotificationEnabled);
        _tmpIsNotificationEnabled = _tmp_8 != 0;
        final boolean _tmpIsEdited;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsEdited);
        _tmpIsEdited = _tmp_9 != 0;
        final String _tmpCanonicalUrl;
        if (_cursor.isNull(_cursorIndexOfCanonicalUrl)) {
          _tmpCanonicalUrl = null;
        } else {
          _tmpCanonicalUrl = _cursor.getString(_cursorIndexOfCanonicalUrl);
        }
        final SimplePerson _tmpCreator;
        // Creator presence follows the all-NULL rule used by every reader in this class.
        if (!(_cursor.isNull(_cursorIndexOfCreatorId) && _cursor.isNull(_cursorIndexOfCreatorName) && _cursor.isNull(_cursorIndexOfCreatorImage) && _cursor.isNull(_cursorIndexOfCreatorBio) && _cursor.isNull(_cursorIndexOfCreatorUsername) && _cursor.isNull(_cursorIndexOfCreatorDisplayName))) {
          _tmpCreator = new SimplePerson();
          final String _tmpId_1;
          _tmpId_1 = _cursor.getString(_cursorIndexOfCreatorId);
          _tmpCreator.setId(_tmpId_1);
          final String _tmpName_1;
          _tmpName_1 = _cursor.getString(_cursorIndexOfCreatorName);
          _tmpCreator.setName(_tmpName_1);
          final Image _tmpImage;
          final String _tmp_10;
          _tmp_10 = _cursor.getString(_cursorIndexOfCreatorImage);
          _tmpImage = BunzTypeConverters.gsonToImage(_tmp_10);
          _tmpCreator.setImage(_tmpImage);
          final String _tmpBio;
          _tmpBio = _cursor.getString(_cursorIndexOfCreatorBio);
          _tmpCreator.setBio(_tmpBio);
          final String _tmpUsername;
          _tmpUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
          _tmpCreator.setUsername(_tmpUsername);
          final String _tmpDisplayName;
          _tmpDisplayName = _cursor.getString(_cursorIndexOfCreatorDisplayName);
          _tmpCreator.setDisplayName(_tmpDisplayName);
        } else {
          _tmpCreator = null;
        }
        _item = new Topic(_tmpId,_tmpCommunityId,_tmpCommunityTitle,_tmpCommunityMemberStatus,_tmpName,_tmpCreator,_tmpCoverImage,_tmpContent,_tmpCreatedDate,_tmpLastActivityDate,_tmpLikesCount,_tmpCommentsCount,_tmpIsPinned,_tmpIsLiked,_tmpIsActive,_tmpIsSubscribed,_tmpIsNotificationEnabled,_tmpIsEdited,_tmpCanonicalUrl);
        final long _tmpLastFetched;
        _tmpLastFetched = _cursor.getLong(_cursorIndexOfLastFetched);
        _item.setLastFetched(_tmpLastFetched);
        final boolean _tmpFeedItem;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfFeedItem);
        _tmpFeedItem = _tmp_11 != 0;
        _item.setFeedItem(_tmpFeedItem);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released only after the cursor is closed, so no row is read from a
      // released query.
      _statement.release();
    }
  }

  /**
   * Paged topics of one community, newest createdDate first. communityId is bound into the shared
   * statement once, so each DataSource the factory creates pages the same community.
   */
  @Override
  public DataSource.Factory<Integer, Topic> getTopicsInCommunity(final int communityId) {
    final String _sql = "SELECT * FROM topics WHERE communityId = ? ORDER BY createdDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, communityId);
    return new DataSource.Factory<Integer, Topic>() {
      @Override
      public LimitOffsetDataSource<Topic> create() {
        // Each page is a LIMIT/OFFSET slice of this ordered query; inserting a newer topic into
        // this community invalidates the source and shifts later rows to higher positions.
        return new LimitOffsetDataSource<Topic>(__db, _statement, false, "topics") {
          @Override
          protected List<Topic> convertRows(Cursor cursor) {
            // Column positions are looked up again on each page from the page cursor.
            final int _cursorIndexOfLastFetched = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastFetched");
            final int _cursorIndexOfFeedItem = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "feedItem");
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfCommunityId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "communityId");
            final int _cursorIndexOfCommunityTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "communityTitle");
            final int _cursorIndexOfCommunityMemberStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "communityMemberStatus");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfCoverImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "coverImage");
            final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int _cursorIndexOfCreatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
            final int _cursorIndexOfLastActivityDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastActivityDate");
            final int _cursorIndexOfLikesCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likesCount");
            final int _cursorIndexOfCommentsCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentsCount");
            final int _cursorIndexOfIsPinned = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
            final int _cursorIndexOfIsLiked = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isLiked");
            final int _cursorIndexOfIsActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isActive");
            final int _cursorIndexOfIsSubscribed = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSubscribed");
            final int _cursorIndexOfIsNotificationEnabled = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isNotificationEnabled");
            final int _cursorIndexOfIsEdited = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isEdited");
            final int _cursorIndexOfCanonicalUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "canonicalUrl");
            final int _cursorIndexOfCreatorId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_id");
            final int _cursorIndexOfCreatorName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_name");
            final int _cursorIndexOfCreatorImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_image");
            final int _cursorIndexOfCreatorBio = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_bio");
            final int _cursorIndexOfCreatorUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_username");
            final int _cursorIndexOfCreatorDisplayName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_displayName");
            // The list holds exactly the rows of this page, in createdDate order.
            final List<Topic> _result = new ArrayList<Topic>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Topic _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final int _tmpCommunityId;
              _tmpCommunityId = cursor.getInt(_cursorIndexOfCommunityId);
              final String _tmpCommunityTitle;
              if (cursor.isNull(_cursorIndexOfCommunityTitle)) {
                _tmpCommunityTitle = null;
              } else {
                _tmpCommunityTitle = cursor.getString(_cursorIndexOfCommunityTitle);
              }
              final String _tmpCommunityMemberStatus;
              if (cursor.isNull(_cursorIndexOfCommunityMemberStatus)) {
                _tmpCommunityMemberStatus = null;
              } else {
                _tmpCommunityMemberStatus = cursor.getString(_cursorIndexOfCommunityMemberStatus);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final Image _tmpCoverImage;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfCoverImage)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfCoverImage);
              }
              _tmpCoverImage = BunzTypeConverters.gsonToImage(_tmp);
              final Content _tmpContent;
              final String _tmp_1;
              if (cursor.isNull(_cursorIndexOfContent)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getString(_cursorIndexOfContent);
              }
              _tmpContent = BunzTypeConverters.stringToTopicContent(_tmp_1);
              final LocalDateTime _tmpCreatedDate;
              final String _tmp_2;
              if (cursor.isNull(_cursorIndexOfCreatedDate)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getString(_cursorIndexOfCreatedDate);
              }
              _tmpCreatedDate = BunzTypeConverters.toDateTime(_tmp_2);
              final LocalDateTime _tmpLastActivityDate;
              final String _tmp_3;
              if (cursor.isNull(_cursorIndexOfLastActivityDate)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = cursor.getString(_cursorIndexOfLastActivityDate);
              }
              _tmpLastActivityDate = BunzTypeConverters.toDateTime(_tmp_3);
              final int _tmpLikesCount;
              _tmpLikesCount = cursor.getInt(_cursorIndexOfLikesCount);
              final int _tmpCommentsCount;
              _tmpCommentsCount = cursor.getInt(_cursorIndexOfCommentsCount);
              final boolean _tmpIsPinned;
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfIsPinned);
              _tmpIsPinned = _tmp_4 != 0;
              final boolean _tmpIsLiked;
              final int _tmp_5;
              _tmp_5 = cursor.getInt(_cursorIndexOfIsLiked);
              _tmpIsLiked = _tmp_5 != 0;
              final boolean _tmpIsActive;
              final int _tmp_6;
              _tmp_6 = cursor.getInt(_cursorIndexOfIsActive);
              _tmpIsActive = _tmp_6 != 0;
              final boolean _tmpIsSubscribed;
              final int _tmp_7;
              _tmp_7 = cursor.getInt(_cursorIndexOfIsSubscribed);
              _tmpIsSubscribed = _tmp_7 != 0;
              final boolean _tmpIsNotificationEnabled;
              final int _tmp_8;
              _tmp_8 = cursor.getInt(_cursorIndexOfIsNotificationEnabled);
              _tmpIsNotificationEnabled = _tmp_8 != 0;
              final boolean _tmpIsEdited;
              final int _tmp_9;
              _tmp_9 = cursor.getInt(_cursorIndexOfIsEdited);
              _tmpIsEdited = _tmp_9 != 0;
              final String _tmpCanonicalUrl;
              if (cursor.isNull(_cursorIndexOfCanonicalUrl)) {
                _tmpCanonicalUrl = null;
              } else {
                _tmpCanonicalUrl = cursor.getString(_cursorIndexOfCanonicalUrl);
              }
              final SimplePerson _tmpCreator;
              // Rows without any creator data produce a null creator; any creator column with a
              // value produces a SimplePerson.
              if (!(cursor.isNull(_cursorIndexOfCreatorId) && cursor.isNull(_cursorIndexOfCreatorName) && cursor.isNull(_cursorIndexOfCreatorImage) && cursor.isNull(_cursorIndexOfCreatorBio) && cursor.isNull(_cursorIndexOfCreatorUsername) && cursor.isNull(_cursorIndexOfCreatorDisplayName))) {
                _tmpCreator = new SimplePerson();
                final String _tmpId_1;
                _tmpId_1 = cursor.getString(_cursorIndexOfCreatorId);
                _tmpCreator.setId(_tmpId_1);
                final String _tmpName_1;
                _tmpName_1 = cursor.getString(_cursorIndexOfCreatorName);
                _tmpCreator.setName(_tmpName_1);
                final Image _tmpImage;
                final String _tmp_10;
                _tmp_10 = cursor.getString(_cursorIndexOfCreatorImage);
                _tmpImage = BunzTypeConverters.gsonToImage(_tmp_10);
                _tmpCreator.setImage(_tmpImage);
                final String _tmpBio;
                _tmpBio = cursor.getString(_cursorIndexOfCreatorBio);
                _tmpCreator.setBio(_tmpBio);
                final String _tmpUsername;
                _tmpUsername = cursor.getString(_cursorIndexOfCreatorUsername);
                _tmpCreator.setUsername(_tmpUsername);
                final String _tmpDisplayName;
                _tmpDisplayName = cursor.getString(_cursorIndexOfCreatorDisplayName);
                _tmpCreator.setDisplayName(_tmpDisplayName);
              } else {
                _tmpCreator = null;
              }
              _item = new Topic(_tmpId,_tmpCommunityId,_tmpCommunityTitle,_tmpCommunityMemberStatus,_tmpName,_tmpCreator,_tmpCoverImage,_tmpContent,_tmpCreatedDate,_tmpLastActivityDate,_tmpLikesCount,_tmpCommentsCount,_tmpIsPinned,_tmpIsLiked,_tmpIsActive,_tmpIsSubscribed,_tmpIsNotificationEnabled,_tmpIsEdited,_tmpCanonicalUrl);
              final long _tmpLastFetched;
              _tmpLastFetched = cursor.getLong(_cursorIndexOfLastFetched);
              _item.setLastFetched(_tmpLastFetched);
              final boolean _tmpFeedItem;
              final int _tmp_11;
              _tmp_11 = cursor.getInt(_cursorIndexOfFeedItem);
              _tmpFeedItem = _tmp_11 != 0;
              _item.setFeedItem(_tmpFeedItem);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Paged topics of one community whose creator_id equals currentUserId, newest createdDate first.
   * With communityId 7 and currentUserId "u1", placeholder 1 receives 7 and placeholder 2 receives
   * "u1".
   */
  @Override
  public DataSource.Factory<Integer, Topic> getMyTopicsInCommunity(final int communityId,
      final String currentUserId) {
    final String _sql = "SELECT * FROM topics WHERE communityId = ? AND creator_id = ? ORDER BY createdDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, communityId);
    _argIndex = 2;
    // A null user id binds NULL, and creator_id = NULL is never true in SQL, so the pages are
    // empty instead of matching topics that have no creator.
    if (currentUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, currentUserId);
    }
    return new DataSource.Factory<Integer, Topic>() {
      @Override
      public LimitOffsetDataSource<Topic> create() {
        // Any write to topics invalidates these pages, not only writes to this user's topics.
        return new LimitOffsetDataSource<Topic>(__db, _statement, false, "topics") {
          @Override
          protected List<Topic> convertRows(Cursor cursor) {
            final int _cursorIndexOfLastFetched = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastFetched");
            final int _cursorIndexOfFeedItem = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "feedItem");
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfCommunityId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "communityId");
            final int _cursorIndexOfCommunityTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "communityTitle");
            final int _cursorIndexOfCommunityMemberStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "communityMemberStatus");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfCoverImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "coverImage");
            final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int _cursorIndexOfCreatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
            final int _cursorIndexOfLastActivityDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastActivityDate");
            final int _cursorIndexOfLikesCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likesCount");
            final int _cursorIndexOfCommentsCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentsCount");
            final int _cursorIndexOfIsPinned = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
            final int _cursorIndexOfIsLiked = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isLiked");
            final int _cursorIndexOfIsActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isActive");
            final int _cursorIndexOfIsSubscribed = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSubscribed");
            final int _cursorIndexOfIsNotificationEnabled = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isNotificationEnabled");
            final int _cursorIndexOfIsEdited = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isEdited");
            final int _cursorIndexOfCanonicalUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "canonicalUrl");
            final int _cursorIndexOfCreatorId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_id");
            final int _cursorIndexOfCreatorName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_name");
            final int _cursorIndexOfCreatorImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_image");
            final int _cursorIndexOfCreatorBio = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_bio");
            final int _cursorIndexOfCreatorUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_username");
            final int _cursorIndexOfCreatorDisplayName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_displayName");
            final List<Topic> _result = new ArrayList<Topic>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Topic _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final int _tmpCommunityId;
              _tmpCommunityId = cursor.getInt(_cursorIndexOfCommunityId);
              final String _tmpCommunityTitle;
              if (cursor.isNull(_cursorIndexOfCommunityTitle)) {
                _tmpCommunityTitle = null;
              } else {
                _tmpCommunityTitle = cursor.getString(_cursorIndexOfCommunityTitle);
              }
              final String _tmpCommunityMemberStatus;
              if (cursor.isNull(_cursorIndexOfCommunityMemberStatus)) {
                _tmpCommunityMemberStatus = null;
              } else {
                _tmpCommunityMemberStatus = cursor.getString(_cursorIndexOfCommunityMemberStatus);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final Image _tmpCoverImage;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfCoverImage)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfCoverImage);
              }
              _tmpCoverImage = BunzTypeConverters.gsonToImage(_tmp);
              final Content _tmpContent;
              final String _tmp_1;
              if (cursor.isNull(_cursorIndexOfContent)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getString(_cursorIndexOfContent);
              }
              _tmpContent = BunzTypeConverters.stringToTopicContent(_tmp_1);
              final LocalDateTime _tmpCreatedDate;
              final String _tmp_2;
              if (cursor.isNull(_cursorIndexOfCreatedDate)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getString(_cursorIndexOfCreatedDate);
              }
              _tmpCreatedDate = BunzTypeConverters.toDateTime(_tmp_2);
              final LocalDateTime _tmpLastActivityDate;
              final String _tmp_3;
              if (cursor.isNull(_cursorIndexOfLastActivityDate)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = cursor.getString(_cursorIndexOfLastActivityDate);
              }
              _tmpLastActivityDate = BunzTypeConverters.toDateTime(_tmp_3);
              final int _tmpLikesCount;
              _tmpLikesCount = cursor.getInt(_cursorIndexOfLikesCount);
              final int _tmpCommentsCount;
              _tmpCommentsCount = cursor.getInt(_cursorIndexOfCommentsCount);
              final boolean _tmpIsPinned;
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfIsPinned);
              _tmpIsPinned = _tmp_4 != 0;
              final boolean _tmpIsLiked;
              final int _tmp_5;
              _tmp_5 = cursor.getInt(_cursorIndexOfIsLiked);
              _tmpIsLiked = _tmp_5 != 0;
              final boolean _tmpIsActive;
              final int _tmp_6;
              _tmp_6 = cursor.getInt(_cursorIndexOfIsActive);
              _tmpIsActive = _tmp_6 != 0;
              final boolean _tmpIsSubscribed;
              final int _tmp_7;
              _tmp_7 = cursor.getInt(_cursorIndexOfIsSubscribed);
              _tmpIsSubscribed = _tmp_7 != 0;
              final boolean _tmpIsNotificationEnabled;
              final int _tmp_8;
              _tmp_8 = cursor.getInt(_cursorIndexOfIsNotificationEnabled);
              _tmpIsNotificationEnabled = _tmp_8 != 0;
              final boolean _tmpIsEdited;
              final int _tmp_9;
              _tmp_9 = cursor.getInt(_cursorIndexOfIsEdited);
              _tmpIsEdited = _tmp_9 != 0;
              final String _tmpCanonicalUrl;
              if (cursor.isNull(_cursorIndexOfCanonicalUrl)) {
                _tmpCanonicalUrl = null;
              } else {
                _tmpCanonicalUrl = cursor.getString(_cursorIndexOfCanonicalUrl);
              }
              final SimplePerson _tmpCreator;
              // Every row reaching here has a non-NULL creator_id, since it matched the filter, so
              // this branch always builds a SimplePerson for it.
              if (!(cursor.isNull(_cursorIndexOfCreatorId) && cursor.isNull(_cursorIndexOfCreatorName) && cursor.isNull(_cursorIndexOfCreatorImage) && cursor.isNull(_cursorIndexOfCreatorBio) && cursor.isNull(_cursorIndexOfCreatorUsername) && cursor.isNull(_cursorIndexOfCreatorDisplayName))) {
                _tmpCreator = new SimplePerson();
                final String _tmpId_1;
                _tmpId_1 = cursor.getString(_cursorIndexOfCreatorId);
                _tmpCreator.setId(_tmpId_1);
                final String _tmpName_1;
                _tmpName_1 = cursor.getString(_cursorIndexOfCreatorName);
                _tmpCreator.setName(_tmpName_1);
                final Image _tmpImage;
                final String _tmp_10;
                _tmp_10 = cursor.getString(_cursorIndexOfCreatorImage);
                _tmpImage = BunzTypeConverters.gsonToImage(_tmp_10);
                _tmpCreator.setImage(_tmpImage);
                final String _tmpBio;
                _tmpBio = cursor.getString(_cursorIndexOfCreatorBio);
                _tmpCreator.setBio(_tmpBio);
                final String _tmpUsername;
                _tmpUsername = cursor.getString(_cursorIndexOfCreatorUsername);
                _tmpCreator.setUsername(_tmpUsername);
                final String _tmpDisplayName;
                _tmpDisplayName = cursor.getString(_cursorIndexOfCreatorDisplayName);
                _tmpCreator.setDisplayName(_tmpDisplayName);
              } else {
                _tmpCreator = null;
              }
              // Same 19-argument constructor order as every other reader; lastFetched and feedItem
              // follow via setters.
              _item = new Topic(_tmpId,_tmpCommunityId,_tmpCommunityTitle,_tmpCommunityMemberStatus,_tmpName,_tmpCreator,_tmpCoverImage,_tmpContent,_tmpCreatedDate,_tmpLastActivityDate,_tmpLikesCount,_tmpCommentsCount,_tmpIsPinned,_tmpIsLiked,_tmpIsActive,_tmpIsSubscribed,_tmpIsNotificationEnabled,_tmpIsEdited,_tmpCanonicalUrl);
              final long _tmpLastFetched;
              _tmpLastFetched = cursor.getLong(_cursorIndexOfLastFetched);
              _item.setLastFetched(_tmpLastFetched);
              final boolean _tmpFeedItem;
              final int _tmp_11;
              _tmp_11 = cursor.getInt(_cursorIndexOfFeedItem);
              _tmpFeedItem = _tmp_11 != 0;
              _item.setFeedItem(_tmpFeedItem);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Paged topics of one community ordered by lastActivityDate descending. Only communityId filters
   * the rows and isActive is not tested, so this returns the same rows as getTopicsInCommunity, in
   * a different order.
   */
  @Override
  public DataSource.Factory<Integer, Topic> getActiveTopicsInCommunity(final int communityId) {
    final String _sql = "SELECT * FROM topics WHERE communityId = ? ORDER BY lastActivityDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, communityId);
    return new DataSource.Factory<Integer, Topic>() {
      @Override
      public LimitOffsetDataSource<Topic> create() {
        // Pages are LIMIT/OFFSET slices of this ordering, so a topic whose lastActivityDate
        // changes moves position after the source is invalidated and rebuilt.
        return new LimitOffsetDataSource<Topic>(__db, _statement, false, "topics") {
          @Override
          protected List<Topic> convertRows(Cursor cursor) {
            final int _cursorIndexOfLastFetched = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastFetched");
            final int _cursorIndexOfFeedItem = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "feedItem");
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfCommunityId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "communityId");
            final int _cursorIndexOfCommunityTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "communityTitle");
            final int _cursorIndexOfCommunityMemberStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "communityMemberStatus");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfCoverImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "coverImage");
            final int _cursorIndexOfContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int _cursorIndexOfCreatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdDate");
            final int _cursorIndexOfLastActivityDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastActivityDate");
            final int _cursorIndexOfLikesCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likesCount");
            final int _cursorIndexOfCommentsCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentsCount");
            final int _cursorIndexOfIsPinned = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isPinned");
            final int _cursorIndexOfIsLiked = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isLiked");
            final int _cursorIndexOfIsActive = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isActive");
            final int _cursorIndexOfIsSubscribed = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isSubscribed");
            final int _cursorIndexOfIsNotificationEnabled = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isNotificationEnabled");
            final int _cursorIndexOfIsEdited = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isEdited");
            final int _cursorIndexOfCanonicalUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "canonicalUrl");
            final int _cursorIndexOfCreatorId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_id");
            final int _cursorIndexOfCreatorName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_name");
            final int _cursorIndexOfCreatorImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_image");
            final int _cursorIndexOfCreatorBio = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_bio");
            final int _cursorIndexOfCreatorUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_username");
            final int _cursorIndexOfCreatorDisplayName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "creator_displayName");
            // The page's rows are mapped in lastActivityDate order.
            final List<Topic> _result = new ArrayList<Topic>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Topic _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final int _tmpCommunityId;
              _tmpCommunityId = cursor.getInt(_cursorIndexOfCommunityId);
              final String _tmpCommunityTitle;
              if (cursor.isNull(_cursorIndexOfCommunityTitle)) {
                _tmpCommunityTitle = null;
              } else {
                _tmpCommunityTitle = cursor.getString(_cursorIndexOfCommunityTitle);
              }
              final String _tmpCommunityMemberStatus;
              if (cursor.isNull(_cursorIndexOfCommunityMemberStatus)) {
                _tmpCommunityMemberStatus = null;
              } else {
                _tmpCommunityMemberStatus = cursor.getString(_cursorIndexOfCommunityMemberStatus);
              }
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final Image _tmpCoverImage;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfCoverImage)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfCoverImage);
              }
              _tmpCoverImage = BunzTypeConverters.gsonToImage(_tmp);
              final Content _tmpContent;
              final String _tmp_1;
              if (cursor.isNull(_cursorIndexOfContent)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getString(_cursorIndexOfContent);
              }
              _tmpContent = BunzTypeConverters.stringToTopicContent(_tmp_1);
              final LocalDateTime _tmpCreatedDate;
              final String _tmp_2;
              if (cursor.isNull(_cursorIndexOfCreatedDate)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getString(_cursorIndexOfCreatedDate);
              }
              _tmpCreatedDate = BunzTypeConverters.toDateTime(_tmp_2);
              final LocalDateTime _tmpLastActivityDate;
              final String _tmp_3;
              if (cursor.isNull(_cursorIndexOfLastActivityDate)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = cursor.getString(_cursorIndexOfLastActivityDate);
              }
              _tmpLastActivityDate = BunzTypeConverters.toDateTime(_tmp_3);
              final int _tmpLikesCount;
              _tmpLikesCount = cursor.getInt(_cursorIndexOfLikesCount);
              final int _tmpCommentsCount;
              _tmpCommentsCount = cursor.getInt(_cursorIndexOfCommentsCount);
              final boolean _tmpIsPinned;
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfIsPinned);
              _tmpIsPinned = _tmp_4 != 0;
              final boolean _tmpIsLiked;
              final int _tmp_5;
              _tmp_5 = cursor.getInt(_cursorIndexOfIsLiked);
              _tmpIsLiked = _tmp_5 != 0;
              final boolean _tmpIsActive;
              final int _tmp_6;
              _tmp_6 = cursor.getInt(_cursorIndexOfIsActive);
              _tmpIsActive = _tmp_6 != 0;
              final boolean _tmpIsSubscribed;
              final int _tmp_7;
              _tmp_7 = cursor.getInt(_cursorIndexOfIsSubscribed);
              _tmpIsSubscribed = _tmp_7 != 0;
              final boolean _tmpIsNotificationEnabled;
              final int _tmp_8;
              _tmp_8 = cursor.getInt(_cursorIndexOfIsNotificationEnabled);
              _tmpIsNotificationEnabled = _tmp_8 != 0;
              final boolean _tmpIsEdited;
              final int _tmp_9;
              _tmp_9 = cursor.getInt(_cursorIndexOfIsEdited);
              _tmpIsEdited = _tmp_9 != 0;
              final String _tmpCanonicalUrl;
              if (cursor.isNull(_cursorIndexOfCanonicalUrl)) {
                _tmpCanonicalUrl = null;
              } else {
                _tmpCanonicalUrl = cursor.getString(_cursorIndexOfCanonicalUrl);
              }
              final SimplePerson _tmpCreator;
              // Creator columns that are all NULL give a null creator here as in the other
              // readers.
              if (!(cursor.isNull(_cursorIndexOfCreatorId) && cursor.isNull(_cursorIndexOfCreatorName) && cursor.isNull(_cursorIndexOfCreatorImage) && cursor.isNull(_cursorIndexOfCreatorBio) && cursor.isNull(_cursorIndexOfCreatorUsername) && cursor.isNull(_cursorIndexOfCreatorDisplayName))) {
                _tmpCreator = new SimplePerson();
                final String _tmpId_1;
                _tmpId_1 = cursor.getString(_cursorIndexOfCreatorId);
                _tmpCreator.setId(_tmpId_1);
                final String _tmpName_1;
                _tmpName_1 = cursor.getString(_cursorIndexOfCreatorName);
                _tmpCreator.setName(_tmpName_1);
                final Image _tmpImage;
                final String _tmp_10;
                _tmp_10 = cursor.getString(_cursorIndexOfCreatorImage);
                _tmpImage = BunzTypeConverters.gsonToImage(_tmp_10);
                _tmpCreator.setImage(_tmpImage);
                final String _tmpBio;
                _tmpBio = cursor.getString(_cursorIndexOfCreatorBio);
                _tmpCreator.setBio(_tmpBio);
                final String _tmpUsername;
                _tmpUsername = cursor.getString(_cursorIndexOfCreatorUsername);
                _tmpCreator.setUsername(_tmpUsername);
                final String _tmpDisplayName;
                _tmpDisplayName = cursor.getString(_cursorIndexOfCreatorDisplayName);
                _tmpCreator.setDisplayName(_tmpDisplayName);
              } else {
                _tmpCreator = null;
              }
              _item = new Topic(_tmpId,_tmpCommunityId,_tmpCommunityTitle,_tmpCommunityMemberStatus,_tmpName,_tmpCreator,_tmpCoverImage,_tmpContent,_tmpCreatedDate,_tmpLastActivityDate,_tmpLikesCount,_tmpCommentsCount,_tmpIsPinned,_tmpIsLiked,_tmpIsActive,_tmpIsSubscribed,_tmpIsNotificationEnabled,_tmpIsEdited,_tmpCanonicalUrl);
              final long _tmpLastFetched;
              _tmpLastFetched = cursor.getLong(_cursorIndexOfLastFetched);
              _item.setLastFetched(_tmpLastFetched);
              final boolean _tmpFeedItem;
              final int _tmp_11;
              _tmp_11 = cursor.getInt(_cursorIndexOfFeedItem);
              _tmpFeedItem = _tmp_11 != 0;
              _item.setFeedItem(_tmpFeedItem);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Live count of all topics in a community. The SQL is the same as getCommunityTopicsCount, so
   * both report the same number and isActive plays no part.
   */
  @Override
  public LiveData<Integer> getActiveTopicsInCommunityCount(final int communityId) {
    final String _sql = "SELECT COUNT(id) FROM topics WHERE communityId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, communityId);
    // Watches topics, so adding or deleting any topic re-runs this count.
    return __db.getInvalidationTracker().createLiveData(new String[] {"topics"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT gives one row, so the value is 0 for a community with no stored topics.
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

      @Override
      protected void finalize() {
        // The statement stays bound to communityId for every re-count until the Callable is
        // collected.
        _statement.release();
      }
    });
  }

  /**
   * Live number of rows with the given communityId; a community with no stored topics yields 0.
   */
  @Override
  public LiveData<Integer> getCommunityTopicsCount(final int communityId) {
    final String _sql = "SELECT COUNT(id) FROM topics WHERE communityId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, communityId);
    // The count is refreshed only after a write to topics has been committed.
    return __db.getInvalidationTracker().createLiveData(new String[] {"topics"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // With COUNT the cursor holds one row with a non-NULL number, so the null paths are not
          // reached.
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

      @Override
      protected void finalize() {
        // Released only when the Callable is collected, since the LiveData may query many times.
        _statement.release();
      }
    });
  }

  /**
   * Live count with the same filter as getMyTopicsInCommunity, so the number of rows that factory
   * pages through and this count agree once both have refreshed.
   */
  @Override
  public LiveData<Integer> getMyTopicsInCommunityCount(final int communityId,
      final String currentUserId) {
    final String _sql = "SELECT COUNT(id) FROM topics WHERE communityId = ? AND creator_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, communityId);
    _argIndex = 2;
    // Same null handling as the paged version: NULL never equals creator_id, so a null
    // currentUserId counts 0.
    if (currentUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, currentUserId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"topics"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // One COUNT row is always present, so the emitted value is a number even when the user
          // has no topics in the community.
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

      @Override
      protected void finalize() {
        // The two bound values stay on this statement for every re-count until the Callable is
        // collected.
        _statement.release();
      }
    });
  }
}
