/*
 * Checks SearchFiltersViewModel against real repositories over an in-memory Room database whose
 * executors all run work inline, so every call has finished by the next assertion. One test saves
 * edits from one view model and reads them back from a second one built over the same
 * repositories. The others observe the view model's LiveData with observeForever and assert on the
 * last value each one emitted.
 */
package com.calderen.feature.searchfilters

import android.app.Application
import androidx.room.Room
import com.calderen.core.AppExecutors
import com.calderen.core.api.main.model.Location
import com.calderen.core.api.main.model.search.SearchFilters
import com.calderen.core.api.main.model.search.SearchSource
import com.calderen.core.db.AppDatabase
import com.calderen.core.repository.SearchFiltersRepo
import com.calderen.core.repository.SearchSourceRepo
import java.util.concurrent.Executor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Refining a search: the filters screen edits the stored filters, and what it saves is what the
 * next screen (the results, the next filters screen) starts from.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchFiltersViewModelTest {
    /**
     * Rebuilt before each test and closed after it, so filters saved in one test never reach
     * another.
     */
    private lateinit var db: AppDatabase
    private lateinit var sources: SearchSourceRepo
    private lateinit var filters: SearchFiltersRepo

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // With inline executors the queries run on the test thread, which Robolectric treats as
        // the main thread, and Room refuses main-thread queries unless they are allowed.
        db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
        // Runs each task on the calling thread. It fills all three executor slots, so repository
        // work is synchronous.
        val direct = Executor { it.run() }
        val executors = AppExecutors(direct, direct, direct)
        sources = SearchSourceRepo(executors, db)
        filters = SearchFiltersRepo(executors, db)
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun savedFiltersAreWhatTheNextScreenStartsFrom() {
        val screen = SearchFiltersViewModel(sources, filters)
        screen.updateSortType(SearchFilters.SORT_BY_RECENT)
        screen.updateAcceptsBtz(true)
        screen.setSource(SearchSource.SearchSourceISOs)
        screen.saveChanges()

        // Built only after saveChanges, over the same repositories, so what it reports can only
        // come from what was stored, not from the first view model.
        val next = SearchFiltersViewModel(sources, filters)
        assertEquals(SearchFilters.SORT_BY_RECENT, next.getSortType())
        // The !! relies on filtersData already holding a value right after construction.
        assertTrue(next.filtersData.value!!.acceptsBtz)
        assertEquals(SearchSource.SearchSourceISOs, next.getSource())
    }

    @Test
    fun aPickedLocationShowsItsCity() {
        val screen = SearchFiltersViewModel(sources, filters)
        val cities = mutableListOf<String>()
        screen.cityName.observeForever { cities.add(it) }

        screen.applyLocation(Location(doubleArrayOf(-73.57, 45.5), "p2").apply { city = "Montreal" })
        assertEquals("Montreal", cities.last())
    }

    @Test
    fun resetClearsTheCountedFiltersAndTheSortFlag() {
        val screen = SearchFiltersViewModel(sources, filters)
        val counts = mutableListOf<Int>()
        val notByRelevance = mutableListOf<Boolean>()
        screen.filtersCount.observeForever { counts.add(it) }
        screen.sortByRelevance.observeForever { notByRelevance.add(it) }

        screen.updateSortType(SearchFilters.SORT_BY_RECENT)
        screen.updateAcceptsBtz(true)
        // Two edits, a non-default sort type and acceptsBtz, give a count of 2. resetFilters
        // brings the count back to 0.
        assertEquals(2, counts.last())
        assertTrue(notByRelevance.last())

        screen.resetFilters()
        assertEquals(0, counts.last())
        assertFalse(notByRelevance.last())
    }
}
