/*
 * Holds the chosen report type and exposes the abuse list the repository returns for it. The
 * abuses list emits nothing until a type is set.
 */
package com.calderen.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calderen.core.api.main.model.ReportType
import com.calderen.core.repository.ReportRepo

@Suppress("UNUSED")
class AbuseListViewModel(private val repo: ReportRepo): ViewModel() {
    private val reportType = MutableLiveData<ReportType>()
    val abuses = Transformations.switchMap(reportType) {
        repo.listAbuses(it)
    }

    fun setReportType(reportType: ReportType) {
        // Skipping an equal type stops switchMap from calling listAbuses again and replacing the
        // current list.
        if (reportType == this.reportType.value) return

        this.reportType.value = reportType
    }


    class Factory(private val repo: ReportRepo): ViewModelProvider.NewInstanceFactory() {
        /**
         * Ignores modelClass and always builds AbuseListViewModel with the given repository.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return AbuseListViewModel(repo) as T
        }
    }
}
