/*
 * Builds a fresh in-memory Room database before each test, with main-thread queries allowed so DAO
 * calls run inline, and closes it afterwards. Each test writes through a DAO, then reads back
 * through that DAO or with raw SQL on the table. The tests cover title search over joined
 * communities, clearing suggestions, local category rows overriding global ones, empty string-list
 * conversion and the cap on stored search queries.
 */
package com.calderen.core.db

import android.app.Application
import androidx.room.Room
import androidx.room.paging.LimitOffsetDataSource
import org.robolectric.RuntimeEnvironment
import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.main.model.Category
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.util.BunzTypeConverters
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app's Room database (AppDatabase_Impl) through its real DAOs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    private lateinit var db: AppDatabase

    @Before
    fun setUp() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun tearDown() = db.close()

    /**
     * Every community built here is marked suggested, so the clearing test can see which rows the
     * clear changed.
     */
    private fun community(id: Int, title: String, status: String) =
        Community(id, title, memberStatus = status, owner = SimplePerson("owner"), isSuggested = true)

    @Test
    fun searchingMyCommunitiesFindsJoinedOnesByTitleWord() {
        val dao = db.communityDao()
        dao.insertCommunities(listOf(
            community(1, "Vintage bikes", Community.STATUS_MEMBER),
            community(2, "Bike repairs", Community.STATUS_NOT_MEMBER),
            community(3, "Plants", Community.STATUS_ADMIN)))
        // A title changed later is searched by its new words (the index follows the table).
        dao.updateCommunity(community(3, "Bike parts", Community.STATUS_ADMIN))

        @Suppress("UNCHECKED_CAST")
        val source = dao.getMyCommunities(String.format("*%s*", "bike")).create() as LimitOffsetDataSource<Community>
        val found = source.loadRange(0, 10).map { it.id }.sorted()

        assertEquals(listOf(1, 3), found)
    }

    @Test
    fun refreshingSuggestionsKeepsJoinedCommunitiesOnly() {
        val dao = db.communityDao()
        dao.insertCommunities(listOf(community(1, "Books", Community.STATUS_MEMBER), community(2, "Games", Community.STATUS_NOT_MEMBER)))

        // Expected effect: suggestion 2, a non-member, is deleted, while member 1 stays with
        // isSuggested reset to false.
        dao.clearSuggestedCommunities()

        assertNull(dao.getCommunity(2))
        assertFalse(dao.getCommunity(1)!!.isSuggested)
    }

    @Test
    fun localCategoriesAreUpsertedAndClearedBackToGlobal() {
        val dao = db.categoryDao()
        val toys = Category().apply { key = "toys"; title = "Toys" }
        dao.insertCategory(toys)
        // The same key goes in again as a local row, and reading by that key should then yield the
        // local title.
        dao.insertLocalCategory(Category().apply { key = "toys"; title = "Toys nearby" })

        assertEquals("Toys nearby", dao.getCategory("toys")!!.title)

        dao.clearLocalCategories()

        // The row stays, as a global one.
        assertNull(dao.getCategory("toys"))
        // Raw SQL shows that the single row survived the clear with its local flag at 0 and still
        // holds the last written title.
        db.query("SELECT title, local FROM categories", null).use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals("Toys nearby", it.getString(0))
            assertEquals(0, it.getInt(1))
        }
    }

    @Test
    fun anEmptyStringListReadsBackEmpty() {
        assertEquals(emptyList<String>(), BunzTypeConverters.gsonToStrings(BunzTypeConverters.stringsToGson(emptyList<String>())))
    }

    @Test
    fun userSearchHistoryKeepsTheTenNewestQueries() {
        val dao = db.recentQueryDao()
        // Twelve inserts against a cap of ten: queries 1 and 2, the lowest ids, are expected to be
        // gone, leaving 3 to 12 in insertion order.
        for (i in 1..12) dao.insertUserQuery("query $i")

        db.query("SELECT text FROM recent_queries ORDER BY id", null).use {
            val kept = generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList()
            assertEquals((3..12).map { i -> "query $i" }, kept)
        }
    }
}
