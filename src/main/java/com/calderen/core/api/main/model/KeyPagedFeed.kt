/*
 * Pairs a live, Resource-wrapped list of entries with live ad paging data.
 */
package com.calderen.core.api.main.model

import androidx.lifecycle.LiveData

import com.calderen.core.util.Resource

data class KeyPagedFeed<T : Any>(val pagedList: LiveData<Resource<List<T>>>,
                                 val pageData: LiveData<AdPageData>)
