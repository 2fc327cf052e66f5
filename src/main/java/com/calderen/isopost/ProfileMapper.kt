/*
 * Mapping function that reduces a repost-profile resource to its data, or null when the resource
 * carries none; RepostViewModel derives postedProfile with it.
 */
package com.calderen.isopost

import androidx.arch.core.util.Function
import com.calderen.core.api.main.model.iso.RepostISOProfile
import com.calderen.core.util.Resource

object ProfileMapper : Function<Resource<RepostISOProfile>, RepostISOProfile?> {
    override fun apply(input: Resource<RepostISOProfile>): RepostISOProfile? = input.data
}
