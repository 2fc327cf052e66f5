/*
 * Maps a paged feed of people to its network-state LiveData, as a Function that
 * Transformations.switchMap can use to follow whichever feed is current.
 */
package com.calderen.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import com.calderen.core.api.main.model.PagedFeed
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.util.network.NetworkState

internal object NetworkStateExtractor : Function<PagedFeed<SimplePerson>, LiveData<NetworkState>> {
    override fun apply(input: PagedFeed<SimplePerson>): LiveData<NetworkState> {
        return input.networkState
    }
}
