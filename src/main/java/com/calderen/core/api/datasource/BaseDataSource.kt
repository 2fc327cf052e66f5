/*
 * Provides a page-keyed paging source whose load methods do nothing by default. It holds LiveData
 * for network state, initial-load state and total count, plus a retry action that subclasses store
 * after a failed load and callers trigger through retry.
 */
package com.calderen.core.api.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import com.calderen.core.util.network.NetworkState

import java.util.concurrent.Executor

open class BaseDataSource<S, T>(private val retryExecutor: Executor) : PageKeyedDataSource<S, T>() {

    private var retryAction: (() -> Any)? = null
    val networkState = MutableLiveData<NetworkState>()
    val initialLoad = MutableLiveData<NetworkState>()
    val totalCount = MutableLiveData<Int>()

    protected fun getRetry() = retryAction

    /**
     * Clears the stored action before running it on the retry executor, so a second call does
     * nothing until a new failure stores another action.
     */
    fun retry() {
        val prevRetry = retryAction
        retryAction = null
        if (prevRetry != null) {
            retryExecutor.execute { prevRetry.invoke() }
        }
    }

    fun setRetry(action: (() -> Any)?) {
        this.retryAction = action
    }

    override fun loadInitial(params: LoadInitialParams<S>, callback: LoadInitialCallback<S, T>) {
    }

    override fun loadAfter(params: LoadParams<S>, callback: LoadCallback<S, T>) {
    }

    override fun loadBefore(params: LoadParams<S>, callback: LoadCallback<S, T>) {
    }

}
