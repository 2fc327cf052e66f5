/*
 * Keeps a single stored SearchFilters record in the database and exposes it either as observable
 * LiveData or through callbacks. DAO reads and writes are run on the disk executor, and callbacks
 * are then posted back to the main thread, so results always arrive asynchronously. Every write
 * clears the table and inserts one record inside a transaction.
 */
package com.calderen.core.repository

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import com.calderen.core.AppExecutors
import com.calderen.core.api.main.model.search.SearchFilters
import com.calderen.core.db.AppDatabase
import com.calderen.core.db.mappers.SearchFiltersEntityMappers

class SearchFiltersRepo(val executors: AppExecutors, val database: AppDatabase) {

    private val searchFiltersDao = database.searchFiltersDao()

    /**
     * Maps the DAO's LiveData so observers receive SearchFilters, or null while no record is
     * stored.
     */
    fun getSearchFiltersLiveData(): LiveData<SearchFilters?> {
        return Transformations.map(searchFiltersDao.getSearchFiltersWithCategoryLiveData()) {
            if(it != null){
                SearchFiltersEntityMappers.mapToSearchFilters(it)
            } else null
        }
    }

    /**
     * Returns the stored filters if a record exists. On an empty table it first stores default
     * SearchFilters and then returns those, and the callback runs on the main thread in both
     * cases.
     */
    fun initSearchFiltersIfNeededAndGet(callback: (searchFilters: SearchFilters) -> Unit) {
        executors.diskIO().execute {
            val searchFilters = searchFiltersDao.getSearchFiltersWithCategory()
            if(searchFilters != null){
                executors.mainThread().execute {
                    callback.invoke(SearchFiltersEntityMappers.mapToSearchFilters(searchFilters))
                }
            } else{
                val defaultSearchFilters = SearchFilters()
                // Clearing and inserting within one transaction makes the two steps atomic, so
                // they commit together or not at all.
                database.runInTransaction {
                    searchFiltersDao.clearAll()
                    searchFiltersDao.insertSearchFilters(SearchFiltersEntityMappers.mapToSearchFiltersEntity(defaultSearchFilters))
                }
                executors.mainThread().execute {
                    callback.invoke(defaultSearchFilters)
                }
            }
        }

    }

    /**
     * Overwrites the stored filters on the disk executor and gives no completion signal. The
     * entity is mapped on the caller's thread before the task is queued.
     */
    fun replaceSearchFilters(searchFilters: SearchFilters) {
        val searchFiltersEntity = SearchFiltersEntityMappers.mapToSearchFiltersEntity(searchFilters)
        executors.diskIO().execute {
            database.runInTransaction {
                searchFiltersDao.clearAll()
                searchFiltersDao.insertSearchFilters(searchFiltersEntity)
            }
        }
    }

    /**
     * Unlike initSearchFiltersIfNeededAndGet, this never invokes the callback when no record is
     * stored.
     */
    fun getSearchFilters(callback: (searchFilters: SearchFilters) -> Unit){
        executors.diskIO().execute {
            val searchFilters = searchFiltersDao.getSearchFiltersWithCategory()
            if(searchFilters != null){
                executors.mainThread().execute {
                    callback.invoke(SearchFiltersEntityMappers.mapToSearchFilters(searchFilters))
                }
            }
        }
    }

    companion object{

        private var instance: SearchFiltersRepo? = null

        /**
         * The lock makes concurrent first calls build only one repo, using the executors singleton
         * and the database obtained from context.
         */
        fun getInstance(context: Context): SearchFiltersRepo{
            synchronized(SearchFiltersRepo::class.java){
                if(instance == null){
                    instance = SearchFiltersRepo(AppExecutors.getInstance(), AppDatabase.getAppDatabase(context))
                }
                return instance as SearchFiltersRepo
            }
        }
    }
}
