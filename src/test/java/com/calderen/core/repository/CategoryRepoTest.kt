/*
 * Runs CategoryRepo against an in-memory Room database and the app's client, with every executor
 * running tasks on the calling thread, and observes the LiveData it returns. A helper collects
 * each emitted Resource while pumping the main looper until a wanted state appears or ten seconds
 * pass. One test signs in and checks that a successful fetch lands in the categories table. The
 * other caches a stale row with no login and checks that the error state still carries it.
 */
package com.calderen.core.repository

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.room.Room
import com.calderen.core.AppExecutors
import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.model.Category
import com.calderen.core.db.AppDatabase
import com.calderen.core.util.Resource
import com.calderen.core.util.network.Status
import com.calderen.server.BackendServer
import com.google.gson.JsonObject
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executor

/**
 * Browsing categories: CategoryRepo fetches them through the app's Retrofit client (LiveData call
 * adapter) from the server stand-in, stores them in Room and serves them from there.
 */
@RunWith(RobolectricTestRunner::class)
class CategoryRepoTest {
    private lateinit var db: AppDatabase
    private lateinit var repo: CategoryRepo

    @Before
    fun setUp() {
        BackendServer.shared()
        val app = RuntimeEnvironment.getApplication()
        // The zone data asset (threetenabp's TZDB.dat) is not in the resource APK yet; UTC needs none.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
        // With disk, network and main work run inline, task order is fixed; only work posted to
        // the main looper or answered by the server needs the polling in await.
        val direct = Executor { it.run() }
        repo = CategoryRepo(AppExecutors(direct, direct, direct), db, BunzApi.getBunzClient())
    }

    @After
    fun tearDown() = db.close()

    /**
     * Returns every state seen, in order, even if done never matched before the timeout; callers
     * then assert on the first and last entries.
     */
    private fun await(live: LiveData<Resource<List<Category>>>, done: (Resource<List<Category>>) -> Boolean): List<Resource<List<Category>>> {
        val seen = ArrayList<Resource<List<Category>>>()
        live.observeForever { seen.add(it) }
        val end = System.currentTimeMillis() + 10_000
        // Each pass idles the main looper so that posted LiveData updates reach the observer, then
        // sleeps 20 ms, which allows about 500 passes within the ten seconds.
        while (seen.none(done) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return seen
    }

    @Test
    fun globalCategoriesAreFetchedStoredAndServedFromTheDatabase() {
        val signUp = JsonObject().apply {
            addProperty("username", "erin"); addProperty("name", "Erin"); addProperty("password", "pw")
            addProperty("email", "erin@example.org"); addProperty("product", "shufl"); addProperty("userType", "consumer")
        }
        assertTrue(BunzApi.getBunzClient().signUp(signUp).execute().body()!!.isSuccess)

        val states = await(repo.listGlobalCategories()) { it.status == Status.SUCCESS && !it.data.isNullOrEmpty() }

        // The first emission has to be the loading state, before any data arrives.
        assertEquals(Status.LOADING, states.first().status)
        val loaded = states.last()
        assertEquals(Status.SUCCESS, loaded.status)
        assertTrue(loaded.data!!.isNotEmpty())
        // Keys are read straight from the table and sorted, so the comparison does not depend on
        // the order in which the repository lists them.
        val stored = db.query("SELECT `key` FROM categories ORDER BY `key`", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }
        assertEquals(stored, loaded.data!!.map { it.key }.sorted())
    }

    @Test
    fun aRefusedRefreshKeepsTheCachedCategories() {
        // Cached a week ago, so it is refreshed; signed out with no stored login, so the refresh fails.
        db.categoryDao().insertCategory(Category().apply { key = "toys"; title = "Toys"; lastUpdated = 0 })

        val states = await(repo.listGlobalCategories()) { it.status == Status.ERROR }

        val failed = states.last()
        assertEquals(Status.ERROR, failed.status)
        // The error resource still carries the cached row, so a failed refresh leaves the list as
        // it was.
        assertEquals(listOf("toys"), failed.data!!.map { it.key })
    }
}
