/*
 * Keeps category lists in the local database and refreshes them from the server. Each listing
 * method returns a NetworkBoundResource whose overrides name the DAO query to observe, decide
 * whether stored rows are stale, build the server request and write the response back. asLiveData
 * exposes the result as a Resource. Saved responses pass through a recursive walk that stamps each
 * nested subcategory with the fetch time, its tier and its parent before inserting it; global and
 * location-based (local) categories go through separate DAO methods. Single-category lookups are
 * throttled per string key by a rate limiter, and clearCategories removes only the local set.
 */
package com.calderen.core.repository

import android.content.Context
import androidx.lifecycle.LiveData
import com.calderen.core.AppExecutors
import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.Category
import com.calderen.core.api.main.response.ApiResponse
import com.calderen.core.api.main.response.CategoriesResponse
import com.calderen.core.api.main.response.CategoryResponse
import com.calderen.core.db.AppDatabase
import com.calderen.core.db.dao.CategoryDao
import com.calderen.core.util.Resource
import com.calderen.core.util.network.NetworkBoundResource
import com.calderen.core.util.network.RateLimiter
import com.google.gson.JsonObject
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoUnit
import java.util.concurrent.TimeUnit

class CategoryRepo(private val executor: AppExecutors,
                   private val database: AppDatabase,
                   private val bunzClient: BunzClient) {
    companion object {
        const val PAGE_SIZE = 20
        private var instance: CategoryRepo? = null

        fun getInstance(context: Context): CategoryRepo {
            synchronized(CategoryRepo::class.java) {
                if (instance == null) {
                    val executor = AppExecutors.getInstance()
                    val database = AppDatabase.getAppDatabase(context)
                    val client = BunzApi.getBunzClient()
                    instance = CategoryRepo(executor, database, client)
                }
                return instance!!
            }
        }
    }

    /**
     * This limiter is shared by every getCategory call on this repository. It is keyed by the
     * strings built in getCategory's shouldFetch, with a two-minute window.
     */
    private val categoryLimit = RateLimiter<String>(2, TimeUnit.MINUTES)

    private val categoryDao: CategoryDao = database.categoryDao()

    /**
     * Observes the global category list. The request body is empty, so the server chooses what
     * comes back.
     */
    fun listGlobalCategories(): LiveData<Resource<List<Category>>> {
        return object : NetworkBoundResource<List<Category>, CategoriesResponse>(executor) {

            override fun loadFromDb(): LiveData<List<Category>> {
                return categoryDao.getGlobalCategories()
            }

            /**
             * Staleness reads only the first row's timestamp, which works because saveCallResult
             * stamps every category of one response with the same time. DAYS.between counts whole
             * days: a row saved 6 days 23 hours ago gives 6 and is kept, while one saved 7 days
             * ago gives 7 and triggers a fetch.
             */
            override fun shouldFetch(data: List<Category>?): Boolean {
                return if (data == null || data.isEmpty())
                    true
                else {
                    val updatedAt = LocalDateTime.ofInstant(Instant.ofEpochMilli(data[0].lastUpdated), ZoneId.systemDefault())
                    val now = LocalDateTime.now()
                    ChronoUnit.DAYS.between(updatedAt, now) > 6
                }
            }

            override fun createCall(): LiveData<ApiResponse<CategoriesResponse>> {
                val requestJson = JsonObject()
                return bunzClient.listCategories(requestJson)
            }

            override fun saveCallResult(item: CategoriesResponse) {
                // An empty response writes nothing, so older rows stay in place.
                if (item.categories.isNotEmpty()) {
                    val time = System.currentTimeMillis()
                    for (category in item.categories) {
                        // The time is set before the walk, because storeGlobalSubcategories copies
                        // the parent's lastUpdated down to every descendant.
                        category.lastUpdated = time
                        storeGlobalSubcategories(category)
                    }
                }
            }

            override fun onFetchFailed() {
            }
        }.asLiveData()
    }

    /**
     * Uses the same request, staleness rule and storage as listGlobalCategories; only the observed
     * DAO query differs.
     */
    fun listGlobalParentCategories(): LiveData<Resource<List<Category>>> {
        return object : NetworkBoundResource<List<Category>, CategoriesResponse>(executor) {

            override fun loadFromDb(): LiveData<List<Category>> {
                return categoryDao.getGlobalParentCategories()
            }

            override fun shouldFetch(data: List<Category>?): Boolean {
                return if (data == null || data.isEmpty())
                    true
                else {
                    val updatedAt = LocalDateTime.ofInstant(Instant.ofEpochMilli(data[0].lastUpdated), ZoneId.systemDefault())
                    val now = LocalDateTime.now()
                    ChronoUnit.DAYS.between(updatedAt, now) > 6
                }
            }

            override fun createCall(): LiveData<ApiResponse<CategoriesResponse>> {
                val requestJson = JsonObject()
                return bunzClient.listCategories(requestJson)
            }

            override fun saveCallResult(item: CategoriesResponse) {
                if (item.categories.isNotEmpty()) {
                    val time = System.currentTimeMillis()
                    for (category in item.categories) {
                        category.lastUpdated = time
                        storeGlobalSubcategories(category)
                    }
                }
            }

            override fun onFetchFailed() {
            }
        }.asLiveData()
    }

    /**
     * Location-scoped listing: the rows it writes are flagged local and stored through the local
     * DAO methods.
     */
    fun listParentCategories(coords: DoubleArray?, distance: Int): LiveData<Resource<List<Category>>> {
        return object : NetworkBoundResource<List<Category>, CategoriesResponse>(executor) {

            override fun loadFromDb(): LiveData<List<Category>> {
                return categoryDao.getLocalParentCategories()
            }

            /**
             * Applies the same seven-day rule as the global listings, read from the first local
             * parent row.
             */
            override fun shouldFetch(data: List<Category>?): Boolean {
                    return if (data == null || data.isEmpty())
                        true
                    else {
                        val updatedAt = LocalDateTime.ofInstant(Instant.ofEpochMilli(data[0].lastUpdated), ZoneId.systemDefault())
                        val now = LocalDateTime.now()
                        ChronoUnit.DAYS.between(updatedAt, now) > 6
                    }
            }

            override fun createCall(): LiveData<ApiResponse<CategoriesResponse>> {
                val requestJson = JsonObject()
                // Coordinates are sent only when at least two values are present, as latitude then
                // longitude. distanceKM is added only when distance is above zero, so 0 or a
                // negative value omits it.
                if (coords != null && coords.size > 1) {
                    requestJson.addProperty("lat", coords[0])
                    requestJson.addProperty("lng", coords[1])
                }
                if (distance > 0)
                    requestJson.addProperty("distanceKM", distance)
                return bunzClient.listCategories(requestJson)
            }

            override fun saveCallResult(item: CategoriesResponse) {
                // There is no empty check here, but an empty list simply skips the loop. Marking
                // each category local routes it to the local insert methods and makes it removable
                // by clearCategories.
                val time = System.currentTimeMillis()
                for (category in item.categories) {
                    category.lastUpdated = time
                    category.isLocal = true
                    storeSubcategories(category)
                }
            }

            override fun onFetchFailed() {
            }
        }.asLiveData()
    }

    /**
     * Recursively stores a category and its subcategory tree. A category with no children is
     * inserted alone. Otherwise each direct child inherits the parent's lastUpdated, key and title
     * and gets a tier; any child with children of its own is stored by a recursive call; finally
     * the parent and its direct children are inserted. The top-level category itself receives no
     * tier or parent here.
     */
    private fun storeGlobalSubcategories(category: Category) {
        var subcategories = category.subcategories
        val length = subcategories.size
        if (length == 0) {//Base case
            categoryDao.insertCategory(category)
            return
        }
        var subcategory: Category?
        for (i in 0 until length) {
            subcategory = subcategories[i]
            subcategory!!.lastUpdated = category.lastUpdated
            // Tier is the number of "__" separators in the key
            subcategory.tier = (subcategory.key.length - subcategory.key.replace("__", "").length) / 2
            subcategory.parentKey = category.key
            subcategory.parentTitle = category.title
            subcategories[i] = subcategory
            val nestedChildren = subcategory.subcategories
            if (nestedChildren.isNotEmpty()) {
                storeGlobalSubcategories(subcategory)
            }
        }
        // The parent is inserted after the loop, so its stored subcategory list already carries
        // the tiers and parent links set above.
        category.subcategories = subcategories
        categoryDao.insertCategory(category)
        categoryDao.insertCategories(subcategories)
    }

    /**
     * Does the same walk as storeGlobalSubcategories, but also flags each child local and writes
     * through insertLocalCategory and insertLocalCategories.
     */
    private fun storeSubcategories(category: Category) {
        var subcategories = category.subcategories
        val length = subcategories.size
        if (length == 0) {//Base case
            categoryDao.insertLocalCategory(category)
            return
        }
        var subcategory: Category?
        for (i in 0 until length) {
            subcategory = subcategories[i]
            subcategory!!.lastUpdated = category.lastUpdated
            subcategory.isLocal = true
            // Tier is the number of "__" separators in the key
            subcategory.tier = (subcategory.key.length - subcategory.key.replace("__", "").length) / 2
            subcategory.parentKey = category.key
            subcategory.parentTitle = category.title
            subcategories[i] = subcategory
            val nestedChildren = subcategory.subcategories
            if (nestedChildren.isNotEmpty()) {
                storeSubcategories(subcategory)
            }
        }
        category.subcategories = subcategories
        categoryDao.insertLocalCategory(category)
        categoryDao.insertLocalCategories(subcategories)
    }

    /**
     * Runs on the disk executor inside a database transaction. Global categories are left
     * untouched.
     */
    fun clearCategories() {
        executor.diskIO().execute {
            database.runInTransaction {
                categoryDao.clearLocalCategories()
            }
        }
    }

    /**
     * Observes one category by key and refreshes its items and cursor from the server.
     */
    fun getCategory(coords: DoubleArray?, distance: Int, key: String): LiveData<Resource<Category>> {
        return object : NetworkBoundResource<Category, CategoryResponse>(executor) {
            /**
             * Only updates a category already stored under the key the server returns. If none is
             * stored, the response is dropped and the observed row stays null.
             */
            override fun saveCallResult(item: CategoryResponse) {
                val category = categoryDao.getCategory(item.category.key)
                if (category != null) {
                    category.items = item.items
                    category.cursor = item.cursor
                    categoryDao.insertCategory(category)
                }
            }

            /**
             * A missing row always fetches. Otherwise the limiter decides: without coordinates the
             * key alone is used, and with coordinates they are joined to the key, so 43.6 and
             * -79.4 with key "x" give "43.6,-79.4_x". Distance is not part of the limiter key, so
             * calls that differ only in distance share one window.
             */
            override fun shouldFetch(data: Category?): Boolean {
                if (data == null)
                    return true
                if (coords == null)
                    return categoryLimit.shouldFetch(key)
                return categoryLimit.shouldFetch(coords[0].toString() + "," + coords[1] + "_" + key)
            }

            override fun loadFromDb(): LiveData<Category> {
                return categoryDao.getLiveCategory(key)
            }

            /**
             * Builds the same optional location fields as listParentCategories, plus the required
             * categoryKey.
             */
            override fun createCall(): LiveData<ApiResponse<CategoryResponse>> {
                val requestJson = JsonObject()
                if (coords != null && coords.size > 1) {
                    requestJson.addProperty("lat", coords[0])
                    requestJson.addProperty("lng", coords[1])
                }
                if (distance > 0)
                    requestJson.addProperty("distanceKM", distance)
                requestJson.addProperty("categoryKey", key)
                return bunzClient.getCategory(requestJson)
            }
        }.asLiveData()
    }
}
