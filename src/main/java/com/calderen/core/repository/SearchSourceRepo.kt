/*
 * Keeps one stored search source in the database and hands it to callers through callbacks. Each
 * read queries the DAO on the diskIO executor, then maps the entity and runs the callback on the
 * mainThread executor. Writes clear the table and insert the new row inside one database
 * transaction. A single shared instance comes from getInstance.
 */
package com.calderen.core.repository

import android.content.Context

import com.calderen.core.AppExecutors
import com.calderen.core.api.main.model.search.SearchSource
import com.calderen.core.db.AppDatabase
import com.calderen.core.db.mappers.SearchSourceEntityMappers

class SearchSourceRepo(
    private val executors: AppExecutors,
    private val database: AppDatabase
) {
    private val searchSourceDao = database.searchSourceDao()

    /**
     * When no row is stored, the callback is never invoked. Callers that always need a value
     * should use initSearchSourceIfNeededAndGet instead.
     */
    fun getSearchSource(callback: (searchSource: SearchSource) -> Unit) {
        executors.diskIO().execute {
            val searchSourceEntity = searchSourceDao.getSearchSource()
            searchSourceEntity?.let {
                executors.mainThread().execute {
                    val searchSource = SearchSourceEntityMappers.mapToSearchSource(it)

                    callback(searchSource)
                }
            }
        }
    }

    fun initSearchSourceIfNeededAndGet(callback: (searchSource: SearchSource) -> Unit) {
        executors.diskIO().execute {
            val searchSourceEntity = searchSourceDao.getSearchSource()

            searchSourceEntity?.let {
                executors.mainThread().execute {
                    val searchSource = SearchSourceEntityMappers.mapToSearchSource(it)

                    callback(searchSource)
                }
            } ?: run {
                // Nothing stored yet: persist trades as the default source
                val defaultSearchSource = SearchSource.SearchSourceTrades

                // Wrapping clearAll and the insert in one transaction means a reader never sees
                // the table emptied between the two steps.
                database.runInTransaction {
                    searchSourceDao.clearAll()

                    val searchSourceEntity =
                        SearchSourceEntityMappers.mapToSearchEntity(defaultSearchSource)

                    searchSourceDao.insertSearchSource(searchSourceEntity)
                }

                // The callback receives the in-memory default rather than a re-read row, so it
                // does not wait on reading the insert back.
                executors.mainThread().execute {
                    callback(defaultSearchSource)
                }
            }
        }
    }

    fun replaceSearchSource(searchSource: SearchSource) {
        // Mapping runs on the caller's thread before the hop to diskIO. The write gives no
        // completion signal to the caller.
        val searchSourceEntity = SearchSourceEntityMappers.mapToSearchEntity(searchSource)
        executors.diskIO().execute {
            database.runInTransaction {
                searchSourceDao.clearAll()

                searchSourceDao.insertSearchSource(searchSourceEntity)
            }
        }
    }

    companion object {
        private var instance: SearchSourceRepo? = null

        /**
         * Locking on the class object makes concurrent first calls build only one repo. The
         * context is used only on that first call.
         */
        fun getInstance(context: Context) = synchronized(SearchSourceRepo::class.java) {
            if (instance == null) {
                instance = SearchSourceRepo(AppExecutors.getInstance(), AppDatabase.getAppDatabase(context))
            }
            instance!!
        }
    }
}
