/*
 * Declares the Room database for the app's cached entities, gives one DAO getter per data area and
 * builds a single shared instance the first time one is requested. Callers go through
 * getAppDatabase and then reach tables only through the abstract DAO getters, whose code Room
 * generates. BunzTypeConverters handles entity fields that are not primitive columns.
 */
package com.calderen.core.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.communities.model.CommunityFts
import com.calderen.core.api.communities.model.CommunityMember
import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.communities.model.TopicMessage
import com.calderen.core.api.main.model.Abuse
import com.calderen.core.api.main.model.Category
import com.calderen.core.api.main.model.CityItemResult
import com.calderen.core.api.main.model.Collection
import com.calderen.core.api.main.model.FeedContent
import com.calderen.core.api.main.model.Image
import com.calderen.core.api.main.model.Item
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.api.main.model.search.SearchQuery
import com.calderen.core.db.dao.AbuseDao
import com.calderen.core.db.dao.CategoryDao
import com.calderen.core.db.dao.CollectionDao
import com.calderen.core.db.dao.CommunityDao
import com.calderen.core.db.dao.CommunityMemberDao
import com.calderen.core.db.dao.ItemDao
import com.calderen.core.db.dao.SavedSearchDao
import com.calderen.core.db.dao.SearchFiltersDao
import com.calderen.core.db.dao.SearchQueryDao
import com.calderen.core.db.dao.SearchSourceDao
import com.calderen.core.db.dao.TopicDao
import com.calderen.core.db.dao.TopicMessageDao
import com.calderen.core.db.dao.UserDao
import com.calderen.core.db.entity.SavedQueryEntity
import com.calderen.core.db.entity.SavedSearchEntity
import com.calderen.core.db.entity.SearchFiltersEntity
import com.calderen.core.db.entity.SearchSourceEntity
import com.calderen.core.util.BunzTypeConverters

/**
 * Room creates one table per listed class. The version must rise whenever any of these entities
 * changes shape.
 */
@Database(
    entities = [
        Category::class,
        SearchQuery::class,
        SavedQueryEntity::class,
        SavedSearchEntity::class,
        SearchFiltersEntity::class,
        SearchSourceEntity::class,
        Item::class,
        Image::class,
        FeedContent::class,
        CityItemResult::class,
        SimplePerson::class,
        Collection::class,
        Abuse::class,
        Community::class,
        CommunityFts::class,
        CommunityMember::class,
        Topic::class,
        TopicMessage::class
    ],
    version = 13,
    exportSchema = true
)
@TypeConverters(BunzTypeConverters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun itemDao(): ItemDao
    /**
     * The getter name differs from the DAO type; this DAO reads and writes the recent_queries
     * table.
     */
    abstract fun recentQueryDao(): SearchQueryDao
    abstract fun categoryDao(): CategoryDao
    abstract fun savedSearchDao(): SavedSearchDao
    abstract fun searchFiltersDao(): SearchFiltersDao
    abstract fun searchSourceDao(): SearchSourceDao
    abstract fun collectionDao(): CollectionDao
    abstract fun abuseDao(): AbuseDao
    abstract fun communityDao(): CommunityDao
    abstract fun communityMemberDao(): CommunityMemberDao
    abstract fun userDao(): UserDao
    abstract fun topicDao(): TopicDao
    abstract fun topicMessageDao(): TopicMessageDao

    companion object {

        private const val DATABASE_NAME = "bunz-db"

        /**
         * Holds the database built by getAppDatabase; it is null until the first call.
         */
        private var instance: AppDatabase? = null

        fun getAppDatabase(context: Context): AppDatabase {
            if (instance == null) {
                // Only the application context is given to Room, so the database does not keep a
                // reference to the screen that asked for it.
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "bunz-db"
                ).apply {
                    // When no registered migration path leads from the installed version to the
                    // current one, Room drops and recreates every table instead of failing to
                    // open.
                    fallbackToDestructiveMigration()
                    addMigrations(object : Migration(8, 12) {
                        override fun migrate(database: SupportSQLiteDatabase) {
                            // Creates an external-content FTS4 index over the title column of
                            // communities, so full-text matches read titles from that table
                            // without a second copy of the text.
                            database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `communitiesFts` USING FTS4(`title` NOT NULL, content=`communities`)")
                            // The FTS4 'rebuild' command fills the new index from rows already in
                            // communities; without it the index would start empty and match
                            // nothing.
                            database.execSQL("INSERT INTO communitiesFts(communitiesFts) VALUES ('rebuild')")
                        }
                    })
                }.build()
            }
            return instance!!
        }
    }
}
