/*
 * Mapping function that reduces a repost-profile resource to its network state, which may be null;
 * RepostViewModel applies it to postResource.
 */
package com.calderen.isopost

import androidx.arch.core.util.Function
import com.calderen.core.api.main.model.iso.RepostISOProfile
import com.calderen.core.util.Resource
import com.calderen.core.util.network.NetworkState

object NetworkStateMapper : Function<Resource<RepostISOProfile>, NetworkState?> {
    override fun apply(input: Resource<RepostISOProfile>): NetworkState? = input.networkState
}
