/*
 * Runs as periodic background work every three hours whenever the device has a network connection,
 * removing the user's deactivated communities from the local database. Each run reads an optional
 * after-date from its input, fetches the first page of deactivated communities, then follows the
 * server's pagination to collect the rest into an instance-level list. The collected communities
 * are deleted from both the community and topic tables. The run then returns the last page's
 * before-date under the same key it read.
 */
package com.calderen.core.workers

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.calderen.core.api.BunzApi
import com.calderen.core.api.communities.model.Community
import com.calderen.core.db.AppDatabase
import java.util.concurrent.TimeUnit

class DeactivatedCommunitiesWorker(appContext: Context, private val workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    companion object {
        const val AFTER_DATE = "after_date"

        const val WORK_NAME = "fetch_deactivated_communities"

        /**
         * Builds the periodic request; a null afterDate is stored as a missing value, so the first
         * run asks the server without a date. Retries start at a 10 s exponential backoff.
         */
        fun createWork(afterDate: String?): PeriodicWorkRequest {
            return PeriodicWorkRequestBuilder<DeactivatedCommunitiesWorker>(3, TimeUnit.HOURS)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setInputData(
                    Data.Builder()
                        .putString(AFTER_DATE, afterDate)
                        .build()
                )
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000L, TimeUnit.MILLISECONDS)
                .build()
        }
    }

    private val bunzClient = BunzApi.getBunzCommunityClient()
    private val database = AppDatabase.getAppDatabase(appContext)
    private val communities = ArrayList<Community>()
    private var nextPage = 1
    /**
     * Placeholder only; the first response overwrites it before the paging loop reads it.
     */
    private var totalPages = 10

    override fun doWork(): Result {
        val afterDate = workerParams.inputData.getString(AFTER_DATE)

        val response = bunzClient.listMyDeactivatedCommunities(nextPage, afterDate).execute().body()
        // A missing body fails the run outright, while a body reporting no success asks
        // WorkManager to retry with the backoff above.
        if (response == null) {
            return Result.failure()
        }
        if (!response.isSuccess) {
            return Result.retry()
        }

        var beforeDate: String? = response.beforeDate
        communities.addAll(response.communities)
        // Paging follows the server's reported page number rather than a local counter. Example:
        // pageNumber 1 with totalPages 3 fetches pages 2 and 3 in the loop.
        nextPage = response.pagination.pageNumber + 1
        totalPages = response.pagination.totalPages

        while (nextPage <= totalPages) {
            val nextResponse = bunzClient.listMyDeactivatedCommunities(nextPage, afterDate)
                .execute().body() ?: break
            if (!nextResponse.isSuccess) {
                break
            }
            communities.addAll(nextResponse.communities)
            nextPage = nextResponse.pagination.pageNumber + 1
            beforeDate = nextResponse.beforeDate
        }

        // Both tables are cleared from the same list, so topics go with their communities.
        database.communityDao().deleteCommunities(communities)
        database.topicDao().deleteCommunityTopics(communities)

        val output = Data.Builder()
            .putString(AFTER_DATE, beforeDate)
            .build()

        return Result.success(output)
    }
}
