/*
 * A repository that loads the list of abuse reasons for each report type, cached in the local
 * database and refreshed over the network, and sends reports for posts, communities and topics
 * through Retrofit. listAbuses hands its database read, freshness check, network call and save
 * steps to a SimpleNetworkBoundResource. The three report methods each return a LiveData of
 * NetworkState that starts at LOADING and moves to LOADED or an error once the call finishes.
 * Community and topic reports also upsert the entity returned by the server on the disk executor
 * before signalling LOADED.
 */
package com.calderen.core.repository

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.calderen.core.AppExecutors
import com.calderen.core.api.BunzApi
import com.calderen.core.api.communities.BunzCommunityClient
import com.calderen.core.api.communities.response.ReportResponse
import com.calderen.core.api.main.BunzAssetClient
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.Abuse
import com.calderen.core.api.main.model.ReportType
import com.calderen.core.api.main.response.BaseResponse
import com.calderen.core.api.main.response.SimpleApiResponse
import com.calderen.core.db.AppDatabase
import com.calderen.core.db.dao.AbuseDao
import com.calderen.core.db.dao.CommunityDao
import com.calderen.core.db.dao.TopicDao
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.Resource
import com.calderen.core.util.network.NetworkState
import com.calderen.core.util.network.SimpleNetworkBoundResource
import com.google.gson.JsonObject

import org.threeten.bp.LocalDateTime
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoUnit

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the clients and database that every method shares; the companion's getInstance builds it
 * from the app-wide singletons, though the constructor is also public.
 */
class ReportRepo(
    val executor: AppExecutors,
    val database: AppDatabase,
    private val bunzClient: BunzClient,
    val bunzReportClient: BunzAssetClient,
    private val bunzCommunityClient: BunzCommunityClient
) {

    /**
     * The DAOs are taken once at construction and used by listAbuses and by the community and
     * topic report callbacks.
     */
    private val communityDao: CommunityDao = database.communityDao()
    private val topicDao: TopicDao = database.topicDao()
    private val abuseDao: AbuseDao = database.abuseDao()

    /**
     * Each call builds a new resource. Rows are tagged with reportType.type, so each report kind
     * keeps its own cached list.
     */
    fun listAbuses(reportType: ReportType): LiveData<Resource<List<Abuse>>> = object : SimpleNetworkBoundResource<List<Abuse>, List<Abuse>>(executor) {
        override fun saveCallResult(items: List<Abuse>) {
            // All items get the same type and timestamp inside one transaction. loadFromDb queries
            // by that type, and shouldFetch reads the timestamp from the first row only.
            database.runInTransaction {
                val currentTimeMillis = System.currentTimeMillis()
                for (each in items) {
                    each.type = reportType.type
                    each.lastUpdated = currentTimeMillis
                }
                abuseDao.insertAbuses(items)
            }
        }

        // Refetch when nothing is cached or the cache is more than a day old
        override fun shouldFetch(list: List<Abuse>?): Boolean {
            // DAYS.between counts whole days. With lastUpdated at Monday 10:00 and now at
            // Wednesday 11:00, it gives 2, so a fetch runs. At Wednesday 09:00 it gives 1, so the
            // cache is kept.
            return if (!list.isNullOrEmpty()) {
                val lastUpdated =
                    LocalDateTime.ofInstant(Instant.ofEpochMilli(list[0].lastUpdated), ZoneId.systemDefault())
                val currentDate = LocalDateTime.now()
                ChronoUnit.DAYS.between(
                    lastUpdated,
                    currentDate
                ) > 1
            } else true
        }

        override fun onFetchFailed() {}

        override fun loadFromDb(): LiveData<List<Abuse>> {
            return abuseDao.getAbuses(reportType.type)
        }

        override fun createCall(): LiveData<SimpleApiResponse<List<Abuse>>> {
            // Only the community, topic and user types have their own endpoint; every other
            // ReportType falls through to the post abuses call.
            return when (reportType) {
                is ReportType.CommunityReport -> bunzReportClient.getReportCommunityAbuses()
                is ReportType.TopicReport -> bunzReportClient.getReportTopicAbuses()
                is ReportType.UserReport -> bunzReportClient.getReportUserAbuses()
                else -> bunzReportClient.getReportPostAbuses()
            }
        }
    }.asLiveData()

    /**
     * Sends a report through the main client and does not touch the database. A successful HTTP
     * response with a null body sets no further state, so the result stays at LOADING.
     */
    fun report(body: JsonObject): LiveData<NetworkState> {
        val result = MutableLiveData<NetworkState>()
        result.postValue(NetworkState.LOADING)

        bunzClient.report(body).enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                if (!response.isSuccessful) {
                    // Setting value directly relies on Retrofit delivering callbacks on the main
                    // thread, as it does on Android by default.
                    result.value =
                        NetworkState.apiError(ErrorMessageManager.getErrorMessage(response.errorBody()))
                    return
                }
                response.body()?.let {
                    // The body's own isSuccess flag decides the outcome, so an HTTP 200 can still
                    // end as an apiError built from the body's error field.
                    if (it.isSuccess) result.postValue(NetworkState.LOADED)
                    else result.value = NetworkState.apiError(ErrorMessageManager.getErrorMessage(it.error))
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                // A failure with no message becomes an error with an empty string.
                result.value = NetworkState.error(t.message ?: "")
            }
        })

        return result
    }

    /**
     * LOADED is posted only after the returned community has been upserted on the disk executor,
     * so observers see the database already updated. If the server reports success but returns no
     * community, the state stays at LOADING.
     */
    fun reportCommunity(communityId: Int, body: JsonObject): LiveData<NetworkState> {
        val result = MutableLiveData<NetworkState>()
        result.value = NetworkState.LOADING
        bunzCommunityClient.reportCommunity(communityId, body)
            .enqueue(object : Callback<ReportResponse> {
                override fun onResponse(
                    call: Call<ReportResponse>,
                    response: Response<ReportResponse>
                ) {
                    if (!response.isSuccessful) {
                        result.value =
                            NetworkState.apiError(ErrorMessageManager.getErrorMessage(response.errorBody()))
                        return
                    }
                    response.body()?.let {
                        if (it.isSuccess) {
                            it.report.community?.let { community ->
                                executor.diskIO().execute {
                                    database.runInTransaction {
                                        communityDao.upsertCommunity(community)
                                    }
                                    result.postValue(NetworkState.LOADED)
                                }
                            }
                        } else {
                            result.value =
                                NetworkState.apiError(ErrorMessageManager.getErrorMessage(it.error))
                        }
                    }
                }

                override fun onFailure(call: Call<ReportResponse>, t: Throwable) {
                    result.value = NetworkState.error(t.message ?: "")
                }
            })

        return result
    }

    /**
     * Follows the same flow as reportCommunity, but stores the returned topic through topicDao
     * instead of a community.
     */
    fun reportTopic(communityId: Int, topicId: Int, body: JsonObject): LiveData<NetworkState> {
        val result = MutableLiveData<NetworkState>()
        result.value = NetworkState.LOADING
        // The client takes the topic id first
        bunzCommunityClient.reportTopic(topicId, communityId, body)
            .enqueue(object : Callback<ReportResponse> {
                override fun onResponse(
                    call: Call<ReportResponse>,
                    response: Response<ReportResponse>
                ) {
                    if (!response.isSuccessful) {
                        result.value =
                            NetworkState.apiError(ErrorMessageManager.getErrorMessage(response.errorBody()))
                        return
                    }
                    response.body()?.let {
                        if (it.isSuccess) {
                            it.report.topic?.let { topic ->
                                executor.diskIO().execute {
                                    database.runInTransaction {
                                        topicDao.upsertTopic(topic)
                                    }
                                    // Posted from the disk thread after the transaction commits,
                                    // for the same reason as in reportCommunity.
                                    result.postValue(NetworkState.LOADED)
                                }
                            }
                        } else {
                            result.value =
                                NetworkState.apiError(ErrorMessageManager.getErrorMessage(it.error))
                        }
                    }
                }

                override fun onFailure(call: Call<ReportResponse>, t: Throwable) {
                    result.value = NetworkState.error(t.message ?: "")
                }
            })

        return result
    }

    companion object {
        /**
         * Not marked volatile, so every read and write goes through the synchronized block below.
         */
        private var instance: ReportRepo? = null
        /**
         * Locking on the class object means concurrent first calls create only one repository.
         * Later calls return that same instance and ignore the context they pass.
         */
        fun getInstance(context: Context): ReportRepo {
            return synchronized(ReportRepo::class.java) {
                instance ?: ReportRepo(
                    AppExecutors.getInstance(),
                    AppDatabase.getAppDatabase(context),
                    BunzApi.getBunzClient(),
                    BunzApi.getBunzAssetClient(),
                    BunzApi.getBunzCommunityClient()
                ).also { instance = it }
            }
        }
    }
}
