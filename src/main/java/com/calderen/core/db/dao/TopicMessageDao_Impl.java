/*
 * Maps TopicMessage objects to and from rows of the topic_messages table through Room. The
 * constructor builds an insert, a delete and an update adapter plus two shared raw delete
 * statements, all tied to the one RoomDatabase. Each write wraps its statement in begin,
 * setTransactionSuccessful and end, so a throw before the success mark rolls the whole call back.
 * Reads return LiveData that re-runs its query whenever topic_messages is invalidated by a write.
 * The sender is flattened into six sender_* columns, and dates, source and content pass through
 * converters in both directions.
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

import com.calderen.core.api.communities.model.Content;
import com.calderen.core.api.communities.model.TopicMessage;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.core.util.BunzTypeConverters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.threeten.bp.LocalDateTime;

public final class TopicMessageDao_Impl extends TopicMessageDao {
  /**
   * The database that every adapter, shared statement and LiveData query in this class runs
   * against; all writes use its transaction calls.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR IGNORE, so a row that would break a uniqueness constraint is skipped without
   * error instead of replacing the stored row.
   */
  private final EntityInsertionAdapter<TopicMessage> __insertionAdapterOfTopicMessage;

  /**
   * One converter instance shared by both bind methods and both readers, turning a Source into the
   * number kept in the source column and back again.
   */
  private final TopicMessage.SourceConverter __sourceConverter = new TopicMessage.SourceConverter();

  private final EntityDeletionOrUpdateAdapter<TopicMessage> __deletionAdapterOfTopicMessage;

  private final EntityDeletionOrUpdateAdapter<TopicMessage> __updateAdapterOfTopicMessage;

  /**
   * Prepared once and handed out by acquire; each acquire must be paired with a release so the
   * cached statement can be reused by the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSentTopicMessages;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public TopicMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTopicMessage = new EntityInsertionAdapter<TopicMessage>(__db) {
      @Override
      public String createQuery() {
        // The column order in this list sets the bind indexes below, from 1 for clientId through
        // 18 for sender_displayName; a new column needs an entry here and a matching bind in this
        // adapter and in the update adapter.
        return "INSERT OR IGNORE INTO `topic_messages` (`clientId`,`id`,`topicId`,`type`,`text`,`memberStatus`,`sentDate`,`receivedDate`,`state`,`source`,`content`,`imageId`,`sender_id`,`sender_name`,`sender_image`,`sender_bio`,`sender_username`,`sender_displayName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopicMessage value) {
        if (value.getClientId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClientId());
        }
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getTopicId());
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        if (value.getMemberStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMemberStatus());
        }
        final String _tmp;
        // The date is stored as whatever string the converter returns; a null result is stored as
        // NULL, and the readers hand the stored string back to toDateTime.
        _tmp = BunzTypeConverters.fromDateTime(value.getSentDate());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = BunzTypeConverters.fromDateTime(value.getReceivedDate());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        stmt.bindLong(9, value.getState());
        // The Source is stored as the converter's number, which the readers turn back with
        // toSource.
        stmt.bindLong(10, __sourceConverter.fromSource(value.getSource()));
        final String _tmp_2;
        // Content is kept as a single string in one column and rebuilt by stringToTopicContent on
        // read.
        _tmp_2 = BunzTypeConverters.topicContentToString(value.getContent());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        stmt.bindLong(12, value.getImageId());
        // With no sender, all six sender_* columns are stored as NULL, and the readers depend on
        // that all-NULL pattern to rebuild a null sender.
        final SimplePerson _tmpSender = value.getSender();
        if (_tmpSender != null) {
          if (_tmpSender.getId() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpSender.getId());
          }
          if (_tmpSender.getName() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpSender.getName());
          }
          final String _tmp_3;
          // The sender image is stored as a string produced by imageToGson and read back with
          // gsonToImage.
          _tmp_3 = BunzTypeConverters.imageToGson(_tmpSender.getImage());
          if (_tmp_3 == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmp_3);
          }
          if (_tmpSender.getBio() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpSender.getBio());
          }
          if (_tmpSender.getUsername() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpSender.getUsername());
          }
          if (_tmpSender.getDisplayName() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpSender.getDisplayName());
          }
        } else {
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
      }
    };
    // Deletion matches only on id; every other field of the message passed in is ignored, and an
    // id with no row deletes nothing.
    this.__deletionAdapterOfTopicMessage = new EntityDeletionOrUpdateAdapter<TopicMessage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `topic_messages` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopicMessage value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // UPDATE OR ABORT rewrites all eighteen columns of the row whose id matches; a constraint
    // conflict aborts the statement with an exception, so the calling method never marks its
    // transaction successful.
    this.__updateAdapterOfTopicMessage = new EntityDeletionOrUpdateAdapter<TopicMessage>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `topic_messages` SET `clientId` = ?,`id` = ?,`topicId` = ?,`type` = ?,`text` = ?,`memberStatus` = ?,`sentDate` = ?,`receivedDate` = ?,`state` = ?,`source` = ?,`content` = ?,`imageId` = ?,`sender_id` = ?,`sender_name` = ?,`sender_image` = ?,`sender_bio` = ?,`sender_username` = ?,`sender_displayName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopicMessage value) {
        if (value.getClientId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClientId());
        }
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getTopicId());
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        if (value.getMemberStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMemberStatus());
        }
        final String _tmp;
        _tmp = BunzTypeConverters.fromDateTime(value.getSentDate());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = BunzTypeConverters.fromDateTime(value.getReceivedDate());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        stmt.bindLong(9, value.getState());
        stmt.bindLong(10, __sourceConverter.fromSource(value.getSource()));
        final String _tmp_2;
        _tmp_2 = BunzTypeConverters.topicContentToString(value.getContent());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        stmt.bindLong(12, value.getImageId());
        final SimplePerson _tmpSender = value.getSender();
        if (_tmpSender != null) {
          if (_tmpSender.getId() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpSender.getId());
          }
          if (_tmpSender.getName() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpSender.getName());
          }
          final String _tmp_3;
          _tmp_3 = BunzTypeConverters.imageToGson(_tmpSender.getImage());
          if (_tmp_3 == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmp_3);
          }
          if (_tmpSender.getBio() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpSender.getBio());
          }
          if (_tmpSender.getUsername() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpSender.getUsername());
          }
          if (_tmpSender.getDisplayName() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpSender.getDisplayName());
          }
        } else {
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
        // The WHERE id gets the same value as index 2, so an update keeps the row under its
        // existing id.
        stmt.bindLong(19, value.getId());
      }
    };
    this.__preparedStmtOfDeleteSentTopicMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of the given topic whose state is anything other than 2; rows with
        // state 2 are kept.
        final String _query = "DELETE FROM topic_messages WHERE topicId=? AND state != 2";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of every topic is removed.
        final String _query = "DELETE FROM topic_messages";
        return _query;
      }
    };
  }

  @Override
  public long insertMessage(final TopicMessage message) {
    // Fails fast when called from inside a suspending transaction, where this blocking call may
    // not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the new row; when OR IGNORE skips the row, executeInsert reports -1
      // instead of an id.
      final long _result = __insertionAdapterOfTopicMessage.insertAndReturnId(message);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMessages(final List<TopicMessage> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so an error part way through rolls back the
      // rows already written, while skipped duplicates are not errors.
      __insertionAdapterOfTopicMessage.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMessage(final TopicMessage message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows that handle returns is dropped here.
      __deletionAdapterOfTopicMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMessage(final TopicMessage message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTopicMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMessages(final List<TopicMessage> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every message is updated inside this single transaction, so a conflict on any one of them
      // undoes the updates made before it.
      __updateAdapterOfTopicMessage.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteSentTopicMessages(final int topicId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction begins and released in the
    // finally block after it ends, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSentTopicMessages.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, topicId);
    __db.beginTransaction();
    try {
      // The result is the number of rows removed, for example 0 when the topic has no rows whose
      // state differs from 2.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSentTopicMessages.release(_stmt);
    }
  }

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

  @Override
  public LiveData<TopicMessage> getMessage(final int messageId) {
    // LIMIT 1 together with moveToFirst below means a missing id gives a null value in the
    // LiveData, not an exception.
    final String _sql = "SELECT * FROM topic_messages WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    // The query is not run here: the Callable runs when the LiveData becomes active and again
    // after each change to topic_messages, and false means it does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"topic_messages"}, false, new Callable<TopicMessage>() {
      @Override
      public TopicMessage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the order that SELECT * returns does not matter; a
          // missing column makes getColumnIndexOrThrow throw.
          final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfMemberStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "memberStatus");
          final int _cursorIndexOfSentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sentDate");
          final int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
          final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
          final int _cursorIndexOfSenderImage = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_image");
          final int _cursorIndexOfSenderBio = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_bio");
          final int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_username");
          final int _cursorIndexOfSenderDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_displayName");
          final TopicMessage _result;
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpTopicId;
            _tmpTopicId = _cursor.getInt(_cursorIndexOfTopicId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpMemberStatus;
            _tmpMemberStatus = _cursor.getString(_cursorIndexOfMemberStatus);
            final LocalDateTime _tmpSentDate;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSentDate);
            _tmpSentDate = BunzTypeConverters.toDateTime(_tmp);
            final LocalDateTime _tmpReceivedDate;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfReceivedDate);
            _tmpReceivedDate = BunzTypeConverters.toDateTime(_tmp_1);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            final TopicMessage.Source _tmpSource;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSource);
            _tmpSource = __sourceConverter.toSource(_tmp_2);
            final Content _tmpContent;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfContent);
            _tmpContent = BunzTypeConverters.stringToTopicContent(_tmp_3);
            final int _tmpImageId;
            _tmpImageId = _cursor.getInt(_cursorIndexOfImageId);
            final SimplePerson _tmpSender;
            // A sender object is built when at least one of the six sender_* columns is non-null;
            // all six NULL gives a null sender, matching the bind side. Example: a row with only
            // sender_name set yields a SimplePerson with just a name and null for the other
            // fields.
            if ((((((! _cursor.isNull(_cursorIndexOfSenderId)) || (! _cursor.isNull(_cursorIndexOfSenderName))) || (! _cursor.isNull(_cursorIndexOfSenderImage))) || (! _cursor.isNull(_cursorIndexOfSenderBio))) || (! _cursor.isNull(_cursorIndexOfSenderUsername))) || (! _cursor.isNull(_cursorIndexOfSenderDisplayName))) {
              _tmpSender = new SimplePerson();
              _tmpSender.setId(_cursor.getString(_cursorIndexOfSenderId));
              _tmpSender.setName(_cursor.getString(_cursorIndexOfSenderName));
              _tmpSender.setImage(BunzTypeConverters.gsonToImage(_cursor.getString(_cursorIndexOfSenderImage)));
              _tmpSender.setBio(_cursor.getString(_cursorIndexOfSenderBio));
              _tmpSender.setUsername(_cursor.getString(_cursorIndexOfSenderUsername));
              _tmpSender.setDisplayName(_cursor.getString(_cursorIndexOfSenderDisplayName));
            } else {
              _tmpSender = null;
            }
            // clientId is not a constructor argument, so it is set from its own column after
            // construction.
            _result = new TopicMessage(_tmpId,_tmpTopicId,_tmpType,_tmpText,_tmpSender,_tmpMemberStatus,_tmpSentDate,_tmpReceivedDate,_tmpState,_tmpSource,_tmpContent,_tmpImageId);
            _result.setClientId(_cursor.getString(_cursorIndexOfClientId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is reused for every re-run of call, so it is released only when this
      // Callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<TopicMessage>> getMessagesForTopic(final int topicId) {
    // Newest first by receivedDate, falling back to sentDate when receivedDate is NULL, with ties
    // ordered by state ascending. Because dates are stored as converter strings, SQLite compares
    // them as text; a row with a NULL receivedDate and a sentDate S sorts as if its date were S.
    final String _sql = "SELECT * FROM topic_messages WHERE topicId=? ORDER BY IFNULL(receivedDate,sentDate) DESC, state ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, topicId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"topic_messages"}, false, new Callable<List<TopicMessage>>() {
      @Override
      public List<TopicMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfMemberStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "memberStatus");
          final int _cursorIndexOfSentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sentDate");
          final int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
          final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
          final int _cursorIndexOfSenderImage = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_image");
          final int _cursorIndexOfSenderBio = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_bio");
          final int _cursorIndexOfSenderUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_username");
          final int _cursorIndexOfSenderDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_displayName");
          // The list is sized from the row count; a topic with no rows gives an empty list, never
          // null.
          final List<TopicMessage> _result = new ArrayList<TopicMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TopicMessage _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpTopicId;
            _tmpTopicId = _cursor.getInt(_cursorIndexOfTopicId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpMemberStatus;
            _tmpMemberStatus = _cursor.getString(_cursorIndexOfMemberStatus);
            final LocalDateTime _tmpSentDate;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSentDate);
            _tmpSentDate = BunzTypeConverters.toDateTime(_tmp);
            final LocalDateTime _tmpReceivedDate;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfReceivedDate);
            _tmpReceivedDate = BunzTypeConverters.toDateTime(_tmp_1);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            final TopicMessage.Source _tmpSource;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSource);
            _tmpSource = __sourceConverter.toSource(_tmp_2);
            final Content _tmpContent;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfContent);
            _tmpContent = BunzTypeConverters.stringToTopicContent(_tmp_3);
            final int _tmpImageId;
            _tmpImageId = _cursor.getInt(_cursorIndexOfImageId);
            final SimplePerson _tmpSender;
            if ((((((! _cursor.isNull(_cursorIndexOfSenderId)) || (! _cursor.isNull(_cursorIndexOfSenderName))) || (! _cursor.isNull(_cursorIndexOfSenderImage))) || (! _cursor.isNull(_cursorIndexOfSenderBio))) || (! _cursor.isNull(_cursorIndexOfSenderUsername))) || (! _cursor.isNull(_cursorIndexOfSenderDisplayName))) {
              _tmpSender = new SimplePerson();
              _tmpSender.setId(_cursor.getString(_cursorIndexOfSenderId));
              _tmpSender.setName(_cursor.getString(_cursorIndexOfSenderName));
              _tmpSender.setImage(BunzTypeConverters.gsonToImage(_cursor.getString(_cursorIndexOfSenderImage)));
              _tmpSender.setBio(_cursor.getString(_cursorIndexOfSenderBio));
              _tmpSender.setUsername(_cursor.getString(_cursorIndexOfSenderUsername));
              _tmpSender.setDisplayName(_cursor.getString(_cursorIndexOfSenderDisplayName));
            } else {
              _tmpSender = null;
            }
            _item = new TopicMessage(_tmpId,_tmpTopicId,_tmpType,_tmpText,_tmpSender,_tmpMemberStatus,_tmpSentDate,_tmpReceivedDate,_tmpState,_tmpSource,_tmpContent,_tmpImageId);
            // clientId is set after construction, as in getMessage.
            _item.setClientId(_cursor.getString(_cursorIndexOfClientId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same release rule as getMessage: the shared query outlives each call and is returned only
      // on garbage collection.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void upsertMessage(final TopicMessage message) {
    // Whatever the parent's upsertMessage does runs inside this one transaction, so its reads and
    // writes commit together, or are all rolled back if it throws.
    __db.beginTransaction();
    try {
      super.upsertMessage(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertMessages(final List<TopicMessage> messages) {
    __db.beginTransaction();
    try {
      // The parent's batch upsert for the whole list also runs in one transaction, so a failure on
      // any message undoes the changes made for the messages before it.
      super.upsertMessages(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
