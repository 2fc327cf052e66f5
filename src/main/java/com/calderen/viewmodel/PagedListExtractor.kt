/*
 * Maps a paged feed of people to its PagedList LiveData; passed to Transformations.switchMap, it
 * lets observers follow the list of the latest feed.
 */
package com.calderen.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.calderen.core.api.main.model.PagedFeed
import com.calderen.core.api.main.model.SimplePerson

internal object PagedListExtractor : Function<PagedFeed<SimplePerson>, LiveData<PagedList<SimplePerson>>> {
    override fun apply(input: PagedFeed<SimplePerson>): LiveData<PagedList<SimplePerson>> {
        return input.pagedList
    }
}
