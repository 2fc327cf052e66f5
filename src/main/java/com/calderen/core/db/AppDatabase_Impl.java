/*
 * Builds and opens the app's SQLite database through Room. createOpenHelper supplies a
 * RoomOpenHelper whose delegate creates, drops and re-syncs the schema, createInvalidationTracker
 * names every table Room watches for change notifications, and clearAllTables empties them all.
 * Thirteen DAO getters each build their DAO on first use and return that same instance afterwards.
 * The table list appears in createAllTables, dropAllTables, createInvalidationTracker and
 * clearAllTables, and all four must stay in step when a table is added or removed.
 */
package com.calderen.core.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import com.calderen.core.db.dao.AbuseDao;
import com.calderen.core.db.dao.AbuseDao_Impl;
import com.calderen.core.db.dao.CategoryDao;
import com.calderen.core.db.dao.CategoryDao_Impl;
import com.calderen.core.db.dao.CollectionDao;
import com.calderen.core.db.dao.CollectionDao_Impl;
import com.calderen.core.db.dao.CommunityDao;
import com.calderen.core.db.dao.CommunityDao_Impl;
import com.calderen.core.db.dao.CommunityMemberDao;
import com.calderen.core.db.dao.CommunityMemberDao_Impl;
import com.calderen.core.db.dao.ItemDao;
import com.calderen.core.db.dao.ItemDao_Impl;
import com.calderen.core.db.dao.SavedSearchDao;
import com.calderen.core.db.dao.SavedSearchDao_Impl;
import com.calderen.core.db.dao.SearchFiltersDao;
import com.calderen.core.db.dao.SearchFiltersDao_Impl;
import com.calderen.core.db.dao.SearchQueryDao;
import com.calderen.core.db.dao.SearchQueryDao_Impl;
import com.calderen.core.db.dao.SearchSourceDao;
import com.calderen.core.db.dao.SearchSourceDao_Impl;
import com.calderen.core.db.dao.TopicDao;
import com.calderen.core.db.dao.TopicDao_Impl;
import com.calderen.core.db.dao.TopicMessageDao;
import com.calderen.core.db.dao.TopicMessageDao_Impl;
import com.calderen.core.db.dao.UserDao;
import com.calderen.core.db.dao.UserDao_Impl;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is set once, inside synchronized(this), by its getter. volatile
  // makes that write visible to the unlocked read at the top of the getter, so no thread sees a
  // half-built DAO.
  private volatile ItemDao _itemDao;

  // Named _recentQueryDao but typed SearchQueryDao; recentQueryDao() returns it.
  private volatile SearchQueryDao _recentQueryDao;

  private volatile CategoryDao _categoryDao;

  private volatile SavedSearchDao _savedSearchDao;

  private volatile SearchFiltersDao _searchFiltersDao;

  private volatile SearchSourceDao _searchSourceDao;

  private volatile CollectionDao _collectionDao;

  private volatile AbuseDao _abuseDao;

  private volatile CommunityDao _communityDao;

  private volatile CommunityMemberDao _communityMemberDao;

  private volatile UserDao _userDao;

  private volatile TopicDao _topicDao;

  private volatile TopicMessageDao _topicMessageDao;

  // Room calls this while building the database. The returned helper opens the file named in
  // configuration and routes create, open and migration events to the delegate below.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built with 13 as the schema version, and RoomOpenHelper compares it with the
    // version stored in the file to choose between creating, migrating or just opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs on a new file, and IF NOT EXISTS leaves existing tables untouched. categories uses
        // key as its primary key, so id may be NULL and several rows may share an id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` TEXT, `key` TEXT NOT NULL, `title` TEXT, `description` TEXT, `parentKey` TEXT, `parentTitle` TEXT, `subcategories` TEXT, `items` TEXT, `cursor` TEXT, `local` INTEGER NOT NULL, `tier` INTEGER NOT NULL, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        // AUTOINCREMENT means SQLite never reuses the id of a deleted row. New ids keep growing
        // past the highest one ever issued.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_queries` (`meta` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text` TEXT, `date` INTEGER NOT NULL, `type` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `saved_queries` (`id` TEXT NOT NULL, `text` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `saved_searches` (`id` TEXT NOT NULL, `createdDate` TEXT, `searchParams` TEXT, `title` TEXT, `cityName` TEXT, `cursor` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_filters` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `distance` INTEGER NOT NULL, `defaultDistance` INTEGER NOT NULL, `coords` TEXT, `defaultCoords` TEXT, `cityName` TEXT, `defaultCityName` TEXT, `acceptsBtz` INTEGER NOT NULL, `categoryKey` TEXT, `defaultCategoryKey` TEXT, `sortType` INTEGER NOT NULL, `sortUserType` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_sources` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `value` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `items` (`id` TEXT NOT NULL, `name` TEXT, `description` TEXT, `owner` TEXT, `postType` INTEGER NOT NULL, `neighborhood` TEXT, `city` TEXT, `state` TEXT, `country` TEXT, `countryShort` TEXT, `placeId` TEXT, `images` TEXT, `btzValue` TEXT, `isListed` INTEGER NOT NULL, `trending` INTEGER NOT NULL, `likesCount` INTEGER NOT NULL, `isLiked` INTEGER NOT NULL, `isSubscribed` INTEGER NOT NULL, `commentsCount` INTEGER NOT NULL, `viewCount` INTEGER NOT NULL, `createdDate` TEXT, `changedDate` TEXT, `repostDate` TEXT, `coords` TEXT, `category` TEXT, `status` INTEGER NOT NULL, `indexInResponse` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `images` (`id` TEXT NOT NULL, `url` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `bytes` INTEGER NOT NULL, `thumbnailBase64` TEXT, `bannerUrl` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FeedContent` (`item` TEXT, `feedAd` TEXT, `createdDate` TEXT, `category` TEXT, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CityItemResult` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `meta` TEXT, `cursor` TEXT, `adCursor` TEXT, `hasMore` INTEGER NOT NULL, `lastFetched` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `people` (`id` TEXT NOT NULL, `name` TEXT, `image` TEXT, `bio` TEXT, `username` TEXT, `displayName` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `collections` (`id` TEXT NOT NULL, `title` TEXT, `description` TEXT, `type` TEXT, `canonicalUrl` TEXT, `newCollection` INTEGER NOT NULL, `shareImage` TEXT, `images` TEXT, `size` INTEGER, `promoted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // abuses is keyed on rowId, an autoincrement column, so both id and _id may repeat across
        // rows. id cannot be NULL, while _id can.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `abuses` (`id` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_id` TEXT, `lastUpdated` INTEGER NOT NULL)");
        // id is declared INTEGER and is the sole primary key, so in SQLite it is the rowid itself.
        // The FTS triggers below rely on that rowid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `communities` (`lastFetched` INTEGER NOT NULL, `id` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `joinCost` TEXT, `bannerImage` TEXT, `isHidden` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `isPrivate` INTEGER NOT NULL, `isPopular` INTEGER NOT NULL, `isSuggested` INTEGER NOT NULL, `createdDate` TEXT, `memberStatus` TEXT, `memberCount` INTEGER NOT NULL, `memberCountTxt` TEXT, `lastHourActivityCount` INTEGER NOT NULL, `topicCount` INTEGER NOT NULL, `owner` TEXT, `canonicalUrl` TEXT, PRIMARY KEY(`id`))");
        // FTS4 with content=communities stores only the full-text index of title and reads the
        // text from communities by rowid. It therefore depends on the four triggers below to stay
        // in sync.
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `communitiesFts` USING FTS4(`title` TEXT NOT NULL, content=`communities`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `community_members` (`indexInResponse` INTEGER NOT NULL, `communityId` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT, `image` TEXT, `bio` TEXT, `username` TEXT, `displayName` TEXT, PRIMARY KEY(`id`))");
        // The creator_ columns repeat the people column set (id, name, image, bio, username,
        // displayName), flattened into each topic row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `topics` (`lastFetched` INTEGER NOT NULL, `feedItem` INTEGER NOT NULL, `id` INTEGER NOT NULL, `communityId` INTEGER NOT NULL, `communityTitle` TEXT, `communityMemberStatus` TEXT, `name` TEXT, `coverImage` TEXT, `content` TEXT, `createdDate` TEXT, `lastActivityDate` TEXT, `likesCount` INTEGER NOT NULL, `commentsCount` INTEGER NOT NULL, `isPinned` INTEGER NOT NULL, `isLiked` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `isSubscribed` INTEGER NOT NULL, `isNotificationEnabled` INTEGER NOT NULL, `isEdited` INTEGER NOT NULL, `canonicalUrl` TEXT, `creator_id` TEXT, `creator_name` TEXT, `creator_image` TEXT, `creator_bio` TEXT, `creator_username` TEXT, `creator_displayName` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_topics_id` ON `topics` (`id`)");
        // The sender_ columns hold the sender's fields flattened into each message row, with the
        // same column set as people.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `topic_messages` (`clientId` TEXT, `id` INTEGER NOT NULL, `topicId` INTEGER NOT NULL, `type` TEXT, `text` TEXT, `memberStatus` TEXT, `sentDate` TEXT, `receivedDate` TEXT, `state` INTEGER NOT NULL, `source` INTEGER NOT NULL, `content` TEXT, `imageId` INTEGER NOT NULL, `sender_id` TEXT, `sender_name` TEXT, `sender_image` TEXT, `sender_bio` TEXT, `sender_username` TEXT, `sender_displayName` TEXT, PRIMARY KEY(`id`))");
        // With these indexes SQLite can find a topic's messages, or walk messages by receivedDate,
        // without scanning the whole table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_topic_messages_topicId` ON `topic_messages` (`topicId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_topic_messages_receivedDate` ON `topic_messages` (`receivedDate`)");
        // The BEFORE UPDATE and BEFORE DELETE triggers remove the old index entry while the OLD
        // values are still readable, and the AFTER triggers add the new title. Renaming community
        // 7, for example, removes docid 7 and then re-adds docid 7 with the new title.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_communitiesFts_BEFORE_UPDATE BEFORE UPDATE ON `communities` BEGIN DELETE FROM `communitiesFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_communitiesFts_BEFORE_DELETE BEFORE DELETE ON `communities` BEGIN DELETE FROM `communitiesFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_communitiesFts_AFTER_UPDATE AFTER UPDATE ON `communities` BEGIN INSERT INTO `communitiesFts`(`docid`, `title`) VALUES (NEW.`rowid`, NEW.`title`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_communitiesFts_AFTER_INSERT AFTER INSERT ON `communities` BEGIN INSERT INTO `communitiesFts`(`docid`, `title`) VALUES (NEW.`rowid`, NEW.`title`); END");
        // room_master_table stores the schema identity, and RoomOpenHelper checks it against the
        // first string passed to its constructor when the database opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '35d195ea5aaf8b6e7379422721250278')");
      }

      // Drops every app table, including communitiesFts. SQLite removes a table's triggers along
      // with the table, so the sync triggers disappear with communities. room_master_table is left
      // in place.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `categories`");
        _db.execSQL("DROP TABLE IF EXISTS `recent_queries`");
        _db.execSQL("DROP TABLE IF EXISTS `saved_queries`");
        _db.execSQL("DROP TABLE IF EXISTS `saved_searches`");
        _db.execSQL("DROP TABLE IF EXISTS `search_filters`");
        _db.execSQL("DROP TABLE IF EXISTS `search_sources`");
        _db.execSQL("DROP TABLE IF EXISTS `items`");
        _db.execSQL("DROP TABLE IF EXISTS `images`");
        _db.execSQL("DROP TABLE IF EXISTS `FeedContent`");
        _db.execSQL("DROP TABLE IF EXISTS `CityItemResult`");
        _db.execSQL("DROP TABLE IF EXISTS `people`");
        _db.execSQL("DROP TABLE IF EXISTS `collections`");
        _db.execSQL("DROP TABLE IF EXISTS `abuses`");
        _db.execSQL("DROP TABLE IF EXISTS `communities`");
        _db.execSQL("DROP TABLE IF EXISTS `communitiesFts`");
        _db.execSQL("DROP TABLE IF EXISTS `community_members`");
        _db.execSQL("DROP TABLE IF EXISTS `topics`");
        _db.execSQL("DROP TABLE IF EXISTS `topic_messages`");
      }

      // Runs after createAllTables on a new file and forwards the event to the callbacks
      // registered on the database builder, in the order they were added.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is set and the invalidation tracker initialized before the registered callbacks
      // run. A callback that queries or observes tables therefore finds both ready.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Migration steps may rebuild or alter communities. Dropping the FTS sync triggers first
      // keeps those statements from writing into communitiesFts while the migration runs.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Recreates the four sync triggers once migrations finish. The SQL must match
      // createAllTables, or migrated and freshly created databases would keep the index
      // differently.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_communitiesFts_BEFORE_UPDATE BEFORE UPDATE ON `communities` BEGIN DELETE FROM `communitiesFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_communitiesFts_BEFORE_DELETE BEFORE DELETE ON `communities` BEGIN DELETE FROM `communitiesFts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_communitiesFts_AFTER_UPDATE AFTER UPDATE ON `communities` BEGIN INSERT INTO `communitiesFts`(`docid`, `title`) VALUES (NEW.`rowid`, NEW.`title`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_communitiesFts_AFTER_INSERT AFTER INSERT ON `communities` BEGIN INSERT INTO `communitiesFts`(`docid`, `title`) VALUES (NEW.`rowid`, NEW.`title`); END");
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "35d195ea5aaf8b6e7379422721250278", "7efa687f04071c34fa241136cb612dac");
    // The helper receives Room's configured file name and the callback above. The factory in
    // configuration chooses the SQLite implementation that opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Mapping communitiesFts to its content table makes an observer of communitiesFts get notified
  // when communities changes. The view map is empty because no views are defined, and the varargs
  // list must name every table from createAllTables.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(1);
    _shadowTablesMap.put("communitiesFts", "communities");
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "categories","recent_queries","saved_queries","saved_searches","search_filters","search_sources","items","images","FeedContent","CityItemResult","people","collections","abuses","communities","communitiesFts","community_members","topics","topic_messages");
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread throws when called on the main thread, since the deletes and VACUUM
    // below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction. If any statement throws, setTransactionSuccessful is
      // skipped and endTransaction rolls every table back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `categories`");
      _db.execSQL("DELETE FROM `recent_queries`");
      _db.execSQL("DELETE FROM `saved_queries`");
      _db.execSQL("DELETE FROM `saved_searches`");
      _db.execSQL("DELETE FROM `search_filters`");
      _db.execSQL("DELETE FROM `search_sources`");
      _db.execSQL("DELETE FROM `items`");
      _db.execSQL("DELETE FROM `images`");
      _db.execSQL("DELETE FROM `FeedContent`");
      _db.execSQL("DELETE FROM `CityItemResult`");
      _db.execSQL("DELETE FROM `people`");
      _db.execSQL("DELETE FROM `collections`");
      _db.execSQL("DELETE FROM `abuses`");
      // Deleting from communities fires the BEFORE DELETE trigger, which clears the matching index
      // entries. The next statement then empties whatever else is left in communitiesFts.
      _db.execSQL("DELETE FROM `communities`");
      _db.execSQL("DELETE FROM `communitiesFts`");
      _db.execSQL("DELETE FROM `community_members`");
      _db.execSQL("DELETE FROM `topics`");
      _db.execSQL("DELETE FROM `topic_messages`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When the caller wrapped clearAllTables in an
      // outer transaction, the vacuum is skipped and the file keeps its size.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ItemDao itemDao() {
    // The unlocked read returns the cached DAO without locking. On a miss, the second check inside
    // synchronized(this) stops two threads that both saw null from building two instances.
    if (_itemDao != null) {
      return _itemDao;
    } else {
      synchronized(this) {
        if(_itemDao == null) {
          // Each DAO is handed this database, so every DAO shares the same open helper,
          // transactions and invalidation tracker.
          _itemDao = new ItemDao_Impl(this);
        }
        return _itemDao;
      }
    }
  }

  @Override
  public SearchQueryDao recentQueryDao() {
    if (_recentQueryDao != null) {
      return _recentQueryDao;
    } else {
      synchronized(this) {
        // Same double-checked pattern as itemDao, but the SearchQueryDao instance lives in the
        // field named _recentQueryDao.
        if(_recentQueryDao == null) {
          _recentQueryDao = new SearchQueryDao_Impl(this);
        }
        return _recentQueryDao;
      }
    }
  }

  @Override
  public CategoryDao categoryDao() {
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  @Override
  public SavedSearchDao savedSearchDao() {
    if (_savedSearchDao != null) {
      return _savedSearchDao;
    } else {
      synchronized(this) {
        if(_savedSearchDao == null) {
          _savedSearchDao = new SavedSearchDao_Impl(this);
        }
        return _savedSearchDao;
      }
    }
  }

  @Override
  public SearchFiltersDao searchFiltersDao() {
    if (_searchFiltersDao != null) {
      return _searchFiltersDao;
    } else {
      synchronized(this) {
        if(_searchFiltersDao == null) {
          _searchFiltersDao = new SearchFiltersDao_Impl(this);
        }
        return _searchFiltersDao;
      }
    }
  }

  @Override
  public SearchSourceDao searchSourceDao() {
    if (_searchSourceDao != null) {
      return _searchSourceDao;
    } else {
      synchronized(this) {
        if(_searchSourceDao == null) {
          _searchSourceDao = new SearchSourceDao_Impl(this);
        }
        return _searchSourceDao;
      }
    }
  }

  @Override
  public CollectionDao collectionDao() {
    if (_collectionDao != null) {
      return _collectionDao;
    } else {
      synchronized(this) {
        if(_collectionDao == null) {
          _collectionDao = new CollectionDao_Impl(this);
        }
        return _collectionDao;
      }
    }
  }

  @Override
  public AbuseDao abuseDao() {
    if (_abuseDao != null) {
      return _abuseDao;
    } else {
      synchronized(this) {
        if(_abuseDao == null) {
          _abuseDao = new AbuseDao_Impl(this);
        }
        return _abuseDao;
      }
    }
  }

  @Override
  public CommunityDao communityDao() {
    if (_communityDao != null) {
      return _communityDao;
    } else {
      synchronized(this) {
        // CommunityDao instances work against the communities table, whose changes the tracker
        // also reports for communitiesFts through the shadow map.
        if(_communityDao == null) {
          _communityDao = new CommunityDao_Impl(this);
        }
        return _communityDao;
      }
    }
  }

  @Override
  public CommunityMemberDao communityMemberDao() {
    if (_communityMemberDao != null) {
      return _communityMemberDao;
    } else {
      synchronized(this) {
        if(_communityMemberDao == null) {
          _communityMemberDao = new CommunityMemberDao_Impl(this);
        }
        return _communityMemberDao;
      }
    }
  }

  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public TopicDao topicDao() {
    if (_topicDao != null) {
      return _topicDao;
    } else {
      synchronized(this) {
        if(_topicDao == null) {
          _topicDao = new TopicDao_Impl(this);
        }
        return _topicDao;
      }
    }
  }

  @Override
  public TopicMessageDao topicMessageDao() {
    if (_topicMessageDao != null) {
      return _topicMessageDao;
    } else {
      synchronized(this) {
        if(_topicMessageDao == null) {
          _topicMessageDao = new TopicMessageDao_Impl(this);
        }
        // Returned while still holding the lock, so the caller gets whichever instance this thread
        // or a racing thread stored first.
        return _topicMessageDao;
      }
    }
  }
}
