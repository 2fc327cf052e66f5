/*
 * Sends an abuse report for a given report type and returns the request's network state. The
 * factory builds it with a report repository.
 */
package com.calderen.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calderen.core.api.main.model.ReportType
import com.calderen.core.repository.ReportRepo
import com.calderen.core.util.network.NetworkState

@Suppress("UNUSED")
class ReportViewModel(private val repo: ReportRepo): ViewModel() {
    fun submitReport(type: ReportType, abuse: Int): LiveData<NetworkState> {
        // Community and topic reports go to their own repository calls with their ids. Every other
        // type uses the generic report call. All of them pass props built from the abuse value.
        return when {
            type is ReportType.CommunityReport -> repo.reportCommunity(type.communityId, type.getRequestProps(abuse))
            type is ReportType.TopicReport -> repo.reportTopic(type.topicId, type.communityId, type.getRequestProps(abuse))
            else -> repo.report(type.getRequestProps(abuse))
        }
    }

    class Factory(private val repo: ReportRepo): ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ReportViewModel(repo) as T
        }
    }
}
